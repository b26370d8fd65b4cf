/*
 * Stand-in for the host platform's HTTP client: real POST requests through the JDK, answering the
 * response body as text.
 */
package kd.bos.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class HttpClientUtils {

    public static String postjson(String url, Map<String, String> headers, String body) throws IOException {
        return postjson(url, headers, body, 10000, 30000);
    }

    public static String postAppJson(String url, Map<String, String> headers, Map<String, Object> params, int connectTimeout,
            int readTimeout) throws IOException {
        return postjson(url, headers, JSON.toJSONString(params), connectTimeout, readTimeout);
    }

    public static String postjson(String url, Map<String, String> headers, String body, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        headers.forEach(connection::setRequestProperty);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
