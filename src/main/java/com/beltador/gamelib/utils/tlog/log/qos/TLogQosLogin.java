package com.beltador.gamelib.utils.tlog.log.qos;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.log.CommonLog;

/**
 * QOS table: the common fields, the result and ten free event values (those after eventValue5
 * are the caller's).
 */
public class TLogQosLogin extends CommonLog {

    private static final float Index = 51f;

    @FieldOrder(45)
    public String eventResult;
    @FieldOrder(46)
    public String eventValue1;
    @FieldOrder(47)
    public String eventValue2;
    @FieldOrder(48)
    public String eventValue3;
    @FieldOrder(49)
    public String eventValue4;
    @FieldOrder(Index)
    public String eventValue5;
    @FieldOrder(52)
    public String eventValue6;
    @FieldOrder(53)
    public String eventValue7;
    @FieldOrder(54)
    public String eventValue8;
    @FieldOrder(55)
    public String eventValue9;
    @FieldOrder(56)
    public String eventValue10;

    public TLogQosLogin() {
        this(TLog_QosLogin);
    }

    protected TLogQosLogin(String name) {
        super(name);
    }

    /**
     * Declared here so the tables below, which share these columns, get it too.
     */
    @Override
    public float getLastLocalIndex() {
        return Index;
    }
}
