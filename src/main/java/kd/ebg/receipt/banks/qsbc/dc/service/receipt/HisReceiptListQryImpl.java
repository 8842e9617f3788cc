/*
 * Queries the bank's receipt list for one account and one day, page by page. process keeps calling
 * the inherited doBiz on the same request until a page reports no more results. pack turns the
 * request into XML carrying the account, the day as both start and end date, and a start sequence.
 * parse turns each row of a response into a map of nine string fields and writes the next start
 * sequence back into the request. Because lastPage is state shared by parse and process, process
 * is synchronized and resets that field before it starts.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.receipt;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.qsbc.dc.service.utils.PackerHelper;
import kd.ebg.receipt.banks.qsbc.dc.service.utils.ParserHelper;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

public class HisReceiptListQryImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "HisReceiptListQry";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    /**
     * Set by parse after each page: it is true unless that page's moreResult is Y.
     */
    private boolean lastPage = false;

    /**
     * Pages are joined in the order they arrive. For example, starting with requestStr 1, a page
     * that answers moreResult Y and lastSeq 20 makes the next call send StartSeq 20; a page with
     * moreResult N ends the loop. The caller's request is changed along the way.
     */
    public synchronized List<Map<String, Object>> process(BankReceiptRequest bankReceiptRequest) {
        List<Map<String, Object>> res = new ArrayList<>(8);
        // A finished run leaves lastPage true. Without this reset, a second call on the same
        // instance would return an empty list without asking the bank.
        lastPage = false;
        while (!lastPage) {
            BankReceiptResponseEB bankReceiptResponseEB = this.doBiz(bankReceiptRequest);
            List<Map<String, Object>> data = (List<Map<String, Object>>) bankReceiptResponseEB.getData();
            res.addAll(data);
        }
        return res;
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {

        LocalDate transDate = bankReceiptRequest.getTransDate();
        // BASIC_ISO_DATE gives yyyyMMdd. The same day is sent as both start and end, so one query
        // covers exactly one day.
        String transDateStr = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);

        Map<String, String> map = new HashMap<>(4);
        map.put("accountNo", bankReceiptRequest.getAcnt().getAccNo());
        map.put("startIntcDate", transDateStr);
        map.put("endIntcDate", transDateStr);
        // StartSeq carries requestStr: 1 on the first page, then the lastSeq of the previous page.
        map.put("StartSeq", bankReceiptRequest.getRequestStr());


        return PackerHelper.packXML(map, this.getBizCode());
    }


    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String response) {
        // Set first, so that any page which does not ask for more ends the loop.
        lastPage = true;

        // The first 56 characters of the response are dropped, and only the rest is parsed as GBK
        // XML.
        Element root = JDomUtils.string2Root(response.substring(56), "GBK");
        ParserHelper.parserRep(ResManager.loadKDString("获取回单信息异常  ","HisReceiptListQryImpl_0","ebg-receipt-banks-qsbc-dc"), root);


        Element opRep = JDomUtils.getChildElement(root, "opRep");
        Element repParam = JDomUtils.getChildElement(opRep, "RepParam");

        // moreResult and lastSeq drive paging. lastSeq is read on every page but is only used when
        // moreResult is Y.
        String moreResult = JDomUtils.getUnNullChildElement(repParam, "moreResult").getTextTrim();
        String lastSeq = JDomUtils.getUnNullChildElement(repParam, "lastSeq").getTextTrim();
        Element list = JDomUtils.getChildElement(repParam, "list");


        // A day with no receipts comes without the list element, and then has no rows.
        List<Element> rows = list == null ? new ArrayList<>() : list.getChildren("row");
        List<Map<String, Object>> ret = new ArrayList<>(8);


        for (Element row : rows) {
            String tranDate = JDomUtils.getUnNullChildElement(row, "tranDate").getTextTrim();
            String transferFlowNo = JDomUtils.getUnNullChildElement(row, "transferFlowNo").getTextTrim();
            String amount = JDomUtils.getUnNullChildElement(row, "amount").getTextTrim();
            String printNum = JDomUtils.getUnNullChildElement(row, "PrintNum").getTextTrim();
            String dbusLogNum = JDomUtils.getUnNullChildElement(row, "dbusLogNum").getTextTrim();

            String receiptType = JDomUtils.getUnNullChildElement(row, "receiptType").getTextTrim();
            String templetNo = JDomUtils.getUnNullChildElement(row, "templetNo").getTextTrim();
            String diskPartition = JDomUtils.getUnNullChildElement(row, "diskPartition").getTextTrim();
            String cmchannelType = JDomUtils.getUnNullChildElement(row, "cmchannelType").getTextTrim();

            // Each row becomes one map whose entries are later copied one for one into
            // HisReceiptUrlGetImpl's request XML for that receipt.
            Map<String, Object> re = new HashMap<>(12);
            re.put("amount", amount);
            re.put("tranDate", tranDate);
            re.put("transferFlowNo", transferFlowNo);
            re.put("PrintNum", printNum);
            re.put("dbusLogNum", dbusLogNum);

            re.put("receiptType", receiptType);
            re.put("templetNo", templetNo);
            re.put("diskPartition", diskPartition);
            re.put("cmchannelType", cmchannelType);

            ret.add(re);
        }
        // The comparison ignores case, so a lowercase y also asks for another page.
        if (moreResult.equalsIgnoreCase("Y")) {
            lastPage = false;
            bankReceiptRequest.setRequestStr(lastSeq);
        }

        return BankReceiptResponseEB.success(ret);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The list query and the URL query both post to this same path.
        factory.setUri("/yqbank/APIReqServlet");
    }
}
