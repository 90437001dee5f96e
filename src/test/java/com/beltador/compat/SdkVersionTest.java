/*
 * Checks SdkVersion ordering: parts compare as numbers and a missing trailing part counts as zero.
 */
package com.beltador.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkVersionTest {
    @Test
    public void comparesPartsAsNumbersAndMissingPartsAsZero() {
        assertTrue(SdkVersion.compare("3.0.10", "3.0.9") > 0);
        // The missing fourth part of 1.9.6 is 0, and 0 is less than 7.
        assertTrue(SdkVersion.compare("1.9.6", "1.9.6.7") < 0);
        assertTrue(SdkVersion.eq("1.9.7", "1.9.7.0"));
        assertTrue(SdkVersion.gt("1.8.9"));
        assertFalse(SdkVersion.lt("3.0.0"));
    }
}
