/*
 * Action on two values, of Arg1 and Arg2, returning nothing.
 */
package com.dalmeto.sdk.util.function;

public interface Runnable2<Arg1, Arg2> {
    void run(Arg1 t1, Arg2 t2);
}
