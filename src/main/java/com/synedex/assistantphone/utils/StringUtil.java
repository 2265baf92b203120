package com.synedex.assistantphone.utils;

import java.util.Locale;

public class StringUtil {

	/**
	 * @param str 需要进行处理的字符串
	 * @param separator  用来间隔子串的分隔符，或者其他间隔的字符
	 * @return  每4个字母或数字后插入分隔符的字符串
	 */
	public static String putString(String str,String separator ) {

		// With "-": "abcd12345678" becomes "abcd-1234-5678". The lookahead avoids a trailing
		// separator.
		return str.replaceAll(String.format(Locale.CHINESE, "([0-9a-zA-Z]{%d}(?=[0-9a-zA-Z]))",4),
				String.format(Locale.CHINESE, "$1%s", separator));
	}
}
