/*
 * Holds one engine built when the class loads; every getEngine call returns that instance.
 */
package com.dalmeto.psdk.socket.api;

import com.dalmeto.psdk.socket.core.impl.DuplexEngineImpl;

/**
 * The process-wide long connection engine.
 */
public class Duplex {

    private static final IDuplexEngine ENGINE = new DuplexEngineImpl();

    public static IDuplexEngine getEngine() {
        return ENGINE;
    }
}
