/*
 * Stand-in for the host platform's management centre, which is a licence server. It refuses every
 * call: the answer is an error body whose errorcode is not 100, and it never hands out a licence
 * file or a key.
 */
package kd.bos.dc.mc;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class LoginMCService {
    public static LoginMCService create() {
        return new LoginMCService();
    }

    public String callMcApiService(String path, String contentType, Map<String, String> header, Map<String, Object> params,
            int timeout) {
        Map<String, Object> refusal = new HashMap<>(2);
        refusal.put("errorcode", "403");
        refusal.put("description", "The management centre stand-in refuses " + path + ": no licence server here.");
        return JSON.toJSONString(refusal);
    }
}
