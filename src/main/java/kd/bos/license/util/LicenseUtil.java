/*
 * License settings and small date helpers shared by the license caches and utilities. Each setting
 * is a JVM system property read on every call, with the default named beside it; getUrl reads the
 * server URL configured under the given key. getAccessToken4LicApi gets an open-API access token
 * for one account of the tenant, in two posts as LicenseDevopsApiUtil does: an app token first,
 * then a login that trades it for the access token.
 */
package kd.bos.license.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.util.HttpClientUtils;

public class LicenseUtil {
    /** 本地缓存超时时间（秒），默认 3600 */
    public static final String LOCAL_CACHE_TIMEOUT_KEY = "license.localcache.timeout";
    /** 是否高可用（公有云）模式，默认 false */
    public static final String HIGH_AVAILABILITY_MODE_KEY = "license.highavailability";
    /** 是否开启许可自动更新，默认 true */
    public static final String AUTO_UPDATE_LICENSE_KEY = "license.autoupdate";
    /** 许可开放接口的应用 id，默认 bos_license */
    public static final String LIC_API_APP_ID_KEY = "license.api.appid";

    public static int getLicenseLocalCacheTimeOut() {
        return Integer.parseInt(System.getProperty(LOCAL_CACHE_TIMEOUT_KEY, "3600"));
    }

    public static boolean isHighAvailabilityMode() {
        return Boolean.parseBoolean(System.getProperty(HIGH_AVAILABILITY_MODE_KEY, "false"));
    }

    public static boolean isEnableAutoUpdateLicense() {
        return Boolean.parseBoolean(System.getProperty(AUTO_UPDATE_LICENSE_KEY, "true"));
    }

    /**
     * 获取 key 配置的服务地址，未配置时为空串
     */
    public static String getUrl(String key) {
        return System.getProperty(key, "");
    }

    /**
     * 当天 00:00:00.000
     */
    public static Date getDateStartTime(Date date) {
        return null == date ? null : dayTime(date, 0, 0, 0, 0);
    }

    /**
     * 当天 23:59:59.999
     */
    public static Date getDateEndTime(Date date) {
        return null == date ? null : dayTime(date, 23, 59, 59, 999);
    }

    private static Date dayTime(Date date, int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTime();
    }

    /**
     * 获取账套开放接口的 access_token
     */
    public static String getAccessToken4LicApi(String fullContextPath, String tenantId, String accountId) throws Exception {
        String appSecret = EncryptUtil.getKey("LicApiAppSecret");
        Map<String, String> header = new HashMap<>(2);
        header.put("Content-type", "application/json");
        Map<String, String> params = new HashMap<>(8);
        params.put("appId", System.getProperty(LIC_API_APP_ID_KEY, "bos_license"));
        params.put("appSecret", appSecret);
        params.put("tenantid", tenantId);
        params.put("accountId", accountId);
        params.put("language", "zh_CN");
        JSONObject result = JSON.parseObject(HttpClientUtils.postjson(fullContextPath + "api/getAppToken.do", header, JSON.toJSONString(params)));
        if (result == null || !Boolean.TRUE.equals(result.getBoolean("status"))) {
            throw new KDBizException(result == null ? "getAppToken response is null." : result.getString("message"));
        }
        params.put("user", "administrator");
        params.put("usertype", "UserName");
        params.put("apptoken", result.getJSONObject("data").getString("app_token"));
        params.remove("appId");
        params.remove("appSecret");
        result = JSON.parseObject(HttpClientUtils.postjson(fullContextPath + "api/login.do", header, JSON.toJSONString(params)));
        if (result == null || !Boolean.TRUE.equals(result.getBoolean("status"))) {
            throw new KDBizException(result == null ? "login response is null." : result.getString("message"));
        }
        return result.getJSONObject("data").getString("access_token");
    }
}
