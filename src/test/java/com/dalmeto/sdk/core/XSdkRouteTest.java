/*
 * Covers XSdk routing and the service registry. One test checks that routers load from the asset
 * and that an unaccepted route gets ret -9. Another checks that repeating a UI route inside its
 * debounce gets ret -1. Another checks that a router collection stops accept at the first true
 * while preAccept reaches every router. The last two check that a service with no implementation
 * is a no-op proxy, and that a registered subclass is found by its interface and by its own class.
 */
package com.dalmeto.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.XService;
import com.dalmeto.sdk.module.init.GameInitRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSdkRouteTest {
    /**
     * Shared by the routing tests, each of which runs on a fresh test instance.
     */
    private final List<RouterResponse> answers = new ArrayList<>();

    /**
     * Adapts the Kotlin callback of XSdk.route: it records the response and returns Unit.
     */
    private Unit answer(RouterResponse response) {
        answers.add(response);
        return Unit.INSTANCE;
    }

    @Test
    public void routersComeFromTheAssetAndUnacceptedRouteIsMinus9() throws InterruptedException {
        assertTrue(XSpi.findImpl(IRouter.class).stream().anyMatch(r -> r instanceof GameInitRouter));
        XSdk.route("papersdk://api/none", "{\"_seq\":1}", this::answer);
        // the legacy router (last in the list) answers it, after the key config has loaded
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            // idleFor also moves the shadow clock 10 ms, and the real sleep gives the key-config
            // loading thread time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(1, answers.size());
        // ret -1 would mean a dropped route; -9 is the answer for a url no router handles.
        assertEquals(-9, answers.get(0).ret());
    }

    @Test
    public void uiRouteRepeatedWithinItsDebounceIsDropped() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        XSdk.route("papersdk://api/share", "{}", this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        // Sent with no clock advance after the first, so it falls inside the debounce and is
        // answered with -1.
        XSdk.route("papersdk://api/share", "{}", this::answer);
        // 501 ms later the third share is outside the window and is routed like the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(501));
        XSdk.route("papersdk://api/share", "{}", this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        // the repeat is dropped; the first and the one after the debounce are routed alike
        assertEquals(3, answers.size());
        assertEquals(-1, answers.get(1).ret());
        assertEquals(answers.get(0).ret(), answers.get(2).ret());
        assertTrue(answers.get(0).ret() != -1);
    }

    /**
     * Counts its accept and preAccept calls; accept returns the fixed ret given at construction.
     */
    static class Rec implements IRouter {
        final boolean ret;
        int pre;
        int accepted;

        Rec(boolean ret) {
            this.ret = ret;
        }

        @Override
        public boolean accept(RouterRequest request, Callback callback) {
            accepted++;
            return ret;
        }

        @Override
        public void preAccept(RouterRequest request) {
            pre++;
        }

        @Override
        public void postAccept(RouterResponse response) {
        }
    }

    @Test
    public void acceptStopsAtTheFirstTrueWhileHooksReachAll() {
        // Only b and c accept, so accept should stop at b and never reach c.
        Rec a = new Rec(false), b = new Rec(true), c = new Rec(true);
        IRouter all = XSpiUtil.asCollection(Arrays.<IRouter>asList(a, b, c), IRouter.class);
        RouterRequest request = RouterRequest.api("x");
        all.preAccept(request);
        assertTrue(all.accept(request, null));
        // Counts 1, 1, 0: a declined, b accepted, c was skipped.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(a.accepted, b.accepted, c.accepted));
        // preAccept is not cut short: c saw it even though its accept never ran.
        assertEquals(1, c.pre);
        // A collection of no routers accepts nothing.
        assertFalse(XSpiUtil.asCollection(Collections.<IRouter>emptyList(), IRouter.class).accept(request, null));
    }

    interface Probe extends XService {
        boolean ok();
    }

    @Test
    public void serviceWithoutImplementationIsANoOpProxy() {
        // With no implementation, getService still returns an object whose boolean method answers
        // false, while getServiceOrNull gives null.
        assertFalse(XServiceManager.getService(Probe.class).ok());
        assertNull(XServiceManager.getServiceOrNull(Probe.class));
    }

    public interface Counter extends XService {
        int count();
    }

    public static class CounterImpl implements Counter {
        @Override
        public int count() {
            return 1;
        }
    }

    /**
     * Implements Counter only through CounterImpl, so registration must find the interface on a
     * superclass.
     */
    public static class TwoCounter extends CounterImpl {
        @Override
        public int count() {
            return 2;
        }
    }

    @Test
    public void serviceInheritingItsInterfaceIsRegisteredAndFoundByItsClass() {
        TwoCounter service = new TwoCounter();
        XServiceManager.register(service);
        try {
            assertEquals(2, XServiceManager.getService(Counter.class).count());
            // Lookup by the concrete class returns the same instance that was registered.
            assertSame(service, XServiceManager.getServiceOrNull(TwoCounter.class));
        } finally {
            // The registry is static, so the service is removed even when an assertion fails.
            XServiceManager.unregister(service);
        }
    }
}
