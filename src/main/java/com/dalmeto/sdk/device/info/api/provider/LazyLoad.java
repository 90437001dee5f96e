/*
 * Type annotation kept at runtime so it can be read by reflection; its autoInit flag is true
 * unless set otherwise.
 */
package com.dalmeto.sdk.device.info.api.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LazyLoad {
    boolean autoInit() default true;
}
