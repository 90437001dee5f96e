/*
 * Creates the duplex WebSocket implementation by reflection from a class that can be replaced
 * globally. The class is held in a static field shared by all callers; when unset, the
 * OkHttp-based class is used. The chosen class must declare a constructor taking Settings and
 * WebSocketListener.
 */
package com.dalmeto.psdk.socket.core.factory;

import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.protocol.WebSocketListener;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.websocket_okhttp.OKHttpWebSocket;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class WebSocketFactory {

    /**
     * Shared across the process; a value set by setWebSocketClass stays in effect for every later
     * getWebSocket call.
     */
    private static Class<? extends DuplexWebSocket> sWebSocketClazz;

    public static void setWebSocketClass(Class<? extends DuplexWebSocket> clazz) {
        sWebSocketClazz = clazz;
    }

    public static DuplexWebSocket getWebSocket(Settings settings, WebSocketListener listener) {
        // The default is assigned once and then persists, so a later setWebSocketClass call still
        // replaces it.
        if (sWebSocketClazz == null) {
            sWebSocketClazz = OKHttpWebSocket.class;
        }
        try {
            // getDeclaredConstructor also finds non-public constructors, but newInstance on one
            // that is not accessible throws IllegalAccessException, which is caught below.
            Constructor<? extends DuplexWebSocket> constructor = sWebSocketClazz.getDeclaredConstructor(new Class[]{Settings.class, WebSocketListener.class});
            return constructor.newInstance(new Object[]{settings, listener});
        } catch (IllegalAccessException e) {
            DuplexLog.printStackTrace(e);
        } catch (InstantiationException e) {
            DuplexLog.printStackTrace(e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException.
            DuplexLog.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            DuplexLog.printStackTrace(e);
        }

        // Reached only after a reflection failure was logged; callers get null rather than an
        // exception.
        return null;
    }

}
