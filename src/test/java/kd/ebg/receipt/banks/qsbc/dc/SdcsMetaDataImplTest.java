/*
 * Checks what SdcsMetaDataImpl reports after init: bank version, GBK charset, HTTP protocol, its
 * service classes, its extra login fields and its property config type. The lists are compared
 * with equals, so reordering the registered classes or the login fields fails the test.
 */
package kd.ebg.receipt.banks.qsbc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.qsbc.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.qsbc.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.junit.jupiter.api.Test;

class SdcsMetaDataImplTest {
    @Test
    void registersTheBankAfterInit() {
        SdcsMetaDataImpl meta = new SdcsMetaDataImpl();
        // The getters are read only after init; the test checks nothing before it.
        meta.init();

        assertEquals("QSBC_DC", meta.getBankVersionID());
        assertEquals("GBK", meta.getCharSet());
        assertEquals("HTTP", meta.getExchangeProtocol());
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptDownloadImpl.class, BankReceiptFetchListImpl.class),
                meta.getBizImplClasses());
        assertEquals(Arrays.asList("signPort", "signProtocol", "cstNo", "userId", "userNo", "constid"),
                meta.getBankLoginExtraConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        // Index 1 is signProtocol, whose default must be TCP.
        assertEquals("TCP", meta.getBankLoginExtraConfig().get(1).getDefaultValue());
        assertInstanceOf(BankBusinessConfig.class, meta.getPropertyConfig());
    }
}
