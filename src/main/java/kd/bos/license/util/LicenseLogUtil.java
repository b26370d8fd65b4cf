/*
 * Publishes license sync, check and use log beans to the "license_service" queue in the "base"
 * region. Each call creates a fresh publisher and closes it in a finally block, so the publisher
 * is released even when publish throws. A null bean is not sent; only an info line is logged.
 */
package kd.bos.license.util;

import java.util.List;

import kd.bos.license.bean.LicenseCheckLog;
import kd.bos.license.bean.LicenseSyncLog;
import kd.bos.license.bean.LicenseUseLog;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;

public class LicenseLogUtil {
    private static Log LOG = LogFactory.getLog(LicenseLogUtil.class);

    /**
     * A sync log is sent only when it carries at least one log entry; a null or empty list returns
     * silently, without the info line.
     */
    public static void addLicSyncLog(LicenseSyncLog licSyncLog) {
        if (null != licSyncLog) {
            List<?> logList = licSyncLog.getLogs();
            if (logList == null || logList.isEmpty()) {
                return;
            }
            MessagePublisher producer = MQFactory.get()
                    .createSimplePublisher("base", "license_service");
            try {
                producer.publish(licSyncLog);
            } finally {
                producer.close();
            }
            LOG.info("LicenseLogUtil: publish a LicenseSyncLog to mq");
        } else {
            LOG.info("LicenseLogUtil: null LicenseSyncLog do not publish");
        }
    }

    public static void addLicCheckLog(LicenseCheckLog licCheckLog) {
        if (null != licCheckLog) {
            MessagePublisher producer = MQFactory.get()
                    .createSimplePublisher("base", "license_service");
            try {
                producer.publish(licCheckLog);
            } finally {
                producer.close();
            }
            LOG.info("LicenseLogUtil: publish a LicenseCheckLog to mq");
        } else {
            LOG.info("LicenseLogUtil: null LicenseCheckLog do not publish");
        }
    }

    /**
     * Behaves like addLicCheckLog, but publishes the use-log bean.
     */
    public static void addLicUseLog(LicenseUseLog licUseLog) {
        if (null != licUseLog) {
            MessagePublisher producer = MQFactory.get()
                    .createSimplePublisher("base", "license_service");
            try {
                producer.publish(licUseLog);
            } finally {
                producer.close();
            }
            LOG.info("LicenseLogUtil: publish a LicenseCheckLog to mq");
        } else {
            LOG.info("LicenseLogUtil: null LicenseCheckLog do not publish");
        }
    }
}
