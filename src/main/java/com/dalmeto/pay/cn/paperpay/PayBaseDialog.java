/*
 * Base for payment dialogs: non-cancelable with a custom style. On show it records the show time
 * and registers in DeDup.PAY, and on stop it unregisters.
 */
package com.dalmeto.pay.cn.paperpay;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.dedup.DeDup;

public class PayBaseDialog extends Dialog {

    private long mCreateTime;
    protected Context mContext;

    public PayBaseDialog(@NonNull Context context) {
        super(context, R.style.XSDKPayCustomDialog);
        setCancelable(false);
        mContext = context;
    }

    @Override
    public void show() {
        mCreateTime = System.currentTimeMillis();
        super.show();
        // Registered after super.show, so the stack only holds dialogs that have actually been
        // shown.
        DeDup.PAY.remark(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeDup.PAY.unRemark(this);
    }

    /**
     * Whole seconds since the last show, e.g. 2500 ms elapsed gives 2.
     */
    protected long getStayTime(){
        return (System.currentTimeMillis() - mCreateTime)/1000;
    }

}
