/*
 * Writes a minimal APK tail to a temp file and checks that MultiChannel.getChannelInfo reads the
 * channel JSON stored in its signing block, then returns null once the file is overwritten with
 * zeros.
 */
package com.beltador.mulchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class MultiChannelTest {
    /** An APK tail: signing block holding the Walle pair, an empty central directory, the EOCD. */
    private static File apk(byte[] value) throws Exception {
        // The pair region holds an 8-byte length and a 4-byte id before the value, so its size is
        // 12 plus the value length.
        int pairs = 12 + value.length;
        // The layout is 10 padding bytes, the block's leading size, the pair, then the trailing
        // size plus the 16-byte magic (8 + 16 = 24), then a 22-byte end record.
        ByteBuffer b = ByteBuffer.allocate(10 + 8 + pairs + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[10]).putLong(pairs + 24).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The central directory is empty, so its offset is exactly where the signing block ends,
        // which is where a reader looks back from to find the block.
        int cdOffset = b.position();
        b.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(cdOffset).putShort((short) 0);
        File f = File.createTempFile("walle", ".apk");
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void readsTheChannelJsonOfTheSigningBlock() throws Exception {
        File f = apk("{\"channel\":\"taptap\",\"packTime\":\"20240101\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("taptap", MultiChannel.getChannelInfo(f.getPath(), false).get("channel"));
        // Sixty-four zero bytes hold no end record, so no signing block can be located.
        Files.write(f.toPath(), new byte[64]);
        assertNull(MultiChannel.getChannelInfo(f.getPath(), false));
    }
}
