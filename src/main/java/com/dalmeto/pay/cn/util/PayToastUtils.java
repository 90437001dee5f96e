/*
 * Shows a centered toast from any thread by posting the work to the main thread. The activity is
 * fetched only when the post runs, and if none is present then, the toast is skipped.
 */
package com.dalmeto.pay.cn.util;

import android.app.Activity;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.MainThreadUtil;
import com.beltador.gamelib.utils.ToastUtils;

public class PayToastUtils {

    public static void dzCenterToast(final String tips) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = DALREMEX.getInstance().getActivity();
                if (activity != null) {
                    ToastUtils.dzCenterToast(activity, tips);
                }
            }
        });
    }
}
