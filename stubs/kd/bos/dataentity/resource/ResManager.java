/*
 * Stand-in for the host platform's resource manager: it has no translations, so the text passed
 * in is the text returned.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
