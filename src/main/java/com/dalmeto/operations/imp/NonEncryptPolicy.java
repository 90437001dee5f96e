/*
 * Wraps another encryption policy but reports every request as not to be encrypted. Methods it
 * does not override are left to EncryptPolicyWrapper.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.sdk.bff.EncryptPolicy;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

class NonEncryptPolicy extends EncryptPolicyWrapper {
    NonEncryptPolicy(EncryptPolicy delegate) {
        super(delegate);
    }

    @Override
    public boolean encrypt(@NotNull Request request) {
        return false;
    }
}
