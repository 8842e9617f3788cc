/*
 * Gets a signature for a request string from the signing service. The string is posted over a sign
 * connection with a Content-Length and an INFOSEC_SIGN content type, and the text between the
 * signed_data tags of the reply is returned. Encoding, transport and extraction failures are all
 * rethrown as service exceptions.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;

public class SignHelper {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SignHelper.class);

    public static String sign(String reqStr) {
        logger.info("签名原始内容[{}]", reqStr);
        String signData = doSign(reqStr, EBContext.getContext().getCharsetName());
        return getSignData(signData);
    }

    private static String doSign(String reqStr, String charSet) {
        ConnectionFactory connectionFactory = ConnectionFactory.getInstanceAutoInit();

        int length = 0;
        try {
            // Content-Length is the byte length in the context charset, so 10 Chinese characters
            // encoded as UTF-8 give 30.
            length = reqStr.getBytes(charSet).length;
        } catch (UnsupportedEncodingException e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取签名报文字节长度异常",
                    "SignHelper_0", "ebg-aqap-banks-sdcs-dc"), e);
        }

        connectionFactory.setHttpHeader("Content-Length", Integer.toString(length));
        connectionFactory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
        // The headers are set on the factory before the connection is created.
        IConnection conn = connectionFactory.createSignConnection();
        try {
            return ConnectionUtil.sendAndGetReceive(conn, reqStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("从前置机获取签名失败", "SignHelper_1", "ebg-aqap-banks-sdcs-dc"), e);
        }

    }

    /**
     * 截取前置机签名返回的signData内容
     */
    private static String getSignData(String signData) {
        try {
            Preconditions.checkArgument(!StringUtils.isBlank(signData),
                    ResManager.loadKDString("签名失败，签名内容为空", "SignHelper_2", "ebg-aqap-banks-sdcs-dc"));
            // Both indexOf calls find the first occurrence, so for the reply
            // <r><signed_data>AB</signed_data></r> the result is AB. If the closing tag comes
            // first, substring throws, and the catch below wraps that too.
            int begin = signData.indexOf("<signed_data>");
            int end = signData.indexOf("</signed_data>");
            Preconditions.checkArgument(begin >= 0 && end >= 0, ResManager
                    .loadKDString("签名失败，签名返回报文<signed_data>节点不存在或不完整", "SignHelper_3", "ebg-aqap-banks-sdcs-dc"));
            String res = signData.substring(begin + "<signed_data>".length(), end);
            Preconditions.checkArgument(!StringUtils.isBlank(res),
                    ResManager.loadKDString("签名失败，<signed_data>节点内容为空", "SignHelper_4", "ebg-aqap-banks-sdcs-dc"));
            return res;
        } catch (Exception e) {
            // Preconditions throws IllegalArgumentException carrying the localized text, and that
            // message is rethrown as a service exception.
            throw EBExceiptionUtil.serviceException(e.getMessage(), e);
        }
    }
}
