package com.beltador.gamelib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read from the Retrofit method by JiYanRiskInterceptor: jiYan false lets the request pass without
 * the Geetest check.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RiskCheckConfig {
    boolean jiYan() default true;
}
