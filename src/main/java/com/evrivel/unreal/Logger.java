package com.evrivel.unreal;

import android.text.TextUtils;
import android.util.Log;

public class Logger
{
	private static ILoggerCallback callback;
	private static boolean androidLogEnabled = true;
	private static boolean callbackLogEnabled = true;

	private final String tag;
	private final String tagSuffix;
	private boolean hasTagSuffix;

	private static boolean useCombinedTag = false;
	private static boolean tagStale = false;

	private String cachedPrefix;
	private String cachedTag;

	public Logger(String tag)
	{
		this(tag, "");
	}

	public Logger(String tag, String suffix)
	{
		this.tag = tag;
		this.tagSuffix = suffix == null ? "" : suffix;
		hasTagSuffix = !TextUtils.isEmpty(this.tagSuffix);
	}

	/**
	 * Use this to set the callback used to forward log messages
	 *
	 * @param cb to set or null
	 */
	public static void setLoggerCallback(ILoggerCallback cb)
	{
		callback = cb;
	}

	/**
	 * Disables logging to the Android log.
	 */
	public static void disableLogging()
	{
		callbackLogEnabled = androidLogEnabled = false;
	}

	private String withPrefix(String msg)
	{
		if (hasTagSuffix && !useCombinedTag)
		{
			if (cachedPrefix == null || tagStale)
			{
				tagStale = false;
				cachedPrefix = "[" + this.tagSuffix + "] ";
			}
			msg = cachedPrefix + msg;
		}
		return msg;
	}

	private String buildTag()
	{
		if (cachedTag == null || tagStale)
		{
			tagStale = false;
			if (hasTagSuffix && useCombinedTag)
			{
				cachedTag = this.tag + "-" + this.tagSuffix;
			}
			else
			{
				cachedTag = this.tag;
			}
		}

		return cachedTag;
	}

	/**
	 * Forwards debug messages to the Android Logging interface and to the callback ({@link #setLoggerCallback}) if set
	 *
	 * @param msg to log
	 */
	public void debug(final String msg)
	{
		if (androidLogEnabled)
		{
			Log.d(buildTag(), withPrefix(msg));
		}
		ILoggerCallback cb = callback;
		if (cb != null)
		{
			cb.LoggerCallback("D/", buildTag(), withPrefix(msg));
		}
	}

	/**
	 * Forwards error messages to the Android Logging interface and to the callback ({@link #setLoggerCallback}) if set
	 *
	 * @param msg to log
	 */
	public void error(final String msg)
	{
		if (androidLogEnabled)
		{
			Log.e(buildTag(), withPrefix(msg));
		}
		ILoggerCallback cb = callback;
		if (cb != null)
		{
			cb.LoggerCallback("E/", buildTag(), withPrefix(msg));
		}
	}

	/**
	 * Forwards error messages to the Android Logging interface and to the callback ({@link #setLoggerCallback}) if set
	 *
	 * @param msg    to log
	 * @param tr     to output with the message
	 */
	public void errorWithThrowable(final String msg, Throwable tr)
	{
		if (androidLogEnabled)
		{
			Log.e(buildTag(), withPrefix(msg), tr);
		}
		ILoggerCallback cb = callback;
		if (cb != null)
		{
			cb.LoggerCallback("E/", buildTag(), withPrefix(msg));
		}
	}

	/**
	 * Forwards verbose messages to the Android Logging interface and to the callback ({@link #setLoggerCallback}) if set
	 *
	 * @param msg to log
	 */
	public void verbose(final String msg)
	{
		if (androidLogEnabled)
		{
			Log.v(buildTag(), withPrefix(msg));
		}
		ILoggerCallback cb = callback;
		if (cb != null)
		{
			cb.LoggerCallback("V/", buildTag(), withPrefix(msg));
		}
	}

	/**
	 * Forwards warning messages to the Android Logging interface and to the callback ({@link #setLoggerCallback}) if set
	 *
	 * @param msg to log
	 */
	public void warning(final String msg)
	{
		if (androidLogEnabled)
		{
			Log.w(buildTag(), withPrefix(msg));
		}
		ILoggerCallback cb = callback;
		if (cb != null)
		{
			cb.LoggerCallback("W/", buildTag(), withPrefix(msg));
		}
	}

	/**
	 * Receives forwarded log messages
	 */
	public interface ILoggerCallback
	{
		void LoggerCallback(String logLevel, String tag, String msg);
	}
}
