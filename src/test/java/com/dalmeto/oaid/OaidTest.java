/*
 * Without the vendor SDK, Oaid.init returns ERROR_UNKNOWN_SDK and reports an empty version and no
 * need for a certificate. It still calls its listener exactly once, with supported false and a
 * supplier whose OAID is null.
 */
package com.dalmeto.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidTest {
    @Test
    public void withoutTheVendorSdkInitReportsUnsupportedThroughTheFallback() throws Throwable {
        // Every listener call is collected so the test can check there was exactly one.
        List<IdSupplier> answers = new ArrayList<>();
        int ret = Oaid.init(RuntimeEnvironment.getApplication(), (supported, supplier) -> {
            assertFalse(supported);
            answers.add(supplier);
        });
        assertEquals("", Oaid.getVersion());
        assertFalse(Oaid.getNeedCert());
        assertEquals(ErrorCode.ERROR_UNKNOWN_SDK.getCode(), ret);
        assertEquals(1, answers.size());
        assertNull(answers.get(0).getOAID());
    }
}
