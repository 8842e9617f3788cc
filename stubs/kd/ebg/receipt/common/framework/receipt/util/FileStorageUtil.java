// Stand-in for the receipt platform's file storage: root/bankVersionId/accNo/date, the root from
// the system property receipt.root (default: receipt under the temp folder).
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        String root = System.getProperty("receipt.root", Paths.get(System.getProperty("java.io.tmpdir"), "receipt").toString());
        return Paths.get(root, bankVersionId, accNo, date).toString();
    }
}
