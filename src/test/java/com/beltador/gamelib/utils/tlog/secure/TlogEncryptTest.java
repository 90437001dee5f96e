package com.beltador.gamelib.utils.tlog.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalmeto.android.echotracker.core.secure.ReportEncrypt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlogEncryptTest {

    /** The TLog converter's output is the IV-prefixed ciphertext its EnDecrypt reads back; each call draws a new IV. */
    @Test
    public void tlogBodiesDecryptBackAndDifferPerCall() {
        String log = "{\"part_event\":\"QOSLogin\",\"eventValue6\":\"-1\"}";
        String first = TlogEncrypt.getLogConverter().apply(log);
        assertNotEquals(first, TlogEncrypt.getLogConverter().apply(log));
        assertEquals(log, TlogEncrypt.getEnDecrypt().decrypt(first, "YOUR_AES128_SECRET_KEY"));
        assertEquals("3", TlogEncrypt.getRequestHeader().get("X-Encrypt-Kid"));
    }

    /** Tracker reports use whichever AES strength the platform has and decrypt with the same key. */
    @Test
    public void trackerReportsRoundTrip() {
        String batch = "a\nb";
        assertEquals(batch, ReportEncrypt.decrypt(ReportEncrypt.encrypt(batch)));
    }
}
