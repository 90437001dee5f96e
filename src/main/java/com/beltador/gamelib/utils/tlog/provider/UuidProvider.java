package com.beltador.gamelib.utils.tlog.provider;

import java.util.UUID;

/**
 * A fresh random id on every call.
 */
public class UuidProvider {

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
