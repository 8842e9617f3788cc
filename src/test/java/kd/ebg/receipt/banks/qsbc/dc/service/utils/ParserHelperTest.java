/*
 * Tests parsing of bank replies. It covers how ParserHelper.parserRep treats hostReturnCode, and
 * how HisReceiptUrlGetImpl.parse treats a success reply with an empty download URL. reply builds a
 * minimal BankData root holding only the code and the message.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import kd.ebg.receipt.banks.qsbc.dc.service.receipt.HisReceiptUrlGetImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class ParserHelperTest {
    private static Element reply(String code, String message) {
        Element root = new Element("BankData");
        root.addContent(new Element("hostReturnCode").setText(code));
        root.addContent(new Element("hostErrorMessage").setText(message));
        return root;
    }

    @Test
    void checksTheReturnCode() {
        // Code 999999 is treated as a timeout. The message is the prefix, then 请求超时, the code, a
        // space, the bank message and a closing 。.
        RuntimeException timeout = assertThrows(RuntimeException.class, () -> ParserHelper.parserRep("查询", reply("999999", "busy")));
        assertEquals("查询请求超时999999 busy。", timeout.getMessage());

        // Any other non-success code gives the prefix followed directly by the code, a space and
        // the message.
        RuntimeException failure = assertThrows(RuntimeException.class, () -> ParserHelper.parserRep("查询", reply("E0001", "no account")));
        assertEquals("查询E0001 no account", failure.getMessage());

        // 000000 passes even with an empty message.
        assertDoesNotThrow(() -> ParserHelper.parserRep("查询", reply("000000", "")));
    }

    @Test
    void anEmptyDownloadUrlIsAnError() {
        String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><BankData><hostReturnCode>000000</hostReturnCode>"
                + "<opRep><RepParam><downloadURL></downloadURL></RepParam></opRep></BankData>";
        // The 56 zeros fill the fixed-width header, which parse must skip before reading the XML.
        String response = "0".repeat(56) + xml;
        BankReceiptRequest request = BankReceiptRequest.builder().accNo("6222").transDate(LocalDate.of(2024, 1, 31)).build();

        // An empty downloadURL must raise ReceiptException specifically, not the plain
        // RuntimeException that parserRep throws.
        assertThrows(ReceiptException.class, () -> new HisReceiptUrlGetImpl().parse(request, response));
    }
}
