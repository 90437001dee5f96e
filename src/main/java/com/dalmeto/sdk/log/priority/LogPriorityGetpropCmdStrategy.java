/*
 * Gets the log priority by running getprop on a fixed property key and returning the trimmed
 * output, or null if the process cannot start. readText joins the output lines with no separator.
 */
package com.dalmeto.sdk.log.priority;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogPriorityGetpropCmdStrategy extends LogPriorityStrategyChain {

	@Override
	public String getPriority() {
		String key = "log.tag.dalremex";
		System.out.println("getprop " + key);

		try {
			Process process = new ProcessBuilder().command("getprop", key).start();
			try {
				String log = readText(process.getInputStream());
				// Takes the first text surrounded by whitespace: "  V  " yields "V", while "V"
				// with no surrounding whitespace falls through and is returned whole.
				Matcher m = Pattern.compile("\\s+(.*?)\\s+").matcher(log);

				return m.find() ? m.group(1) : log;
			} finally {
				// Destroyed in finally so the child process is released even if reading throws.
				process.destroy();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static String readText(String pathname) {
		try {
			return readText(new FileInputStream(pathname));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String readText(InputStream inputStream) {
		try {
			// The reader is closed by try-with-resources, which also closes the wrapped stream.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
