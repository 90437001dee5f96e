package com.beltador.gamelib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A short toast in the middle of the screen, shown on the main thread.
     */
    public static void dzCenterToast(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    /**
     * A short toast at the bottom of the screen, shown on the main thread.
     */
    public static void bottomToastOnUiThread(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM);
    }

    private static void show(final Context context, final String msg, final int gravity) {
        if (context == null || msg == null) {
            return;
        }
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                if (gravity == Gravity.CENTER) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
