/*
 * Exposes two static values built through Lazy wrappers: a random UUID string as the first-active
 * request id and a session id from SystemUtils.createEventId.
 */
package com.dalmeto.sdk.device.info.util;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.lazy.Lazy;

public class TLogLazy {
	private static final Lazy<String> firstActiveEventRequestId = Lazy.lazy(Utils::newUUID);
	private static final Lazy<Long> sessionId = Lazy.lazy(SystemUtils::createEventId);

	public static String getFirstActiveRequestId() {
		return firstActiveEventRequestId.getValue();
	}

	public static Long getSessionId() {
		return sessionId.getValue();
	}
}
