/*
 * Sends one request over a connection and reads the whole reply, encoding in both directions with
 * the charset of the thread's EBContext.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.IConnection;

public class ConnectionUtil {
    /**
     * 按上下文字符集发送报文，并返回完整的应答报文
     */
    public static String sendAndGetReceive(IConnection conn, String reqStr) throws IOException {
        String charsetName = EBContext.getContext().getCharsetName();
        try (OutputStream out = conn.getOutputStream()) {
            // Closing the output first ends the request body before the reply is read.
            out.write(reqStr.getBytes(charsetName));
        }
        try (InputStream in = conn.getInputStream()) {
            // readAllBytes returns only when the peer ends the stream.
            return new String(in.readAllBytes(), charsetName);
        }
    }
}
