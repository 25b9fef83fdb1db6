/*
 * Treats only null and zero-length strings as empty; "  " is not empty.
 */
package com.fenvevo.basicwork.util;

public class StringUtils {
    public static boolean isEmpty(String s){
        return null == s || s.length() == 0 || s.equals("");
    }
}
