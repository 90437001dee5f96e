/*
 * Callback a sub-mode uses to report that the user cancelled.
 */
package com.dalmeto.update.submode.api;

public interface IUpdateCallback {

    void onCancel();

}
