/*
 * Builds the signed XML request messages for the bank, along with a text header in front of each.
 * packXML drives the flow. It takes a serial from getSeq or from the caller and builds the opReq
 * body from bank parameters and the business map. createRequestHander then signs a msg wrapper
 * that holds a copy of that body, and the body is appended to the returned BankData root. Last, a
 * header is built from the serial, the operation code and the byte length of the finished root,
 * and the serialized root is appended to it. The only shared state is the per-second serial
 * counter, plus the ThreadSeq value kept in the request context.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import com.google.common.base.Strings;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 组包常用的方法抽出来
 */
public class PackerHelper {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(PackerHelper.class);

    /**
     * Keys are the texts ResManager returns for the current language, so a lookup has to use the
     * label in that same language; the values are fixed four-digit codes.
     */
    public static final Map<String, String> DSCRPCODEMAP = new HashMap<>(16);
    static {
        DSCRPCODEMAP.put(ResManager.loadKDString("直接上划", "PackerHelper_0", "ebg-aqap-banks-sdcs-dc"), "8201");
        DSCRPCODEMAP.put(ResManager.loadKDString("直接下拨", "PackerHelper_1", "ebg-aqap-banks-sdcs-dc"), "8202");
        DSCRPCODEMAP.put(ResManager.loadKDString("同级调拨", "PackerHelper_2", "ebg-aqap-banks-sdcs-dc"), "8205");
    }

    /**
     * DateTimeFormatter is immutable and thread-safe, so one static instance serves every caller;
     * these patterns give 14, 8 and 6 digits.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter.ofPattern("yyyyMM");

    /**
     * Reads the value stored by setThreadSeq under the same running-parameter key of the current
     * request context.
     */
    public static String getThreadSeq() {
        return RequestContextUtils.getRunningParam("ThreadSeq");
    }

    public static void setThreadSeq(String threadSeq) {
        RequestContextUtils.setRunningParam("ThreadSeq", threadSeq);
    }

    public static String formatDateTime(LocalDateTime time) {
        return time.format(DATE_TIME_FORMATTER);
    }

    public static String formatDate(LocalDate date) {
        return date.format(DATE_FORMATTER);
    }

    public static String formatMonth(LocalDate date) {
        return date.format(MONTH_FORMATTER);
    }

    /**
     * The input must be exactly eight digits in yyyyMMdd order, otherwise LocalDate.parse throws
     * DateTimeParseException.
     */
    public static LocalDate parseDate(String date) {
        return LocalDate.parse(date, DATE_FORMATTER);
    }

    public static LocalDateTime parseDateTime(String time) {
        return LocalDateTime.parse(time, DATE_TIME_FORMATTER);
    }

    /**
     * 根节点+签名部分
     *
     * @param bodyElement 报文体
     */
    public static Element createRequestHander(Element bodyElement) {
        // The wrapper is serialized compactly with a fixed UTF-8 encoding, whereas lengths and the
        // final message use the context charset.
        String signElementStr = JDomUtils.root2StringNoIndentLineNoSeparator(createSignElement(bodyElement), "UTF-8");

        // 根节点
        Element root = JDomUtils.createRoot("BankData");

        // 签名部分
        Element signedData = new Element("Sign");
        // SignHelper.sign contacts the signing service, so any failure there surfaces as a service
        // exception before the root is built.
        JDomUtils.addChild(signedData, "SignedData", SignHelper.sign(signElementStr));
        JDomUtils.addChild(signedData, "PubKey", "");
        JDomUtils.addChild(root, signedData);
        // The returned root holds only Sign; packXML appends the body afterwards, so the signature
        // never covers the Sign element itself.
        return root;
    }


    /**
     * 构建签名内容节点，（保证“拼装签名报文”和“签名操作”用的是结构相同和内容相同的签名内容）
     *
     * @param bodyElement 报文体
     */
    public static Element createSignElement(Element bodyElement) {
        Element msg = new Element("msg");
        Element msg_head = new Element("msg_head");
        JDomUtils.addChild(msg_head, "msg_type", "0");
        JDomUtils.addChild(msg_head, "msg_id", "1005");
        JDomUtils.addChild(msg_head, "msg_sn", "0");
        JDomUtils.addChild(msg_head, "version", "1");
        JDomUtils.addChild(msg, msg_head);

        Element msg_body = new Element("msg_body");
        Element originData = new Element("origin_data");
        // A JDOM element may have only one parent, so a clone is wrapped and the original stays
        // free to be added to the root later.
        originData.addContent(bodyElement.clone());
        JDomUtils.addChild(msg_body, originData);

        JDomUtils.addChild(msg, msg_body);
        return msg;
    }

    public static Element createRequestBody(String opCode,String serial) {
        Element opReq = new Element("opReq");
        JDomUtils.addChild(opReq, "opname", opCode);
        JDomUtils.addChild(opReq, "cstNo", RequestContextUtils.getBankParameterValue("cstNo"));
        JDomUtils.addChild(opReq, "serialNo", serial);

        JDomUtils.addChild(opReq, "userId", RequestContextUtils.getBankParameterValue("userId"));
        JDomUtils.addChild(opReq, "userNo", RequestContextUtils.getBankParameterValue("userNo"));
        // reqTime is the local time at packing, as 14 digits.
        JDomUtils.addChild(opReq, "reqTime", PackerHelper.formatDateTime(LocalDateTime.now()));
        return opReq;
    }


