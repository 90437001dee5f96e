/*
 * Function of two arguments that returns a value of R.
 */
package com.dalmeto.sdk.util.function;

/**
 * 二参数函数<br/>
 * <b>效果请参考{@link Callable#call()}</b>
 */
public interface Callable2<Arg1, Arg2, R> {
    R call(Arg1 t1, Arg2 t2);
}
