package com.beltador.gamelib.utils.tlog.log.qos;

/**
 * QOS table PingTrace, with the QOSLogin columns.
 */
public class TLogPing extends TLogQosLogin {

    public TLogPing() {
        super(TLog_Ping);
    }
}
