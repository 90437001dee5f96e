/*
 * Reads and writes whole files as bytes or as text in a chosen charset. Streams are closed in
 * finally, even when reading or writing throws.
 */
package com.dalmeto.sdk.device.info.util;

import com.alibaba.fastjson.util.IOUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileUtil {
	public static String readUtf(String pathname) throws Exception {
		return read(pathname, StandardCharsets.UTF_8);
	}

	public static String read(String pathname, Charset charset) throws Exception {
		return new String(read(pathname), charset);
	}

	public static byte[] read(String pathname) throws Exception {
		FileInputStream fis = null;
		byte[] b;
		try {
			fis = new FileInputStream(pathname);
			// The buffer is sized from available() and filled by one read call.
			b = new byte[fis.available()];
			// noinspection ResultOfMethodCallIgnored
			fis.read(b);
		} finally {
			IOUtils.close(fis);
		}
		return b;
	}

	public static void write(String pathname, byte[] data) throws Exception {
		FileOutputStream fos = null;
		try {
			// FileOutputStream truncates an existing file, so each write replaces the whole
			// content.
			fos = new FileOutputStream(pathname);
			fos.write(data);
		} finally {
			IOUtils.close(fos);
		}
	}

	public static void writeUtf(String pathname, String utf) throws Exception {
		write(pathname, utf.getBytes(StandardCharsets.UTF_8));
	}
}
