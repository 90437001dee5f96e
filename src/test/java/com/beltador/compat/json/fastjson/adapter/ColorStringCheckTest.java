/*
 * Checks that ColorStringCheck, used as a fastjson deserializer on a String field, passes a hex
 * color through unchanged. Other text must be rejected with a JSONException whose message names
 * both the field and the bad value.
 */
package com.beltador.compat.json.fastjson.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorStringCheckTest {
    public static class Bean {
        @JSONField(deserializeUsing = ColorStringCheck.class)
        public String buttonColor;
    }

    @Test
    public void acceptsAColorAndNamesTheFieldOfABadOne() {
        assertEquals("#ED5B59", JSON.parseObject("{\"buttonColor\":\"#ED5B59\"}", Bean.class).buttonColor);
        try {
            JSON.parseObject("{\"buttonColor\":\"red-ish\"}", Bean.class);
            fail();
        } catch (JSONException e) {
            // The expected text may be in the exception's message or in its cause's message, so
            // both are joined before the search. The joined text is also shown if the assertion
            // fails.
            String all = e.getMessage() + (e.getCause() == null ? "" : e.getCause().getMessage());
            assertTrue(all, all.contains("buttonColor: invalid color: red-ish"));
        }
    }
}
