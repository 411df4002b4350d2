package com.lorveno.mediation;

public final class StringUtil {
	/** Return true when input string is null or ""
	 */
	public static boolean isEmpty(String str) {
		// A string of only spaces returns false.
		return str == null ? true : str.length() == 0;
	}
}
