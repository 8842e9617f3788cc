// Stand-in for the receipt platform's task request: one account and day of a bank version.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

public class BankReceiptHandleRequest {
    private final Integer taskStatus;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankVersionId;

    public BankReceiptHandleRequest(Integer taskStatus, String accNo, LocalDate transDate, String bankVersionId) {
        this.taskStatus = taskStatus;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankVersionId = bankVersionId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }
}
