/*
 * Checks ProtocolListCheck.getErrorMessage on protocol lists: an empty list, an entry with an
 * empty url (reported by its index) and the limit on the total length of the names, with null
 * meaning the list passes.
 */
package com.beltador.pcsdktp.compat.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beltador.pcsdktp.compat.ProtocolInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 28 (login ui config): the protocol list rules. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolListCheckTest {

    private static ProtocolInfo info(String name, String url) {
        ProtocolInfo p = new ProtocolInfo();
        p.setName(name);
        p.setUrl(url);
        return p;
    }

    @Test
    public void rules() {
        ProtocolListCheck check = new ProtocolListCheck();
        assertEquals("协议不可缺省", check.getErrorMessage(Collections.emptyList()));
        // The index is zero-based, so the second entry is reported as protocols[1].
        assertEquals("protocols[1].url is empty",
                check.getErrorMessage(Arrays.asList(info("a", "u"), info("b", ""))));
        // Three 10-character names add up to 30 and pass; making the last one 11 characters gives
        // the 10 + 10 + 11 = 31 shown in the next message.
        assertNull(check.getErrorMessage(Arrays.asList(info("0123456789", "u"), info("0123456789", "u"), info("0123456789", "u"))));
        assertEquals("协议名称总长度不能超过30(含书名号), 当前31",
                check.getErrorMessage(Arrays.asList(info("0123456789", "u"), info("0123456789", "u"), info("01234567890", "u"))));
    }
}
