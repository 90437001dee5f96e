package com.dalmeto.sdk.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmeto.sdk.ac.ext.AccountType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anti-cheat service over its native libraries (the JNI stand-in of stubs/native). */
@RunWith(RobolectricTestRunner.class)
public class AceServiceImplTest {
    @Test
    public void theServiceReportsWhatTheNativeSideFinds() {
        AceServiceImpl ace = new AceServiceImpl();
        ace.init(7, "key");
        ace.login(AccountType.OTHERS, "100001");
        // the answer AcManager.emulateInfo parses
        assertTrue(ace.emulateInfo().matches("retval=0|retval=1\\|emulator_name=.+"));
        // no scan result before the scan is started
        assertEquals(0, ace.getReportData4(1).getStatus());
        ace.startSecScan();
        assertEquals(1, ace.getReportData4(1).getStatus());
        ace.onAppPause();
        assertNull(ace.getReportData1());
    }
}
