// Stand-in for the platform's bank account: only the account number.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String accNo;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
