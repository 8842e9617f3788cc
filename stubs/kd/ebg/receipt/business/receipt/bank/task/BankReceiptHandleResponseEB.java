// Stand-in for the receipt platform's task reply: the receipt files a step reports.
package kd.ebg.receipt.business.receipt.bank.task;

import java.util.List;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class BankReceiptHandleResponseEB {
    private final List<DownloadListDetail> data;

    private BankReceiptHandleResponseEB(List<DownloadListDetail> data) {
        this.data = data;
    }

    public static BankReceiptHandleResponseEB success(List<DownloadListDetail> data) {
        return new BankReceiptHandleResponseEB(data);
    }

    public List<DownloadListDetail> getData() {
        return data;
    }
}
