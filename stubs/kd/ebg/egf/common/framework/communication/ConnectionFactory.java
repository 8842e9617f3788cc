// Stand-in for the platform's connection factory: HTTP POSTs to the front machine named by the
// bank parameters (ip, port for the bank, signPort for the sign service).
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String uri = "";

    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public IConnection createSignConnection() {
        return open(RequestContextUtils.getBankParameterValue("signPort"), "/");
    }

    public IConnection createConnection() {
        return open(RequestContextUtils.getBankParameterValue("port"), uri);
    }

    private IConnection open(String port, String path) {
        try {
            String ip = RequestContextUtils.getBankParameterValue("ip");
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + ip + ":" + port + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            headers.forEach(conn::setRequestProperty);
            return new IConnection() {
                @Override
                public OutputStream getOutputStream() throws IOException {
                    return conn.getOutputStream();
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    return conn.getInputStream();
                }
            };
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("Cannot open connection: " + e.getMessage(), e);
        }
    }
}
