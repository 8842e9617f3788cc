/*
 * Left-pads with zeros via Guava, so "42" at length 5 becomes "00042", and a longer value is
 * returned unchanged.
 */
package kd.ebg.receipt.banks.qsbc.dc.service.utils;

import com.google.common.base.Strings;

public class StringHelper {
    /**
     * 左补零至指定长度
     */
    public static String leftAddZero(String value, int length) {
        return Strings.padStart(value, length, '0');
    }
}
