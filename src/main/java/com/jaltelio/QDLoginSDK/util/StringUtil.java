package com.jaltelio.QDLoginSDK.util;

public class StringUtil {
    /** null, "" and text of blanks only count as empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
