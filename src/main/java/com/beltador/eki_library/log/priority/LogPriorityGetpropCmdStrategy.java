/*
 * Gets a log priority string by running getprop for the log.tag.dalremex property. getPriority
 * starts the process, reads its output through readText, then trims the value with a regular
 * expression.
 */
package com.beltador.eki_library.log.priority;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads the log priority from the system property log.tag.dalremex via getprop
@SuppressLint("PrivateApi")
public class LogPriorityGetpropCmdStrategy extends LogPriorityStrategyChain {
    /**
     * Opens the path as a file and hands off to the stream overload; a missing file is printed and
     * yields null.
     */
    public static String readText(String str) {
        try {
            return readText(new FileInputStream(str));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins every line with no separator, so line breaks vanish; the reader, and with it the
     * stream, is closed on return, and read errors yield null.
     */
    public static String readText(InputStream inputStream) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getPriority() {
        System.out.println("getprop log.tag.dalremex");
        try {
            Process process = new ProcessBuilder(new String[]{"getprop", "log.tag.dalremex"}).start();
            String str;
            try {
                str = readText(process.getInputStream());
            } finally {
                // Done in finally so the child process is ended even when reading fails.
                process.destroy();
            }
            // Keeps the first text framed by whitespace on both sides: output "a b c" gives "b",
            // while "D" has no match and is returned as is.
            Matcher matcher = Pattern.compile("\\s+(.*?)\\s+").matcher(str);
            return matcher.find() ? matcher.group(1) : str;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
