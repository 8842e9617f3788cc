/*
 * Checks that the fetch step's match is false for a null request, a null status or any status
 * other than PROCESSING, and true for PROCESSING's id. The account, day and bank version are the
 * same in every case, so only the status decides the outcome here.
 */
package kd.ebg.receipt.banks.qsbc.dc.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;

import org.junit.jupiter.api.Test;

class BankReceiptFetchListImplTest {
    @Test
    void matchesOnlyProcessingTasks() {
        BankReceiptFetchListImpl fetch = new BankReceiptFetchListImpl();
        LocalDate day = LocalDate.of(2024, 1, 31);
        int processing = TaskStatus.PROCESSING.getId();

        assertFalse(fetch.match(null));
        assertFalse(fetch.match(new BankReceiptHandleRequest(null, "6222", day, "QSBC_DC")));
        // processing + 1 stands for any other status id.
        assertFalse(fetch.match(new BankReceiptHandleRequest(processing + 1, "6222", day, "QSBC_DC")));
        assertTrue(fetch.match(new BankReceiptHandleRequest(processing, "6222", day, "QSBC_DC")));
    }
}
