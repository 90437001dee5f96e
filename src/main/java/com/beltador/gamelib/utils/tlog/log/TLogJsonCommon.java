package com.beltador.gamelib.utils.tlog.log;

/**
 * A table the SDK does not define (JSON lite): the common fields plus the caller's parameters.
 */
public class TLogJsonCommon extends CommonLog {

    public TLogJsonCommon(String name) {
        super(name);
    }
}
