package com.common.lib.util;

/**
 * String checks shared by the library helpers.
 */
public final class StringUtil {
    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
	// Checks null first, so a null string never reaches length().
	return str == null || str.length() == 0;
    }
}
