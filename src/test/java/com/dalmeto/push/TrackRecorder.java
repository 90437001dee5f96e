/*
 * Swaps the static tracker behind EchoTracker.getInstance() for a reflection proxy of IEchoTracker
 * that records the properties of every two-argument track call whose event name matches. The
 * constructor stores the old tracker and installs the proxy, and close puts the old tracker back.
 * Create it before the code under test runs and close it afterwards, as try-with-resources does.
 */
package com.dalmeto.push;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Puts a recording tracker behind EchoTracker.getInstance() (the properties of each track(event, params))
 * until closed.
 */
public class TrackRecorder implements AutoCloseable {
    /**
     * Properties in call order, appended by the proxy's handler and read by tests and extra.
     */
    public final List<JSONObject> tracked = new ArrayList<>();
    private final Field field;
    private final Object previous;

    public TrackRecorder(String event) throws Exception {
        field = EchoTracker.class.getDeclaredField("sEchoTracker");
        field.setAccessible(true);
        // The field is static, so the null receiver reads it; the saved value is what close
        // restores.
        previous = field.get(null);
        field.set(null, Proxy.newProxyInstance(IEchoTracker.class.getClassLoader(), new Class<?>[]{IEchoTracker.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("track") && args.length == 2 && event.equals(args[0])) {
                        tracked.add(((TrackParams) args[1]).getProperties());
                    }
                    // Every interface call, recorded or not, answers null.
                    return null;
                }));
    }

    /** The "extra" object of the i-th tracked event. */
    public JSONObject extra(int i) throws Exception {
        // The "extra" property is itself a JSON string, so it is parsed again; an index past the
        // recorded count throws.
        return new JSONObject(tracked.get(i).getString("extra"));
    }

    @Override
    public void close() throws Exception {
        field.set(null, previous);
    }
}
