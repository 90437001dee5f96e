/*
 * Invocation handler for the Device and Network proxies that forwards every call, with its
 * arguments, to one of two targets of the proxied interface. The choice is made per call, not once
 * at creation.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.sdk.device.info.provider.ProviderManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * ***************************************************************
 * ComplianceHandler
 * ***************************************************************
 */
public class ComplianceHandler implements InvocationHandler {
    private final Object mComplianceObj;
    private final Object mNonComplianceObj;

    public ComplianceHandler(Object complianceObj, Object nonComplianceObj) {
        this.mComplianceObj = complianceObj;
        this.mNonComplianceObj = nonComplianceObj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Returns true as soon as ProviderManager.initialize() has started; until then every call
        // goes to the second object.
        if (ProviderManager.getInstance().isInitialized()) {
            return method.invoke(mComplianceObj, args);
        }
        return method.invoke(mNonComplianceObj, args);
    }
}
