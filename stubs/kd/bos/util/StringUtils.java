// Stand-in for the platform's string utilities: only what this plug-in calls.
package kd.bos.util;

public class StringUtils {
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