    public static Element createParamElement(Map<String, String> bizParams) {
        return createElement("ReqParam", bizParams);
    }

    /**
     * Children appear in the map's iteration order, so a HashMap argument gives no fixed field
     * order.
     */
    public static Element createElement(String elementName, Map<String, String> bizParams) {
        Element bizParamElement = new Element(elementName);
        bizParams.forEach((k, v) -> JDomUtils.addChild(bizParamElement, k, v));
        return bizParamElement;
    }

    /**
     * 报文头：流水号 + 左补零至25位的交易码 + 左补零至8位的报文长度
     */
    public static StringBuilder createReportHeader(Element body, String opname, String serial) {
        // The serial is not padded here, so the header is the serial's length plus 33 characters.
        // For example, a 6-character opname gets 19 leading zeros and a body of 1234 bytes becomes
        // 00001234; Guava's padStart leaves longer strings untruncated.
        StringBuilder headBuilder = new StringBuilder(serial);
        headBuilder.append(Strings.padStart(opname, 25, '0'));
        headBuilder.append(Strings.padStart(getElementLength(body), 8, '0'));
        return headBuilder;
    }

    public static String addUrl() {
        return "/yqbank/APIReqServlet";
    }

    private static final Map<String, Integer> seriMap = new HashMap<>(16);
    /**
     * Synchronized so that calls in one JVM during the same second get distinct counters. The
     * first call in a second stores 1 and ends in 0001. A new second clears the map once it
     * already holds more than 10 keys.
     */
    public static synchronized String getSeq() {
        String keystr = DateTimeUtils.format(new Date(), "yyyyMMddHHmmss");
        Integer count = seriMap.get(keystr);
        if (count == null) {
            if (seriMap.size() > 10) {
                seriMap.clear();
            }
            seriMap.put(keystr, 1);
        } else {
            seriMap.put(keystr, count + 1);
        }
        // The counter is zero-padded to 4 digits, so the 2nd call in a second ends in 0002.
        return keystr
                + RequestContextUtils.getBankParameterValue("constid")
                + RequestContextUtils.getBankParameterValue("userId")
                + StringHelper.leftAddZero(String.valueOf(seriMap.get(keystr)), 4);
    }

    public static String getElementLength(Element operationEle) {
        int length = 0;
        try {
            // The length is counted in bytes of the context charset, so multi-byte characters
            // count more than once (a Chinese character is 3 bytes in UTF-8).
            String charsetName = EBContext.getContext().getCharsetName();
            length = JDomUtils.root2StringNoIndentLineNoSeparator(operationEle.clone(), charsetName).getBytes(charsetName).length;
        } catch (Exception e) {
            // On any failure the error is logged and "0" is returned, so the header then carries
            // 00000000.
            logger.error("获取报文长度异常", e);
        }
        return String.valueOf(length);
    }

    public static String packXML(Map<String, String> bizParams, String opCode) {

        // The same serial goes into both the body and the header.
        String serial = getSeq();
        // 2. 设置请求body
        Element body = PackerHelper.createRequestBody(opCode,serial);

        JDomUtils.addChild(body, PackerHelper.createParamElement(bizParams));

        // 3. 获取请求Handler
        Element requestHanderEle = PackerHelper.createRequestHander(body);
        // Appended only after signing, so the root's children are Sign followed by opReq.
        JDomUtils.addChild(requestHanderEle, body);
        // 4. 生成报文头
        StringBuilder headStr = PackerHelper.createReportHeader(requestHanderEle, opCode, serial);
        // 5. 返回最终的请求报文
        return headStr.append(JDomUtils.root2StringNoIndentLineNoSeparator(requestHanderEle, EBContext.getContext().getCharsetName())).toString();
    }

    /**
     * Same as the other overload, except that the caller supplies the serial instead of getSeq.
     */
    public static String packXML(Map<String, String> bizParams, String opCode,String serial) {

        // 2. 设置请求body
        Element body = PackerHelper.createRequestBody(opCode,serial);

        JDomUtils.addChild(body, PackerHelper.createParamElement(bizParams));

        // 3. 获取请求Handler
        Element requestHanderEle = PackerHelper.createRequestHander(body);
        JDomUtils.addChild(requestHanderEle, body);
        // 4. 生成报文头
        StringBuilder headStr = PackerHelper.createReportHeader(requestHanderEle, opCode, serial);
        // 5. 返回最终的请求报文
        return headStr.append(JDomUtils.root2StringNoIndentLineNoSeparator(requestHanderEle, EBContext.getContext().getCharsetName())).toString();
    }


    public static StringBuilder createReportHander(Element operationEle, String opCode, String serial) {
        // Unlike createReportHeader, this pads the serial to 23 chars.
        String[] headers = { StringHelper.leftAddZero(serial,23), StringHelper.leftAddZero(opCode,25),
                StringHelper.leftAddZero(getElementLength(operationEle), 8) };
        StringBuilder headMsg = new StringBuilder();
        for (String header : headers) {
            headMsg.append(header);
        }
        return headMsg;
    }
}
