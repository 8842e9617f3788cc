/*
 * Reports the receipt PDFs already saved for one account and day, without contacting the bank.
 * match hands off to the fetch step so both run on the same tasks. doBiz finds the backup folder
 * from the bank version, account and day. It lists the files named account_yyyyMMdd_*.pdf there
 * and returns them sorted by name. A folder that does not exist gives an empty success.
 */
package kd.ebg.receipt.banks.qsbc.dc.service;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * 回单下载：获取回单文件列表时已把文件存入备份目录，这里返回该账号当天已保存的回单文件。
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    /**
     * Matches the same tasks as the fetch step.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A new fetch instance is built on every call. Its tests show it matches only a non-null
        // request whose task status equals TaskStatus.PROCESSING.
        return new BankReceiptFetchListImpl().match(request);
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();
        // The eight-digit yyyyMMdd day is used for both the folder lookup and the file glob. It
        // must stay in step with how the fetch step names its files.
        String transDateStr = request.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        Path bakPath = Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate(request.getBankVersionId(), accNo, transDateStr));

        List<DownloadListDetail> result = new ArrayList<>(8);
        // A missing folder, or a path that is a regular file, gives an empty list rather than an
        // error.
        if (!Files.isDirectory(bakPath)) {
            return BankReceiptHandleResponseEB.success(result);
        }
        // For account A the glob is A_<yyyyMMdd>_*.pdf, so other files in the folder are skipped.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(bakPath, accNo + "_" + transDateStr + "_*.pdf")) {
            for (Path file : files) {
                DownloadListDetail downloadListDetail = new DownloadListDetail();
                downloadListDetail.setFileName(file.getFileName().toString());
                // The link is the bare file name, identical to the name, not a path.
                downloadListDetail.setFileLink(file.getFileName().toString());
                result.add(downloadListDetail);
            }
        } catch (IOException e) {
            // Any listing failure aborts the step, so a partial list is never returned.
            throw new ReceiptException(e);
        }
        // DirectoryStream order is unspecified. The name sort fixes it, but numeric suffixes sort
        // correctly only while they are the same width ("10" sorts before "9").
        result.sort(Comparator.comparing(DownloadListDetail::getFileName));
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // Callers key this step's result by this code, as ReceiptJobsTest does.
        return "BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("下载回单文件。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-qsbc-dc");
    }
}
