/*
 * End-to-end tests of the receipt jobs, driven through Example against a local BankServer that
 * answers on a bank port and a sign port. startStandIns runs once before all tests. It binds the
 * server to free ports, then writes the bound ports and a temporary receipt root back into the
 * loaded settings. Every Example built afterwards therefore talks to that server and saves files
 * under the temporary folder. The tests cover a day with three receipts, a day with none, an
 * account the bank rejects, and the layout of a packed request.
 */
package kd.ebg.receipt.banks.qsbc.dc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Strings;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Signature;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.qsbc.dc.service.utils.PackerHelper;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.jdom2.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BankServer;
import standin.Example;

class ReceiptJobsTest {
    private static final String ACCOUNT = "6222000011112222";
    private static final LocalDate DAY = LocalDate.of(2024, 1, 31);

    @TempDir
    static Path receiptRoot;
    static Properties settings;
    static BankServer server;

    @BeforeAll
    static void startStandIns() throws Exception {
        settings = Example.load("stubs/standin/example.properties");
        // Port 0 lets the system choose free ports, so the tests do not collide with anything
        // already listening.
        server = new BankServer(0, 0, Paths.get(settings.getProperty("data")));
        // This replaces whatever ports the properties file held with the ports actually bound.
        settings.setProperty("port", String.valueOf(server.bankPort()));
        settings.setProperty("signPort", String.valueOf(server.signPort()));
        settings.setProperty("receiptRoot", receiptRoot.toString());
    }

    @AfterAll
    static void stopStandIns() {
        server.stop();
    }

    /**
     * Reduces the reported files to their names so that whole lists can be compared in order.
     */
    private static List<String> names(List<DownloadListDetail> files) {
        return files.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList());
    }

    @Test
    void fetchesADayOfReceiptsAcrossPagesThenReportsThem() throws Exception {
        // The result maps each step's biz code to the files that step reported.
        Map<String, List<DownloadListDetail>> reported = new Example(settings).run(ACCOUNT, DAY);

        List<String> expected = Arrays.asList(ACCOUNT + "_20240131_HZ20240131001.pdf",
                ACCOUNT + "_20240131_HZ20240131002.pdf", ACCOUNT + "_20240131_HZ20240131003.pdf");
        assertEquals(expected, names(reported.get("BankReceiptFetchList")));
        // The download step must report the same names in the same order as the fetch step, which
        // relies on its name sort.
        assertEquals(expected, names(reported.get("BankReceiptDownload")));
        // Saved files are expected under receiptRoot/QSBC_DC/<account>/<yyyyMMdd>.
        Path folder = receiptRoot.resolve("QSBC_DC").resolve(ACCOUNT).resolve("20240131");
        for (String name : expected) {
            // For a name ending in _X.pdf this yields X, which the server serves at /receipt/X.
            String flowNo = name.substring(name.lastIndexOf('_') + 1, name.length() - 4);
            URL served = new URL("http://" + settings.getProperty("ip") + ":" + server.bankPort() + "/receipt/" + flowNo);
            try (InputStream in = served.openStream()) {
                // Each saved file must match the served receipt byte for byte.
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(folder.resolve(name)));
            }
        }
    }

    @Test
    void aDayWithoutReceiptsReportsNoFiles() throws Exception {
        // For a day with no receipts, both steps must return empty lists, not null.
        Map<String, List<DownloadListDetail>> reported = new Example(settings).run(ACCOUNT, LocalDate.of(2024, 1, 30));

        assertTrue(reported.get("BankReceiptFetchList").isEmpty());
        assertTrue(reported.get("BankReceiptDownload").isEmpty());
    }

    @Test
    void anUnknownAccountFailsWithTheBanksCodeAndMessage() throws Exception {
        Example example = new Example(settings);

        RuntimeException e = assertThrows(RuntimeException.class, () -> example.run("999", DAY));
        // Only the suffix of the message is checked, so any prefix added ahead of the bank's code
        // and message may change freely.
        assertTrue(e.getMessage().endsWith("E10001 账号不存在"), e.getMessage());
    }

    @Test
    void aPackedRequestIsHeaderThenSignThenBody() throws Exception {
        new Example(settings);

        String packed = PackerHelper.packXML(Map.of("accountNo", ACCOUNT), "HisReceiptListQry");

        // Header layout: a 23-character serial, the transaction code zero-padded to 25, and the
        // body length padded to 8, which is 23+25+8 = 56 characters before the XML starts.
        String serial = packed.substring(0, 23);
        String xml = packed.substring(56);
        assertEquals(Strings.padStart("HisReceiptListQry", 25, '0'), packed.substring(23, 48));
        // The length counts GBK bytes of the XML, not characters, so each Chinese character adds
        // two.
        assertEquals(Strings.padStart(String.valueOf(xml.getBytes("GBK").length), 8, '0'), packed.substring(48, 56));
        Element root = JDomUtils.string2Root(xml, "GBK");
        List<Element> parts = root.getChildren();
        // The root must hold exactly Sign followed by opReq.
        assertEquals(Arrays.asList("Sign", "opReq"), parts.stream().map(Element::getName).collect(Collectors.toList()));
        Element opReq = parts.get(1);
        // The serial in the header must equal the serialNo inside opReq.
        assertEquals(serial, opReq.getChildText("serialNo"));
        assertEquals(ACCOUNT, opReq.getChild("ReqParam").getChildText("accountNo"));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(server.publicKey());
        // This rebuilds the signed text: createSignElement(opReq) rendered raw with a UTF-8
        // declaration, then taken as GBK bytes. Changing either encoding breaks the check.
        signature.update(JDomUtils.root2StringNoIndentLineNoSeparator(PackerHelper.createSignElement(opReq), "UTF-8").getBytes("GBK"));
        // SignedData carries a Base64 SHA256withRSA signature that verifies with the server's
        // public key.
        assertTrue(signature.verify(Base64.getDecoder().decode(parts.get(0).getChildText("SignedData"))));
    }
}
