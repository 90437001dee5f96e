package com.dalmeto.cross.imp;

/**
 * Holds the one cross service of the process.
 */
public class CrossServiceManager {
    private static final CrossService sCrossService = new CrossService();

    public static CrossService getCrossService() {
        return sCrossService;
    }
}
