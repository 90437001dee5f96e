/*
 * Helpers for generating and checking device identifiers, reading the oversea channel flag and
 * persisting ids to shared preferences.
 */
package com.dalmeto.sdk.device.info.util;

import android.text.TextUtils;

import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.util.Apps;

import java.util.Collection;
import java.util.UUID;

public class Utils {
	public static final String NULL = "null";

	public static String newUUID() {
		return UUID.randomUUID().toString();
	}

	public static String newCompactUUID() {
		return newUUID().replace("-", "");
	}

	public static String formattedId(Object id) {
		// Null, or a value whose string form is empty, becomes the literal "null".
		return id == null ? NULL : TextUtils.isEmpty(id.toString()) ? NULL : id.toString();
	}

	public static boolean isEffectiveId(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		String lowerId = id.toLowerCase();
		// Rejects strings made only of zeros and dashes, plus "unknown" and "null" in any case:
		// "000-0" and "NULL" both give false.
		return !lowerId.matches("[0-]+") && !lowerId.equals("unknown") && !lowerId.equals("null");
	}

	public static boolean getOversea() {
		return ResUtils.getBooleanConfig(Apps.getApplication(), "U8_SDK_OVERSEA_CHANNEL");
	}

	public static boolean isEmpty(Collection collection) {
		return null == collection || collection.isEmpty();
	}

	public static boolean isBoxId(String id) {
		// True for non-empty ids starting with 'b' or 'B'.
		return !TextUtils.isEmpty(id) && (id.charAt(0) == 'b' || id.charAt(0) == 'B');
	}

	@SuppressWarnings("unused")
	public static void printStackTrace() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : stackTraceElements) {
			DLog.e(e.getClassName() + " : " + e.getMethodName());
		}
	}

	public static void persistenceId(String key, String value) {
		String v = SharedPreferUtils.getString(key, null);
		// Writes only when the stored value is not effective and the new one is, so the first
		// effective id saved is kept.
		if (!isEffectiveId(v) && isEffectiveId(value)) {
			SharedPreferUtils.putString(key, value);
			DLog.i(String.format("persistence %s=%s", key, value));
		}
	}

	public static boolean isOversea() {
		// Reads the same config key as getOversea().
		return ResUtils.getBooleanConfig(Apps.getApplication(), "U8_SDK_OVERSEA_CHANNEL");
	}
}
