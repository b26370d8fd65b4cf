/*
 * Wraps calls to the management center through LoginMCService.callMcApiService. The calls fetch or
 * refresh license files, record ISV application numbers and reset the license key. Shared builders
 * supply a JSON content-type header and tenant params, which hold the tenant id plus the
 * clusterName system property as envNumber. Each caller removes envNumber or adds fields as its
 * endpoint needs. The gray-license and key-reset calls first obtain an access token from the
 * upgrade-login endpoint under the mc.server.url property. Failures are logged with the header and
 * params, then rethrown as KDException or KDBizException.
 */
package kd.bos.license.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dc.mc.LoginMCService;
import kd.bos.encrypt.Encrypters;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.HttpClientUtils;

public class LicenseMCApiUtil {

    /**
     * log
     */
	private static Log LOG = LogFactory.getLog(LicenseMCApiUtil.class);
    private static final String GET_LICENSE_BY_TENANT_ID_PATH = "/kapi/app/mc/getlicensebytenantid"; 
    private static final String UPDATE_LICENSE_FROM_EAS_PATH = "/kapi/app/mc/updateLicensefromEASCloud";
    private static final String DATA_SAVE_ISV_PATH = "/kapi/app/mc/dataSaveIsvService";
    private static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Passed unchanged as the timeout argument of every callMcApiService call in this class.
     */
    private static final int TIMEOUT = 500;
	
