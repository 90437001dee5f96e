package com.beltador.gamelib.permission;

/**
 * Receives the outcome of a request: 0 granted, -1 denied, -2 empty result, -16 unsupported.
 */
public interface IPermissionGrantCallback {
    void result(int ret);
}
