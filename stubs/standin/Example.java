// Stand-in for the platform's part: from a settings file it sets up the context that the host
// gives a bank plug-in, and runs this bank's receipt steps for an account and a day.
// Usage: Example <settings file> <account> <day yyyy-MM-dd>
package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.banks.qsbc.dc.SdcsMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class Example {
    private static final String[] BANK_PARAMETERS = {"ip", "port", "signPort", "cstNo", "userId", "userNo", "constid"};
    private static final String[] STEPS = {"BankReceiptFetchList", "BankReceiptDownload"};

    private final SdcsMetaDataImpl meta = new SdcsMetaDataImpl();
    private final Map<String, IBankService> services = new HashMap<>();

    public Example(Properties settings) throws ReflectiveOperationException {
        System.setProperty("receipt.root", settings.getProperty("receiptRoot"));
        meta.init();
        EBContext.getContext().setCharsetName(meta.getCharSet());
        for (String key : BANK_PARAMETERS) {
            RequestContextUtils.setBankParameterValue(key, settings.getProperty(key));
        }
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            services.put(service.getBizCode(), service);
        }
    }

    public static void main(String[] args) throws Exception {
        Example example = new Example(load(args[0]));
        try {
            example.run(args[1], LocalDate.parse(args[2])).forEach((step, files) ->
                    files.forEach(file -> System.out.println(step + ": " + file.getFileName())));
        } catch (RuntimeException e) {
            System.out.println("Failed: " + e.getMessage());
            System.exit(1);
        }
    }

    public static Properties load(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            settings.load(reader);
        }
        return settings;
    }

    /** Runs the matching receipt steps in order; returns the files each one reports. */
    public Map<String, List<DownloadListDetail>> run(String accNo, LocalDate day) {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(TaskStatus.PROCESSING.getId(), accNo, day, meta.getBankVersionID());
        Map<String, List<DownloadListDetail>> reported = new LinkedHashMap<>();
        for (String step : STEPS) {
            IBankReceiptHandle handle = (IBankReceiptHandle) services.get(step);
            if (handle.match(request)) {
                reported.put(step, handle.doBiz(request).getData());
            }
        }
        return reported;
    }
}
