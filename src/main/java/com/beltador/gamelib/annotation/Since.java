package com.beltador.gamelib.annotation;

import java.lang.annotation.Documented;

/**
 * The SDK version that added the element.
 */
@Documented
public @interface Since {
    String value();

    String description() default "";
}
