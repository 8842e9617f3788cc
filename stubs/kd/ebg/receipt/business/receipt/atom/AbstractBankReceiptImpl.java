// Stand-in for the receipt platform's bank request base: sends the packed request over the bank
// connection in the context charset and parses the whole reply.
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String charset = EBContext.getContext().getCharsetName();
        String requestStr = pack(request);
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        IConnection conn = factory.createConnection();
        try {
            try (OutputStream out = conn.getOutputStream()) {
                out.write(requestStr.getBytes(charset));
            }
            try (InputStream in = conn.getInputStream()) {
                return parse(request, new String(in.readAllBytes(), charset));
            }
        } catch (IOException e) {
            throw new ReceiptException(e);
        }
    }
}
