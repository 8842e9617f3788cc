/*
 * Asks the bank for the download address of one receipt. pack builds XML from the day plus every
 * field of the list row given in paramsMap. parse returns the downloadURL text from the reply and
 * fails when it is empty. BankReceiptFetchListImpl calls this once per row and Base64-decodes the
 * result.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.receipt;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.qsbc.dc.service.utils.PackerHelper;
import kd.ebg.receipt.banks.qsbc.dc.service.utils.ParserHelper;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;

public class HisReceiptUrlGetImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "HisReceiptUrlGet";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        LocalDate transDate = bankReceiptRequest.getTransDate();
        String transDateStr = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);

        Map<String, String> map = new HashMap<>(8);
        Map<String, Object> paramsMap = bankReceiptRequest.getParamsMap();

        map.put("startIntcDate", transDateStr);
        map.put("endIntcDate", transDateStr);
        // These three date entries are written before the row fields. A row's own tranDate
        // therefore replaces the one set here, while the start and end dates stay as the request's
        // day because list rows carry no such keys.
        map.put("tranDate", transDateStr);

        // Each value is cast to String, so paramsMap must hold only string values, as the list
        // query's rows do.
        for (Map.Entry<String, Object> param : paramsMap.entrySet()) {
            map.put(param.getKey(), (String) param.getValue());
        }

        return PackerHelper.packXML(map, this.getBizCode());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String response) {
        // As in the list query, the first 56 characters are skipped and the rest is parsed as GBK
        // XML.
        Element root = JDomUtils.string2Root(response.substring(56),"GBK");
        ParserHelper.parserRep(ResManager.loadKDString("获取回单下载信息异常  ","HisReceiptUrlGetImpl_0","ebg-receipt-banks-qsbc-dc"), root);

        Element opRep = JDomUtils.getChildElement(root, "opRep");
        Element repParam = JDomUtils.getChildElement(opRep, "RepParam");
        String downloadURL = JDomUtils.getChildTextTrim(repParam, "downloadURL");

        // An empty downloadURL throws a ReceiptException instead of returning empty data.
        if (StringUtils.isEmpty(downloadURL)) {
            throw new ReceiptException(ResManager.loadKDString("获取回单下载信息异常，downloadURL为空。","HisReceiptUrlGetImpl_1","ebg-receipt-banks-qsbc-dc"));
        }
        return BankReceiptResponseEB.success(downloadURL);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/yqbank/APIReqServlet");
    }
}
