/*
 * True for null or zero-length text; "  " counts as not empty.
 */
package com.cyvoria.cgg.office.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
