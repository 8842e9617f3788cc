// Stand-in for the platform's multi-language text: the default text with its resource id.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String text;
    private final String resId;
    private final String project;

    public MultiLangEnumBridge(String text, String resId, String project) {
        this.text = text;
        this.resId = resId;
        this.project = project;
    }
}
