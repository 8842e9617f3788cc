// Stand-in for the receipt platform's request context: the same per-thread store as the common one.
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils extends kd.ebg.egf.common.context.RequestContextUtils {
}
