// Stand-in for the platform's detail sequence ID generator type.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
