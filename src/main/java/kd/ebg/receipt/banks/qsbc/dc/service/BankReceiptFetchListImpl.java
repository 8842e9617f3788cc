/*
 * Downloads one account's receipt PDFs for one day. doBiz first pages through the bank's receipt
 * list with HisReceiptListQryImpl. For each listed row it then asks HisReceiptUrlGetImpl for a
 * download address, decodes that address from Base64 as GBK text, and records HTTP or HTTPS as the
 * running exchange protocol to match it. It then fetches the file into the backup directory for
 * that account and date. Each list row is passed whole as the parameters of the URL request, so
 * the fields parsed by the list query feed the second call directly. The returned list names each
 * saved file, in list order.
 */
package kd.ebg.receipt.banks.qsbc.dc.service;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.qsbc.dc.service.receipt.HisReceiptListQryImpl;
import kd.ebg.receipt.banks.qsbc.dc.service.receipt.HisReceiptUrlGetImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.DownloadUtils;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    // 生成的receipt文件名分隔符
    private static final String RECEIPT_SEPARATOR = "_";

    /**
     * Handles only tasks that are in progress: a null request or a null status is rejected, and so
     * is any status other than PROCESSING.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request ==null){
            return false;
        }

        Integer status = request.getTaskStatus();
        if (status == null){
            return false;
        }else {
            if(status != TaskStatus.PROCESSING.getId()){ // 进行中的任务
                return false;
            }
        }

        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();

        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        // The compact yyyyMMdd date is used both in the backup path and in every file name.
        String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

        String bankVersionId = request.getBankVersionId();
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, transDateStr);

        // 存储银行返回的电子回单文件列表
        List<DownloadListDetail> result = new ArrayList<>(8);

        logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDateStr + "\n");

        // requestStr "1" is the start sequence for the first list page. The list query rewrites
        // requestStr on this request as it pages, which is why a fresh request is built here.
        BankReceiptRequest req = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).requestStr("1").build();
        List<Map<String, Object>> queries = new HisReceiptListQryImpl().process(req);
        for (Map<String, Object> query : queries) {
            StringBuilder fileName = new StringBuilder();
            String transferFlowNo = (String) query.get("transferFlowNo");
            // With account A, date D and flow number F, the name is A_D_F.pdf.
            fileName.append(acnt.getAccNo()).append(RECEIPT_SEPARATOR).append(transDateStr).append(RECEIPT_SEPARATOR).append(transferFlowNo).append(".pdf");

            // The whole row map goes in as paramsMap, so the URL request carries every field the
            // list query parsed for that receipt.
            BankReceiptResponseEB queryResult = new HisReceiptUrlGetImpl().doBiz(BankReceiptRequest.builder()
                    .accNo(accNo)
                    .transDate(transDate)
                    .requestStr("1")
                    .paramsMap(query)
                    .build());
            // A row whose response data is null is skipped and does not appear in the result.
            if (Objects.isNull(queryResult.getData())){
                continue;// 无下载地址时跳过
            }

            String encodedUrl = (String)queryResult.getData();
            // The address arrives Base64-encoded, and the decoded bytes are read as GBK text.
            byte[] urlByte = Base64.getDecoder().decode(encodedUrl);
            String url;
            try {
                url = new String(urlByte, "GBK");
                URL downloadUrl = new URL(url);
                String protocol = downloadUrl.getProtocol();
                logger.info("协议:{}", protocol);
                // The protocol parameter is set for each row from that row's own URL, just before
                // its download. A later row with a different scheme replaces the value.
                if ("https".equalsIgnoreCase(protocol)) {
                    RequestContextUtils.setRunningParam("exchangeProtocol", "HTTPS");
                } else {
                    RequestContextUtils.setRunningParam("exchangeProtocol", "HTTP");
                }
            } catch (UnsupportedEncodingException | MalformedURLException e) {
                logger.error("解析回单下载地址异常", e);
                throw new ReceiptException(e);
            }

            // 根据url拼接文件名进行下载
            DownloadUtils.download(url, fileName.toString(), bakFilePath);

            DownloadListDetail downloadListDetail = new DownloadListDetail();
            downloadListDetail.setFileName(fileName.toString());
            // The file link is the same bare file name, not the download URL.
            downloadListDetail.setFileLink(fileName.toString());
            result.add(downloadListDetail);
        }

        logger.info(">>>>>>>>>齐商银行-{}-{}-回单记录数量：{}", accNo, transDate, result.size());

        // 返回已下载的回单文件列表
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取回单文件列表。", "BankReceiptFetchListImpl_0","ebg-receipt-banks-qsbc-dc");
    }
}
