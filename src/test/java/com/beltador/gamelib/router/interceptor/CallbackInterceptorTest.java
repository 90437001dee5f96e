package com.beltador.gamelib.router.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * PCRouter.router(url, params, callback): the route's next result goes to the callback instead of
 * the listener, once; later results on the url go on as usual.
 */
public class CallbackInterceptorTest {

    @Test
    public void takesOnlyTheNextResultOfItsRoute() {
        List<String> got = new ArrayList<>();
        CallbackInterceptor.asCallback("papersdk://api/permission/compliancerequest", (route, result) -> got.add(result));
        CallbackInterceptor interceptor = new CallbackInterceptor();

        assertFalse(interceptor.intercept("papersdk://api/permission/check", "{\"ret\":0}"));
        assertTrue(interceptor.intercept("papersdk://api/permission/compliancerequest", "{\"ret\":0}"));
        assertFalse(interceptor.intercept("papersdk://api/permission/compliancerequest", "{\"ret\":1}"));
        assertEquals(1, got.size());
    }
}
