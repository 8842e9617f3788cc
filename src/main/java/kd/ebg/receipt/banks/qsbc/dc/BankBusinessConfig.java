package kd.ebg.receipt.banks.qsbc.dc;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * 齐商银行的银行属性配置，无本行特有属性
 */
public class BankBusinessConfig extends BankPropertyConfig {
}