	/**
	 * Sends tenant id and envNumber and returns the raw response text; any failure is logged and
	 * rethrown as KDException carrying the cause's message.
	 */
	public static String notifyMcUpdateLicFile() throws KDException {
		String encryJson = "";
		Map<String, String> header = buildJsonHeaders();
		Map<String, Object> params = buildTenantParams();
		try {
			//通知管理中心请求授权文件
			encryJson = LoginMCService.create().callMcApiService(UPDATE_LICENSE_FROM_EAS_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
			
		} catch (Exception e) {
			String msg = String.format("notifyMcUpdateLicFile Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
			LOG.error(msg, e);
			throw new KDException(msg);
		}
		return encryJson;
	}
	
	
	public static String getEncryptLicFileFromMc() throws KDException {
		String encryJson = "";
		Map<String, Object> params = buildTenantParams();
		// The request differs from getLicFileFromMc only by isEncrypt set to true; envNumber is
		// dropped in both.
		params.remove("envNumber");
		params.put("isEncrypt", true);
		Map<String, String> header = buildJsonHeaders();
		try {
			//从管理中心获取授权文件
			encryJson = LoginMCService.create().callMcApiService(GET_LICENSE_BY_TENANT_ID_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
			
		} catch (Exception e) {
			String msg = String.format("notifyMcUpdateLicFile Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
			LOG.error(msg, e);
			throw new KDException(msg);
		}
		return encryJson;
	}
	
    public static String getLicFileFromMc() throws KDException {
        String encryJson = "";
        Map<String, Object> params = buildTenantParams();
        params.remove("envNumber");
        Map<String, String> header = buildJsonHeaders();
        try {
            //从管理中心获取授权文件
            encryJson = LoginMCService.create().callMcApiService(GET_LICENSE_BY_TENANT_ID_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
            
        } catch (Exception e) {
            String msg = String.format("notifyMcUpdateLicFile Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
            LOG.error(msg, e);
            throw new KDException(msg);
        }
        return encryJson;
    }
    
    /**
     * Builds a new mutable map on each call, so a caller can remove or add keys without affecting
     * other requests.
     */
    private static Map<String, Object> buildTenantParams(){
        Map<String, Object> params = new HashMap<>(2);
        params.put("tenantId", RequestContext.get().getTenantId());
        params.put("envNumber", System.getProperty("clusterName"));
        return params;
    }
    
    private static Map<String, String> buildJsonHeaders(){
        Map<String, String> header = new HashMap<>(2);
        header.put("Content-type",CONTENT_TYPE_JSON);
        return header;
    }
    
    /**
     * Any parse failure is rethrown as KDBizException whose message is the input text itself.
     */
    public static Map<?, ?> JsonToMap(String postjson) throws Exception {
        try {
            return JSONObject.parseObject(postjson, Map.class);
        } catch (Exception e) {
            throw new KDBizException(postjson);
        }
    }
    
    /**
     * 同步ISV应用信息
     */
    public static boolean syncISVData() {
        // Collects the isvnumber of every lic_isvprod row other than "kingdee", and the set drops
        // repeats. With no such rows it returns true without calling the management center.
        DynamicObjectCollection collection = QueryServiceHelper.query("lic_isvprod", "isvnumber",
                new QFilter("isvnumber", "<>", "kingdee").toArray());
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        Set<String> isvSet = new HashSet<String>(collection.size());
        for (DynamicObject d : collection) {
            isvSet.add(d.getString("isvnumber"));
        }

        return saveIsvSet(isvSet);
    }
    
    private static boolean saveIsvSet(Set<String> isvSet){
        String dcId = RequestContext.get().getAccountId();
        // A set already held in the system property "isv_info_" plus the account id is decoded and
        // merged, so the full union is sent rather than only the newly queried numbers.
        String exists = System.getProperty("isv_info_" + dcId);
        Set<String> wholeSet;
        if (StringUtils.isNotBlank(exists)) {
            String decoded = Encrypters.decode(exists);
            Set<String> existedSet = (Set<String>) SerializationUtils.fromJsonString(decoded,Set.class);
            existedSet.addAll(isvSet);
            wholeSet = existedSet;
        } else {
            wholeSet = new HashSet<String>(16);
            wholeSet.addAll(isvSet);
        }
        
        // The merged set is serialized to JSON, encoded, and posted together with the tenant and
        // data-center ids. A failed call is logged and reported as false instead of throwing.
        String encoded = Encrypters.encode(SerializationUtils.toJsonString(wholeSet));
        Map<String,Object> post = new HashMap<String,Object>(4);
        post.put("tenantId", RequestContext.get().getTenantId());
        post.put("dcId", dcId);
        post.put("info", encoded);
        try {
            LoginMCService.create().callMcApiService(DATA_SAVE_ISV_PATH, CONTENT_TYPE_JSON, buildJsonHeaders(), post, TIMEOUT);
            
        } catch (Exception e) {
        	LOG.error("Invoke dataSaveIsvService exeception.", e);
        	return false;
        }
        return true;
    }

    //灰度许可从管理中心获取
    private static final String GET_GRAY_LICENSE_BY_TENANT_ID_PATH = "/kapi/app/mc/getgraylicensebytenantid";
    private static final String UPDATE_GRAY_LICENSE_PATH = "/kapi/app/mc/updateGrayLicense";
    private static final String UPGRADE_LOGIN_PATH = "/api/upgradeLogin.do";
	/**
	 * Adds the request trace id and an access token. The token fetch sits inside the try, so a
	 * token failure also surfaces as the localized KDBizException.
	 */
	public static String getGrayLicFileFromMc() throws KDException {
		String encryJson = "";
		Map<String, Object> params = buildTenantParams();
		params.remove("envNumber");
		params.put("traceId", RequestContext.get().getTraceId());
		Map<String, String> header = buildJsonHeaders();
		try {
			header.put("accessToken", fetchAccessToken());
			//从管理中心获取授权文件
			encryJson = LoginMCService.create().callMcApiService(GET_GRAY_LICENSE_BY_TENANT_ID_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
			
		} catch (Exception e) {
			// The token is removed before the header is formatted into the log message, so it is
			// not written to the log.
			header.remove("accessToken");
			String msg = String.format("getGrayLicFileFromMc Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
			LOG.error(msg, e);
			throw new KDBizException(ResManager.loadKDString("从管理中心获取灰度许可文件失败，请联系管理员。", "LicenseMCApiUtil_0", "bos-license-common"));
		}
		return encryJson;
	}
	
	/**
	 * Unlike the file-fetching calls, this one returns nothing and checks the response body
	 * itself.
	 */
	public static void notifyMCUpdateGrayLic() throws KDException {
		Map<String, Object> params = buildTenantParams();
		params.remove("envNumber");
		params.put("traceId", RequestContext.get().getTraceId());
		Map<String, String> header = buildJsonHeaders();
		String response;
		try {
			header.put("accessToken", fetchAccessToken());
			response = LoginMCService.create().callMcApiService(UPDATE_GRAY_LICENSE_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
		} catch (Exception e) {
			header.remove("accessToken");
			String msg = String.format("notifyMCUpdateGrayLic Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
			LOG.error(msg, e);
			throw new KDBizException(ResManager.loadKDString("从管理中心获取灰度许可文件失败，请联系管理员。", "LicenseMCApiUtil_0", "bos-license-common"));
		}
		// 管理中心返回结果处理
		JSONObject jsonObject = JSONObject.parseObject(response);
		String code = jsonObject.getString("errorcode");
		if (code == null || Integer.parseInt(code) != 100) {
			String description = jsonObject.getString("description");
			throw new KDBizException(description);
		}
	}
	
	private static final String RESET_LICENCE_KEY_PATH = "/kapi/app/mc/ResetLicenceKeyService";
	/**
	 * Sends the data-center id along with the header flag api=true. On an error code, the thrown
	 * message uses description, or message when description is blank.
	 */
	public static void notifyMCResetLicenceKey(String accountId) {
	    Map<String, Object> params = buildTenantParams();
        params.remove("envNumber");
        params.put("datacenterId", accountId);
        Map<String, String> header = buildJsonHeaders();
        header.put("api", "true");
        String response;
        try {
            header.put("accessToken", fetchAccessToken());
            response = LoginMCService.create().callMcApiService(RESET_LICENCE_KEY_PATH, CONTENT_TYPE_JSON, header, params, TIMEOUT);
        } catch (Exception e) {
            header.remove("accessToken");
            String msg = String.format("notifyMCResetLicenceKey Fail,header：%s,params：%s,e：%s", header, params, e.getMessage());
            LOG.error(msg, e);
            throw new KDBizException(ResManager.loadKDString("从管理中心重置许可密钥失败，请联系管理员。", "LicenseMCApiUtil_1", "bos-license-common"));
        }
        
        JSONObject jsonObject = JSONObject.parseObject(response);
        String code = jsonObject.getString("errorcode");
        if (code == null || Integer.parseInt(code) != 100) {
            String description = jsonObject.getString("description");
            if(StringUtils.isBlank(description)) {
                description = jsonObject.getString("message");
            }
            throw new KDBizException(description);
        }
        
	}
	
    /**
     * Posts to mc.server.url plus the upgrade-login path with 5000 and 6000 timeout arguments, and
     * throws KDBizException when the property is blank. A blank response, a missing data object or
     * a missing access_token all yield an empty string, which callers still place in the header.
     */
    private static String fetchAccessToken() throws Exception {
        String cloudUrl = System.getProperty("mc.server.url");
        Map<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("tenantId", "");    
        jsonParams.put("accountId", "");

        Map<String, String> headers = buildJsonHeaders();
        if(StringUtils.isBlank(cloudUrl)) {
            throw new KDBizException("");
        }
        
        String respJson = HttpClientUtils.postAppJson(cloudUrl + UPGRADE_LOGIN_PATH, headers, jsonParams, 5000, 6000);
        if (StringUtils.isBlank(respJson)) {
            return "";
        }
        
        JSONObject jsonObj = JSONObject.parseObject(respJson);
        if(jsonObj.get("data") == null){//判空
            LOG.info(respJson);
            return "";
        }
        JSONObject data = jsonObj.getJSONObject("data");
        if (null == data) {
            return "";
        }
        Object access_token = data.get("access_token");
        if (null == access_token) {
            return "";
        }
        return String.valueOf(access_token);
    }
}
