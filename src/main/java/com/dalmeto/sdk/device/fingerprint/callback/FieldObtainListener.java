/*
 * Callback that receives whether field collection succeeded, with the names of the fields that
 * failed.
 */
package com.dalmeto.sdk.device.fingerprint.callback;

import java.util.List;

public interface FieldObtainListener {
    void onFieldObtain(boolean success, List<String> errorFields);
}
