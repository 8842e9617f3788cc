// Stand-in for the receipt platform's bank request holder.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankReceiptRequest {
    private final BankAcnt acnt = new BankAcnt();
    private LocalDate transDate;
    private String requestStr;
    private Map<String, Object> paramsMap;

    public static Builder builder() {
        return new Builder();
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public static class Builder {
        private final BankReceiptRequest request = new BankReceiptRequest();

        public Builder accNo(String accNo) {
            request.acnt.setAccNo(accNo);
            return this;
        }

        public Builder transDate(LocalDate transDate) {
            request.transDate = transDate;
            return this;
        }

        public Builder requestStr(String requestStr) {
            request.requestStr = requestStr;
            return this;
        }

        public Builder paramsMap(Map<String, Object> paramsMap) {
            request.paramsMap = paramsMap;
            return this;
        }

        public BankReceiptRequest build() {
            return request;
        }
    }
}
