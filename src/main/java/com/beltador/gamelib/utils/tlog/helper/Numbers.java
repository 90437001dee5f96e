/*
 * Ranks numeric types in a widening chain: each constant accepts its own classes and, through its
 * delegate, every class accepted by the constants declared before it. fromType scans the constants
 * in declaration order and returns the first whose chain accepts the class, which is the narrowest
 * match, or None if nothing matches. convert then turns a Number into the representation of the
 * chosen constant.
 */
package com.beltador.gamelib.utils.tlog.helper;

import com.beltador.gamelib.annotation.Since;

import java.math.BigDecimal;
import java.math.BigInteger;

@Since("1.9.8")
public enum Numbers {
    /**
     * Passing only null gives a null delegate and an empty accepts array, so None accepts no class
     * and is what fromType returns when nothing matches.
     */
    None(null),
    BYTE(None, byte.class, Byte.class),
    SHORT(BYTE, short.class, Short.class),
    INT(SHORT, int.class, Integer.class),
    LONG(INT, long.class, Long.class),
    BigInt(LONG, BigInteger.class),
    FLOAT(BigInt, float.class, Float.class),
    DOUBLE(FLOAT, double.class, Double.class),
    BigDec(DOUBLE, BigDecimal.class),
    ;


    /**
     * True when target lies within source's chain. For (Long.class, Integer.class), fromType gives
     * LONG, whose chain reaches INT, so the result is true; swapped, INT's chain never reaches
     * LONG, so it is false.
     */
    public static boolean isAssignableFrom(Class<?> source, Class<?> target) {
        return fromType(source).isAssignableFrom(target);
    }

    public static Object convert(Class<?> target, Object source) {
        return fromType(target).convert(source);
    }

    public boolean isAssignableFrom(Class<?> other) {
        return getAssignableType(other) != null;
    }

    public Object convert(Object from) {
        if ((this == None) || (from == null)){
            return from;
        }

        Class<?> sourceType = from.getClass();
        if (sourceType.isPrimitive()) {
            return from;
        } else if (!(from instanceof Number)) {
            // Non-numeric input such as a String yields null rather than an exception.
            return null;
        }

        switch (this){
            case BYTE:
                return ((Number)from).byteValue();
            case SHORT:
                return ((Number)from).shortValue();
            case INT:
                return ((Number)from).intValue();
            case LONG:
                return ((Number)from).longValue();
            case BigInt:{
                if(BigInteger.class.isAssignableFrom(sourceType)) {
                    return from;
                }
                // Parses the decimal text, so a fractional value such as 2.5 throws
                // ArithmeticException.
                return new BigDecimal(from.toString()).toBigIntegerExact();
            }
            case FLOAT:
                return ((Number)from).floatValue();
            case DOUBLE:
                return ((Number)from).doubleValue();
            case BigDec:{
                if(BigDecimal.class.isAssignableFrom(sourceType)) {
                    return from;
                }
                // Built from the decimal text, so a Float 0.1f becomes exactly 0.1 rather than its
                // binary expansion. A Double NaN or infinity has no decimal text form and throws
                // NumberFormatException.
                return new BigDecimal(from.toString());
            }
        }

        return null;
    }

    Numbers(Numbers delegate, Class<?>... accepts) {
        this.delegate = delegate;
        this.accepts = accepts;
    }

    public static Numbers fromType(Class<?> target) {
        for (Numbers value : values()) {
            if (value.getAssignableType(target) != null) {
                return value;
            }
        }
        return None;
    }

    private final Numbers delegate;
    private final Class<?>[] accepts;

    /**
     * Tries this constant's own classes first, then walks the delegate chain, and returns the
     * accepted class that matched. Subclasses count as a match, so a subclass of BigInteger
     * matches BigInt.
     */
    public Class<?> getAssignableType(Class<?> other) {
        if (accepts != null) {
            for (Class<?> type : accepts) {
                if (other == type ||
                        type.isAssignableFrom(other)) {
                    return type;
                }
            }
        }
        if (delegate != null) {
            return delegate.getAssignableType(other);
        }
        return null;
    }

}
