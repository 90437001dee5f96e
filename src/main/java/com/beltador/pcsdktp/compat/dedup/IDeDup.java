/*
 * Contract for marking and unmarking keys, reading the newest mark, and asking whether any mark
 * remains.
 */
package com.beltador.pcsdktp.compat.dedup;

public interface IDeDup<T> {

    void remark(T key);

    void unRemark(T key);

    T peek();

    boolean isIdle();

    boolean isBusy();
}
