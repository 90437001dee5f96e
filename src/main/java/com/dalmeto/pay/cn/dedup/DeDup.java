/*
 * Holds the shared weak-reference stack that payment dialogs register in while shown.
 */
package com.dalmeto.pay.cn.dedup;

import android.view.Window;

public class DeDup {

    /**
     *
     * 支付去重,采用弱引用堆栈的方式去重.
     * 防止多拉起支付的BUG出现
     */
    public static final WeakRefListDeDup<Window.Callback> PAY = new WeakRefListDeDup<>();

}
