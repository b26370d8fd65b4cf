/*
 * Calls a remote devops service over HTTP to fetch gray-release feature lists for a product and
 * tenant. getGrayFeatures checks the tenant id and hands the parameters to postDevops. postDevops
 * resolves the server URL for the current request tenant, gets a fresh access token through
 * getToken, and posts the JSON body. getToken makes two chained posts, first for an app token and
 * then a login that trades it for the access token, using the settings built by getDevopsConfig.
 * Every failure on this path surfaces as a KDBizException, while a blank or unparseable reply
 * yields an empty JSONObject.
 */
package kd.bos.license.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.HttpClientUtils;

public class LicenseDevopsApiUtil {
    private final static Log LOG = LogFactory.getLog(LicenseDevopsApiUtil.class);
    /**
     * Suffix of a per-tenant JVM system property: the full key is the tenant id, an underscore,
     * then this value, and when set it overrides the default server URL.
     */
    private static final String DEVOPS_SERVER_URL_KEY = "devops.server.url";
    private static final String FEATURE_LIST_PATH = "/api/v2/grayscale/getCustomerFeatureList";
    /**
     * A reply counts as successful only when its status is true and its errorCode equals this
     * string.
     */
    private static final String SUCCESS_CODE = "0";


    /**
     * 获取灰度特性列表
     *
     * @param productCode 产品编码
     * @param tid 租户ID
     * @return 接口返回结果，租户ID为空或无返回内容时为空对象
     */
    public static JSONObject getGrayFeatures(String productCode, String tid){
        // A blank tenant id returns before any network call, so callers get an empty object rather
        // than an exception.
        if (StringUtils.isBlank(tid)) {
            LOG.warn("getGrayFeatures -- productCode : " + productCode + ",tid : " + tid);
            return new JSONObject();
        } else {
            Map<String, Object> params = new HashMap<>(8);
            params.put("productCode", productCode);
            params.put("tid", tid);
            LOG.info("getGrayFeatures -- productCode : " + productCode + ",tid : " + tid);
            // Both values go only into the JSON body; the server and credentials are chosen from
            // the RequestContext tenant, not from tid.
            return postDevops(FEATURE_LIST_PATH, params);
        }
    }

    /**
     * Each call makes two HTTP round trips and caches nothing, so every postDevops request logs in
     * anew.
     */
    private static String getToken(){
        Map<String,String> devopsConfig = getDevopsConfig(RequestContext.get().getTenantId());
        String domain = devopsConfig.get("domainUrl");
        String appid = devopsConfig.get("appid");
        // The secret comes from EncryptUtil rather than from the config map.
        String appSecret = EncryptUtil.getKey("DevOpsAppSecret");
        String user = devopsConfig.get("user");
        String accountId = devopsConfig.get("accountId");
        String tenantid = devopsConfig.get("tenantid");
        try {
            Map<String,String> header = new HashMap<>(2);
            header.put("Content-type", "application/json");
            Map<String, String> appParams = new HashMap<>(8);
            appParams.put("appId", appid);
            appParams.put("appSecret", appSecret);
            appParams.put("tenantid", tenantid);
            appParams.put("accountId", accountId);
            appParams.put("language", "zh_CN");
            JSONObject result = JSON.parseObject(HttpClientUtils.postjson(domain + "/token/getAppToken.do", header, JSON.toJSONString(appParams)));
            // A missing status field makes the Boolean unboxing throw, and the catch below turns
            // that into the same localized KDBizException as any other failure.
            if(result == null || !result.getBoolean("status")){
                String errorMsg = result == null ? "getAppToken response is null." : result.getString("message");
                LOG.error(errorMsg);
                throw new KDBizException(errorMsg);
            }
            Map<String, String> data = (Map<String, String>) result.get("data");
            String apptoken = data.get("app_token");
            // The same parameter map is reused for the login call: user, usertype and the app
            // token are added and the app id and secret are removed, leaving tenantid, accountId
            // and language from the first request.
            appParams.put("user", user);
            appParams.put("usertype", "UserName");
            appParams.put("apptoken", apptoken);
            appParams.remove("appId");
            appParams.remove("appSecret");
            result = JSON.parseObject(HttpClientUtils.postjson(domain + "/token/login.do", header, JSON.toJSONString(appParams)));
            if(result == null || !result.getBoolean("status")){
                String errorMsg = result == null ? "login response is null." : result.getString("message");
                LOG.error(errorMsg);
                throw new KDBizException(errorMsg);
            }

            // This is the access_token from the login reply's data object, which postDevops sends
            // as a header.
            return (String)((Map<String, Object>)result.get("data")).get("access_token");
        } catch (Exception ex) {
            LOG.error("获取token异常。", ex);
            throw new KDBizException(ex, new ErrorCode("",ResManager.loadKDString("获取token异常。", "LicenseDevopsApiUtil_0", "bos-license-common", new Object[0])), new Object[0]);
        }
    }

