/*
 * Router URLs; the pay code here answers only through PAY.
 */
package com.dalmeto.pay.cn;

public interface RouterUrlType {
    String QUERY_PRODUCT = "papersdk://api/pay/productinfo";
    String PAY = "papersdk://api/pay/buy";
    String ORDER_COMPLETE = "papersdk://api/pay/ordercomplete";
}
