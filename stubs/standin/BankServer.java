// Stand-in for the bank's direct-link API and the front machine's sign service, on loopback, for
// running the plug-in without them. Receipts come from a CSV file; signatures from a key pair made
// at start.
package standin;

import com.google.common.base.Strings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.LineSeparator;
import org.jdom2.output.XMLOutputter;

public class BankServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final int PAGE_SIZE = 2;

    /** The CSV header: account, then the nine fields of a receipt row. */
    private final String[] fields;
    private final List<String[]> rows;
    private final KeyPair keyPair;
    private final AtomicInteger serial = new AtomicInteger();
    private final HttpServer bank;
    private final HttpServer sign;

    public BankServer(int bankPort, int signPort, Path data) throws IOException, GeneralSecurityException {
        List<String[]> lines = Files.readAllLines(data, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isBlank()).map(line -> line.split(",")).collect(Collectors.toList());
        fields = lines.get(0);
        rows = lines.subList(1, lines.size());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), bankPort), 0);
        bank.createContext("/yqbank/APIReqServlet", this::api);
        bank.createContext("/receipt/", this::file);
        sign = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), signPort), 0);
        sign.createContext("/", this::sign);
        bank.start();
        sign.start();
    }

    public static void main(String[] args) throws Exception {
        Properties settings = Example.load(args[0]);
        BankServer server = new BankServer(Integer.parseInt(settings.getProperty("port")),
                Integer.parseInt(settings.getProperty("signPort")), Paths.get(settings.getProperty("data")));
        System.out.println("Stand-in bank on port " + server.bankPort() + ", sign service on port " + server.signPort());
    }

    public int bankPort() {
        return bank.getAddress().getPort();
    }

    public int signPort() {
        return sign.getAddress().getPort();
    }

    public PublicKey publicKey() {
        return keyPair.getPublic();
    }

    public void stop() {
        bank.stop(0);
        sign.stop(0);
    }

    private void sign(HttpExchange exchange) throws IOException {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(exchange.getRequestBody().readAllBytes());
            String signed = Base64.getEncoder().encodeToString(signature.sign());
            reply(exchange, ("<signed_data>" + signed + "</signed_data>").getBytes(GBK));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Reads the header and the GBK XML request, answers the 56-character header and the GBK XML reply. */
    private void api(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), GBK);
        Element opReq;
        try {
            opReq = new SAXBuilder().build(new StringReader(request.substring(request.indexOf('<')))).getRootElement().getChild("opReq");
        } catch (JDOMException e) {
            throw new IOException(e);
        }
        String opname = opReq.getChildTextTrim("opname");
        Element param = opReq.getChild("ReqParam");
        Element repParam = new Element("RepParam");
        String code = "000000";
        String message = "交易成功";
        if ("HisReceiptListQry".equals(opname)) {
            String account = param.getChildTextTrim("accountNo");
            if (rows.stream().noneMatch(row -> row[0].equals(account))) {
                code = "E10001";
                message = "账号不存在";
            } else {
                List<String[]> day = rows.stream().filter(row -> row[0].equals(account)
                        && row[1].equals(param.getChildTextTrim("startIntcDate"))).collect(Collectors.toList());
                int start = Integer.parseInt(param.getChildTextTrim("StartSeq"));
                int end = Math.min(day.size(), start - 1 + PAGE_SIZE);
                Element list = new Element("list");
                for (String[] row : day.subList(Math.min(start - 1, end), end)) {
                    Element rowElement = new Element("row");
                    for (int i = 1; i < fields.length; i++) {
                        rowElement.addContent(new Element(fields[i]).setText(row[i]));
                    }
                    list.addContent(rowElement);
                }
                repParam.addContent(new Element("moreResult").setText(end < day.size() ? "Y" : "N"));
                repParam.addContent(new Element("lastSeq").setText(String.valueOf(end + 1)));
                if (list.getContentSize() > 0) {
                    // A day with no receipts is answered without the list element.
                    repParam.addContent(list);
                }
            }
        } else if ("HisReceiptUrlGet".equals(opname) && find(param.getChildTextTrim("transferFlowNo")) != null) {
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/receipt/" + param.getChildTextTrim("transferFlowNo");
            repParam.addContent(new Element("downloadURL").setText(Base64.getEncoder().encodeToString(url.getBytes(GBK))));
        } else {
            code = "E10002";
            message = "回单不存在";
        }
        Element root = new Element("BankData");
        root.addContent(new Element("hostReturnCode").setText(code));
        root.addContent(new Element("hostErrorMessage").setText(message));
        root.addContent(new Element("opRep").addContent(repParam));
        Format format = Format.getRawFormat().setEncoding("GBK").setLineSeparator(LineSeparator.NONE);
        String xml = new XMLOutputter(format).outputString(new Document(root));
        String header = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%09d", serial.incrementAndGet())
                + Strings.padStart(opname, 25, '0') + Strings.padStart(String.valueOf(xml.getBytes(GBK).length), 8, '0');
        reply(exchange, (header + xml).getBytes(GBK));
    }

    /** Serves the receipt file, written from the row's fields. */
    private void file(HttpExchange exchange) throws IOException {
        String[] row = find(exchange.getRequestURI().getPath().substring("/receipt/".length()));
        if (row == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            text.append(fields[i]).append(": ").append(row[i]).append('\n');
        }
        reply(exchange, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String[] find(String transferFlowNo) {
        return rows.stream().filter(row -> row[2].equals(transferFlowNo)).findFirst().orElse(null);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