    private static Map<String, String> getDevopsConfig(String tenantId) {
        // Uses the same property lookup as getServerUrl, so the token request and the feature
        // request go to the same host.
        String devopsUrl = System.getProperty(tenantId + "_" + DEVOPS_SERVER_URL_KEY);
        Map<String, String> map = new HashMap<>(16);
        // The two branches differ only in domainUrl and accountId; appid, user and tenantid are
        // identical.
        if(StringUtils.isBlank(devopsUrl)){
            map.put("domainUrl", LicenseUtil.getUrl("POUrl"));
            map.put("appid","<DEVOPS_APP_ID>");
            map.put("user","administrator");
            map.put("accountId","<DEVOPS_DEFAULT_ACCOUNT_ID>");
            map.put("tenantid","devops");
        }else{
            map.put("domainUrl", devopsUrl);
            map.put("appid","<DEVOPS_APP_ID>");
            map.put("user","administrator");
            map.put("accountId","<DEVOPS_ACCOUNT_ID>");
            map.put("tenantid","devops");
        }
        return map;
    }

    private static String getServerUrl(String tenantId){
        String devopsUrl = System.getProperty(tenantId + "_" + DEVOPS_SERVER_URL_KEY);
        if(StringUtils.isBlank(devopsUrl)){
            return LicenseUtil.getUrl("POUrl");
        }else{
            return devopsUrl;
        }
    }

    /**
     * 通用获得http call rest api的HEADER参数
     * @return http header参数
     */
    private static Map<String, String> getPostHeaders() {
        // A new mutable map is built on every call because postDevops adds the access_token header
        // to it.
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Content-type", "application/json");
        headers.put("charset", "utf-8");
        return headers;
    }


    private static JSONObject postDevops(String devopsPath, Map<String, Object> paramJson){
        Map<String, String> headers = getPostHeaders();
        String serverUrl = getServerUrl(RequestContext.get().getTenantId());
        String url = serverUrl + devopsPath;
        try {
            // The token is fetched inside the try, so a token failure is also rewrapped by the
            // catch below with only its message kept.
            headers.put("access_token",getToken());
            String response = HttpClientUtils.postjson(url, headers, JSONObject.toJSONString(paramJson));
            // A null or blank body returns an empty object rather than an error.
            if (!StringUtils.isNotBlank(response)) {
                return new JSONObject();
            } else {
                JSONObject resultJson = JSON.parseObject(response);
                if (resultJson != null) {
                    boolean success = resultJson.getBoolean("status");
                    String errorCode = resultJson.getString("errorCode");
                    // Example: status true with errorCode "0" returns the whole reply; status true
                    // with any other code, or status false, throws with the reply's message.
                    if (success && SUCCESS_CODE.equals(errorCode)) {
                        LOG.info("postdevops success url={}", url);
                        return resultJson;
                    } else {
                        String message = resultJson.getString("message");
                        LOG.error(message);
                        throw new KDBizException(resultJson.getString("message"));
                    }
                } else {
                    return new JSONObject();
                }
            }
        } catch (Exception ex) {
            LOG.error("postdevops exception url=" + url,ex);
            throw new KDBizException(ex.getMessage());
        }
    }
}
