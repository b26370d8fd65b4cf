/*
 * Tests that LicenseLogUtil publishes sync, check and use logs to the "license_service" queue of
 * the "base" region obtained from MQFactory, and that a check log de-duplicates its details. The
 * shared queue field is cleared before each test, so each poll sees only messages that test
 * produced.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;
import kd.bos.license.bean.LicenseCheckLog;
import kd.bos.license.bean.LicenseCheckLogDetail;
import kd.bos.license.bean.LicenseSyncDetailLog;
import kd.bos.license.bean.LicenseSyncLog;
import kd.bos.license.bean.LicenseUseLog;
import kd.bos.mq.MQFactory;

class LicenseLogUtilTest extends LicenseTestBase {
    private final Queue<Object> queue = MQFactory.get().getQueue("base", "license_service");

    @BeforeEach
    void emptyQueue() {
        queue.clear();
    }

    @Test
    void logsArePublishedToTheLicenceQueue() {
        LicenseSyncLog syncLog = new LicenseSyncLog();
        LicenseLogUtil.addLicSyncLog(syncLog);
        // Null logs of each kind publish nothing. The sync log published just before also
        // publishes nothing, because it has no detail entries yet, so the queue stays empty.
        LicenseLogUtil.addLicSyncLog(null);
        LicenseLogUtil.addLicCheckLog(null);
        LicenseLogUtil.addLicUseLog(null);
        assertTrue(queue.isEmpty());

        // Once the sync log holds one detail, all three kinds are published in call order, and
        // each poll returns the same instance that was added. Publishing the check log stamps the
        // current user id and trace id onto it, here 7 and "trace-1".
        syncLog.getLogs().add(new LicenseSyncDetailLog());
        LicenseCheckLog checkLog = new LicenseCheckLog();
        LicenseUseLog useLog = new LicenseUseLog();
        LicenseLogUtil.addLicSyncLog(syncLog);
        LicenseLogUtil.addLicCheckLog(checkLog);
        LicenseLogUtil.addLicUseLog(useLog);
        assertSame(syncLog, queue.poll());
        assertSame(checkLog, queue.poll());
        assertSame(useLog, queue.poll());
        assertEquals(Long.valueOf(7), checkLog.getCheckUserID());
        assertEquals("trace-1", checkLog.getTraceID());
    }

    @Test
    void checkLogKeepsOneDetailPerMessageWhateverItsLevel() {
        LicenseCheckLog checkLog = new LicenseCheckLog();
        // Details are matched by exact message only. The second and third "disk full" are dropped
        // whatever their level, while "DISK FULL" differs by case and is kept. Both empty messages
        // are kept, so an empty message is never treated as a duplicate.
        checkLog.addLog("disk full", "INFO");
        checkLog.addLog("disk full", "WARN");
        checkLog.addLog("disk full", null);
        checkLog.addLog("DISK FULL", "WARN");
        checkLog.addLog("", "WARN");
        checkLog.addLog("", "WARN");
        List<String> kept = new ArrayList<>();
        for (LicenseCheckLogDetail detail : checkLog.getLogs()) {
            kept.add(detail.getMessage() + "/" + detail.getLevel());
        }
        assertEquals(java.util.Arrays.asList("disk full/INFO", "DISK FULL/WARN", "/WARN", "/WARN"), kept);
    }
}
