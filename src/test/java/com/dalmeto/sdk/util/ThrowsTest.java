/*
 * Checks that Throws.rootCause follows the cause chain to the innermost throwable, and returns a
 * throwable without a cause as itself.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ThrowsTest {
    @Test
    public void rootCauseIsTheInnermostCause() {
        IllegalStateException root = new IllegalStateException("root");
        RuntimeException outer = new RuntimeException("outer", new IllegalArgumentException("mid", root));
        assertSame(root, Throws.rootCause(outer));
        assertSame(root, Throws.rootCause(root));
    }
}
