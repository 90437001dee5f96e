package com.beltador.gamelib.utils;

/**
 * 转换工具类，主要用于Boxing，UNBoxing
 */
public class Converts {

    /**
     * Converts any {@link Integer} instance to {@code int} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Integer} instance
     * @return <code>int</code> value
     */
    public static int unbox (Integer b) {
        // Null and a real zero give the same result, so callers cannot tell them apart.
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Float} instance to {@code float} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Float} instance
     * @return <code>float</code> value
     */
    public static float unbox (Float b) {
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Double} instance to {@code double} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Double} instance
     * @return <code>double</code> value
     */
    public static double unbox (Double b) {
        // The int literal 0 widens to 0.0 here.
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Long} instance to {@code long} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Long} instance
     * @return <code>long</code> value
     */
    public static long unbox (Long b) {
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Byte} instance to {@code byte} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Byte} instance
     * @return <code>byte</code> value
     */
    public static byte unbox (Byte b) {
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Short} instance to {@code short} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param b {@code Short} instance
     * @return <code>short</code> value
     */
    public static short unbox (Short b) {
        return b == null ? 0 : b;
    }

    /**
     * Converts any {@link Character} instance to {@code char} primitive,
     * returns {@code 0} if any instance is {@code null}.
     * @param c {@code Character} instance
     * @return <code>char</code> value
     */
    public static char unbox (Character c) {
        // Null maps to the char with code 0, not the digit '0'.
        return c == null ? 0 : c;
    }

    /**
     * Converts any {@link Boolean} instance to {@code boolean} primitive,
     * If instance is null returns {@code false}, else returns {@code parsed} value.
     * @param b {@code Boolean} instance
     * @return <code>boolean</code> value
     */
    public static boolean unbox (Boolean b) {
        // Null counts as false.
        return b != null && b;
    }

    /**
     * Don't let anyone instantiate this class.
     */
    private Converts() {
        // Throwing also blocks creation through reflection, not only through ordinary calls.
        throw new UnsupportedOperationException();
    }

}
