package com.dalmeto.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc Keep 不能混淆
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD,
        ElementType.TYPE, ElementType.METHOD, ElementType.PACKAGE})
public @interface Keep {
}
