/*
 * Computes an MD5 digest of a file's bytes and encodes it as Base64 or as lowercase hex. Both
 * public entry points time the work and log the result. A null return passes through every step: a
 * missing path, a directory or any read failure gives null bytes, and each encoder turns null into
 * null.
 */
package com.beltador.oss.util;

import android.os.SystemClock;
import android.util.Base64;

import com.dalmeto.sdk.oss.util.OssLog;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMD5Utils {

    /**
     * 获取文件的MD5签名并转成Base64编码
     * @param file 文件
     * @return 文件的MD5签名的Base64编码
     */
    public static String getFileMD5Base64(File file) {
        long start = SystemClock.elapsedRealtime();
        byte[] md5Bytes = getFileMD5Bytes(file);
        String fileMd5 = md5BytesToBase64(md5Bytes);
        OssLog.d("fileMd5 = " + fileMd5 +", elapsed time : " + (SystemClock.elapsedRealtime() - start) + " ms");
        return fileMd5;
    }

    /**
     * 获取文件的MD5签名并转成Hex编码
     * @param file 文件
     * @return 文件的MD5签名的Hex编码
     */
    public static String getFileMD5Hex(File file) {
        long start = SystemClock.elapsedRealtime();
        byte[] md5Bytes = getFileMD5Bytes(file);
        String fileMd5 = md5ToHex(md5Bytes);
        OssLog.d("fileMd5 = " + fileMd5 +", elapsed time : " + (SystemClock.elapsedRealtime() - start) + " ms");
        return fileMd5;
    }

    /**
     * Streams the file instead of loading it whole, so memory use stays at one buffer whatever the
     * file size.
     */
    public static byte[] getFileMD5Bytes(File file) {
        //判空
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        byte[] bytes;
        MessageDigest digest;
        FileInputStream in = null;
        // A 102400-byte buffer; update uses only the first len bytes, so the last short read adds
        // no stale data from the previous chunk.
        byte[] buffer = new byte[1024 * 100];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            bytes = digest.digest();
        } catch (Exception e) {
            OssLog.printStackTrace(e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                OssLog.printStackTrace(e);
            }
        }
        return bytes;
    }

    /**
     * 将MD5签名编码成Base64
     * @param md5 md5签名
     * @return md5签名的Base64编码
     */
    public static String md5BytesToBase64(byte[] md5) {
        // Only a 16-byte MD5 digest is encoded; it gives 24 characters ending in "==", and NO_WRAP
        // keeps a trailing newline out of the string.
        if (md5 == null || md5.length != 16) {
            return null;
        }
        return Base64.encodeToString(md5, Base64.NO_WRAP);
    }

    /**
     * 将MD5签名编码成Hex
     * @param md5 md5签名
     * @return md5签名的Hex编码
     */
    public static String md5ToHex(byte[] md5) {
        if (md5 == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (byte b : md5) {
            // Masking with 255 makes the byte unsigned: -1 gives "ff", and 10 gives "a", which the
            // branch below pads to "0a".
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

}
