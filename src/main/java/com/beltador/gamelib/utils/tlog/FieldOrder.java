/*
 * Runtime field annotation carrying a sort value, which may be fractional or negative, plus a
 * custom flag, a format pattern defaulting to "%s" and an ignored flag.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.gamelib.annotation.Since;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldOrder {
    // 注意：该项可为分数或负数
    float value(); // 排序值
    @Since("2.0.5")
    boolean custom() default false; // 是否为自定义字段
    String format() default "%s";
    boolean ignored() default false;
}
