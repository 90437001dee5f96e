package com.dalmeto.tlog.util;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.annotation.Since;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * A util class to help escape,unescape strings Will help escape these
 * char:'|','[',']',',' or '%', line breaks are removed
 *
 * @since 2.1.1
 */
@Since("2.1.1")
public class FormatUtil {

	private static final int TRUE = 1;
	private static final int FALSE = 0;

	/**
	 * Escapes the special chars as %XX, after removing line breaks
	 * @param origStr content to escape
	 * @return escaped string
	 */
	public static String escape(String origStr) {
		// Null and empty input come back unchanged, so toEscapedString can pass null through.
		if (origStr == null || origStr.length() == 0) {
			return origStr;
		}
		// 去掉字符串中的换行符，回车符
		String oldStr = origStr.replaceAll("[\n\r]", "");
		char[] oldChars = oldStr.toCharArray();
		int escapeCount = 0;
		// If nothing needs escaping, the line-break-free string is returned without building a new
		// one.
		for (char oc : oldChars) {
			escapeCount += shouldEscape(oc);// 是否需要将此字符转义
		}
		if (escapeCount == 0) {
			return oldStr;
		}
		StringBuilder sb = new StringBuilder();
		for (char ac : oldChars) {
			if (shouldEscape(ac)==TRUE) {
				sb.append('%');
				// Every escaped char is ASCII below 0x80, so ac >> 4 stays within HEX. For
				// example, '|' (0x7C) becomes "%7C".
				sb.append(HEX[ac >> 4]);
				sb.append(HEX[ac & 15]);
			} else {
				sb.append(ac);
			}
		}
		return sb.toString();
	}

	private static boolean ishex(char ch) {
		if ('0' <= ch && ch <= '9')
			return true;
		if ('a' <= ch && ch <= 'f')
			return true;
		if ('A' <= ch && ch <= 'F')
			return true;
		return false;
	}

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final char[] ESCAPE = "|[],%\r\n".toCharArray();

	public static void main(String[] args) {
		String str = escape("|[],%\r\n");
		System.out.println(str);
		System.out.println(unescape(str));
		System.out.println(unescape("%7C"));
		System.out.println(unescape("%7c"));
	}

	/**
	 *
	 * @param ch
	 *            char to escape
	 * @return escape flag:if true will escape the char,false will not
	 */
	private static int shouldEscape(char ch) {
		for (char c : ESCAPE) {
			if (ch == c)
				return TRUE;// 是转义字符，返回true
		}
		return FALSE;

	}

	/**
	 * toString()
	 * @param value
	 *            object
	 * @return null if the object is null,or escapeString
	 */
	public static String toEscapedString(Object value) {
		return value == null ? null : escape(value.toString());
	}

	/**
	 * 
	 * @param str escaped string
	 * @return unescaped string
	 */
	public static String unescape(String str) {
		// The first pass checks every '%' before anything is built. A '%' needs two hex digits
		// after it, so "%7" or "%G1" throws InvalidParameterException. After this check, the
		// second pass can read i + 1 and i + 2 without bounds checks.
		char[] chas = str.toCharArray();
		int unescapecount = 0;
		for (int i = 0; i < chas.length; i++) {
			if (chas[i] == '%') {
				if (i + 2 >= chas.length) {
					unescapeException(str, i);
				}
				if (!ishex(chas[i + 1]) || !ishex(chas[i + 2])) {
					unescapeException(str, i);
				}
				unescapecount++;
				// Skips the two hex digits so they are not scanned as text.
				i += 2;
			}
		}
		if (unescapecount == 0)
			return str;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chas.length; i++) {
			if (chas[i] == '%') {
				// Any %XX is decoded, not only the chars escape produces, and hex digits may be
				// lowercase ("%7c" also gives '|').
				char unescapeChar = (char) (unhex(chas[i + 1]) << 4 | unhex(chas[i + 2]));
				sb.append(unescapeChar);
				i += 2;
			} else {
				sb.append(chas[i]);
			}
		}

		return sb.toString();
	}

	private static void unescapeException(String str, int i) {
		String errorinfo = "invalid escape " + str + "  at " + i;

		int size = str.length() + 6 + 12;
		char[] maker = new char[size];
		Arrays.fill(maker, ' ');
		// marks the three chars of the bad escape below the message
		Arrays.fill(maker, 15 + i, i + 18, '^');
		PGLog.d(errorinfo);
		PGLog.d(new String(maker));
		throw new InvalidParameterException(errorinfo);
	}

	private static int unhex(final char ch) {
		if ('0' <= ch && ch <= '9')
			return ch - '0';
		if ('a' <= ch && ch <= 'f')
			return ch - 'a' + 10;
		if ('A' <= ch && ch <= 'F')
			return ch - 'A' + 10;
		return 0;
	}

}
