package com.beltador.gamelib.utils.tlog.log.qos;

/**
 * QOS table PackageUpdate, with the QOSLogin columns.
 */
public class TLogPackageUpdate extends TLogQosLogin {

    public TLogPackageUpdate() {
        super(TLog_PackageUpdate);
    }
}
