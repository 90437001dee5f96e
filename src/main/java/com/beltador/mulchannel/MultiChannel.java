/*
 * getChannelInfo opens the APK read-only and finds the end-of-central-directory record to get the
 * central directory offset. It checks the signing block footer just before that offset and walks
 * the block's id and value pairs for the Walle id. The value found is parsed as JSON and cached
 * per path. A missing record, a missing footer or a missing id yields null, and null is not
 * cached.
 */
package com.beltador.mulchannel;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the channel info that Walle packaging writes into the APK Signing Block (id 0x71777777,
 * a JSON object such as {"channel":"x"}).
 */
public class MultiChannel {
    private static final int WALLE_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final Map<String, Map<String, Object>> CACHE = new ConcurrentHashMap<>();

    /**
     * Sent with verification-code requests.
     */
    public static int mock;

    public static int getMock() {
        return mock;
    }

    /**
     * The channel map of the APK at apkPath, or null when it has none. With useCache, a map read
     * before for the same path is returned again.
     */
    public static Map<String, ?> getChannelInfo(String apkPath, boolean useCache) throws IOException {
        // Entries are only ever added, so a hit stays valid. With useCache false the file is read
        // again, and a map found there replaces the cached one.
        if (useCache && CACHE.containsKey(apkPath)) {
            return CACHE.get(apkPath);
        }
        Map<String, Object> info = null;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            String json = readWalleValue(apk);
            if (json != null) {
                info = JSON.parseObject(json);
            }
        }
        if (info != null) {
            CACHE.put(apkPath, info);
        }
        return info;
    }

    private static String readWalleValue(RandomAccessFile apk) throws IOException {
        long cdOffset = centralDirectoryOffset(apk);
        // A signing block needs its 8-byte leading size, pairs and a 24-byte footer before the
        // directory, so a smaller offset cannot hold one; the -1 returned for a missing record
        // also ends here.
        if (cdOffset < 32) {
            return null;
        }
        // The 24 bytes before the central directory are the block's trailing size followed by the
        // two 8-byte magic halves.
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        // blockSize counts everything after the leading size, so it must cover the footer and
        // leave 8 bytes before the block for that size.
        if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI
                || blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        // The pairs run from cdOffset - blockSize up to the footer; for example, blockSize 4120
        // gives 4096 bytes of pairs.
        ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // Each pair is an 8-byte length covering a 4-byte id plus the value bytes, so a length
            // below 4 or past the remaining bytes ends the search with null.
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) (length - 4)];
            pairs.get(value);
            if (id == WALLE_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        // The record is 22 bytes plus a comment of at most 65535 bytes, so only that tail is
        // searched, and a smaller file is read whole.
        int scan = (int) Math.min(fileSize, 22 + 0xffff);
        ByteBuffer tail = read(apk, fileSize - scan, scan);
        // Scans backwards from the last place a 22-byte record fits, so the match nearest the end
        // of the file wins.
        for (int i = scan - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                // The directory offset is read as unsigned 32 bits, so values at or above 2^31
                // stay positive.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        // readFully throws when the file has fewer bytes than requested; ZIP fields are
        // little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
