// Stand-in for the platform's request context: per-thread running parameters and the running
// bank login's parameters (cstNo, userId, userNo, constid, ip, port, signPort), filled by the host.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static final ThreadLocal<Map<String, String>> RUNNING = ThreadLocal.withInitial(HashMap::new);
    private static final ThreadLocal<Map<String, String>> BANK = ThreadLocal.withInitial(HashMap::new);

    public static String getRunningParam(String key) {
        return RUNNING.get().get(key);
    }

    public static void setRunningParam(String key, String value) {
        RUNNING.get().put(key, value);
    }

    public static String getBankParameterValue(String key) {
        return BANK.get().get(key);
    }

    public static void setBankParameterValue(String key, String value) {
        BANK.get().put(key, value);
    }
}
