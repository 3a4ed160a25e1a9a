package com.cyvoria.cgg.office.util;

public class NameFormatter {

    /**
     * A name for display: null gives "", outer spaces are dropped and inner runs become one.
     */
    public static String format(String name) {
        return name == null ? "" : name.trim().replaceAll("\\s+", " ");
    }
}
