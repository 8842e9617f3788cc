// Stand-in for the platform's string utilities: only what this plug-in calls.
package kd.ebg.egf.common.utils.string;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The non-null parts joined by spaces. */
    public static String catWithSpace(String[] parts) {
        return Arrays.stream(parts).filter(Objects::nonNull).collect(Collectors.joining(" "));
    }
}
