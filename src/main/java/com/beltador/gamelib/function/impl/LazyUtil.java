/*
 * Holds a unique sentinel marking a lazy value not yet computed.
 */
package com.beltador.gamelib.function.impl;

class LazyUtil {
    static final Object UNINITIALIZED_VALUE = new Object();
}
