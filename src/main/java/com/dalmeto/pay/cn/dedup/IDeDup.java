/*
 * Tracks marked objects so callers can tell whether any is active.
 */
package com.dalmeto.pay.cn.dedup;

public interface IDeDup<T> {

    void remark(T object);

    void unRemark(T object);

    T peek();

    boolean isIdle();

    boolean isBusy();

}
