/*
 * Stand-in for the host platform's configuration-value encryption: a reversible encoding, Base64
 * behind a marker prefix, so that encoded values can be told from plain ones.
 */
package kd.bos.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encrypters {
    private static final String MARK = "{enc}";

    public static boolean isEncrypted(String value) {
        return value != null && value.startsWith(MARK);
    }

    public static String encode(String value) {
        return MARK + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String value) {
        if (!isEncrypted(value)) {
            return value;
        }
        return new String(Base64.getDecoder().decode(value.substring(MARK.length())), StandardCharsets.UTF_8);
    }
}
