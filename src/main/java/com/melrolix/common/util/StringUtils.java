/*
 * Reports whether a string is non-null and still has characters after trimming.
 */
package com.melrolix.common.util;

public class StringUtils {
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
