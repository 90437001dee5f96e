/*
 * Lazily creates the single BffPayService behind IBffPay with double-checked locking; the volatile
 * field publishes the finished instance to other threads.
 */
package com.dalmeto.bffpay.api;

/**
 * Factory of the pay service.
 */
public class BffPayManager {
    private static volatile IBffPay s_bffPay;

    public static IBffPay getBffPayService() {
        if (s_bffPay == null) {
            synchronized (BffPayManager.class) {
                if (s_bffPay == null)
                    s_bffPay = new BffPayService();
            }
        }
        return s_bffPay;
    }
}
