/*
 * Checks a bank response's return code and turns any non-success code into a service exception. A
 * code made only of 9s is reported as a timeout through a localized template. Any other code that
 * is not all zeros is reported by joining the caller's message with the code and the error text.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class ParserHelper {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ParserHelper.class);

    /**
     * 校验返回码，非成功时抛出异常
     * @param message
     * @param operationRsp
     */
    public static void parserRep(String message,Element operationRsp) {
        String hostReturnCode=operationRsp.getChildTextTrim("hostReturnCode");  //交易返回码
        String hostErrorMessage=operationRsp.getChildTextTrim("hostErrorMessage");
        // Checked first, so for example 9999 gets the timeout message even though it would also
        // fail the all-zeros test; 0000 passes and 0001 falls to the next check.
        if (Pattern.matches("9+", hostReturnCode)) {
            logger.info("请求超时"+hostReturnCode);
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("%1$s请求超时%2$s。", "ParserHelper_0",
                            "ebg-receipt-banks-qsbc-dc"), message,
                    StringUtils.catWithSpace(new String[]{hostReturnCode,hostErrorMessage})));
        }
        if (!Pattern.matches("0+", hostReturnCode)) {
            logger.info("请求超时"+hostReturnCode);
            throw EBExceiptionUtil.serviceException(message+StringUtils.catWithSpace(new String[]{hostReturnCode,hostErrorMessage}));
        }
    }
}
