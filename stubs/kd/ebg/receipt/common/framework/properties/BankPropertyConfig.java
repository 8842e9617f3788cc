// Stand-in for the receipt platform's bank property config base class.
package kd.ebg.receipt.common.framework.properties;

public class BankPropertyConfig {
}
