// Stand-in for the platform's per-thread context: the running bank's charset, set by the host.
package kd.ebg.egf.common.context;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String charsetName;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
