package com.valneria.apm.reporter;

public class RequestImp {

    /** Names in a cloud-control strategy map that are APM switches (upper-case keys). */
    public static boolean IsCloudControlFiled(String name) {
        return name != null && !name.isEmpty() && name.equals(name.toUpperCase());
    }
}
