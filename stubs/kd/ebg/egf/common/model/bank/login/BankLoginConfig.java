// Stand-in for the platform's bank login field.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final String defaultValue;
    private final boolean required;
    private final boolean encrypted;
    private MultiLangEnumBridge desc;

    public BankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean encrypted) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
        this.encrypted = encrypted;
    }

    public BankLoginConfig setDesc(MultiLangEnumBridge desc) {
        this.desc = desc;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
