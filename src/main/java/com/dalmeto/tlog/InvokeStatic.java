package com.dalmeto.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the static method (api on target) that a TLogInvocation method stands for; read at run
 * time by the TLog compat layer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeStatic {
    String api();

    Class<?> target();
}
