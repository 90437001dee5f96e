/*
 * Holds one typed id value: initialise it, read it with getValue and store it with setValue; the
 * fallback provider reports false from hasEnv.
 */
package com.dalmeto.sdk.device.info.api.provider;

public interface IProvider<T> {
    boolean hasEnv();

    void initialize();

    T getValue();

    void setValue(Object result); //设置结果值
}
