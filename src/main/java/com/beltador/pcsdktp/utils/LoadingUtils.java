/*
 * Shows and hides at most one tracked LoadingDialog, doing all show and dismiss work on the main
 * thread. Each show first dismisses the dialog held in the shared weak reference and then stores
 * the new one. Dismiss clears that reference, and isShowing reads it.
 */
package com.beltador.pcsdktp.utils;

import android.app.Activity;
import android.content.Context;

import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.DALREMEX;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingUtils {

    /**
     * Weak, so a dialog whose context is gone can still be collected; a null or cleared reference
     * means nothing is tracked.
     */
    private static WeakReference<LoadingDialog> sLoadingDialogRef;


    public static void showLoading(){
        Activity activity = DALREMEX.getInstance().getActivity();
        // With no Activity, or a destroyed one, this call shows nothing.
        if(activity != null && !activity.isDestroyed()){
            showLoading(activity);
        }
    }

    public static void showLoading(Context context){
        showLoading(context, null);
    }

    public static void showLoading(Context context, String hint){
        // Runs on the main thread, so the dialog is created there whatever thread calls this.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Dismisses the previous dialog first so two loading dialogs never stack and the
                // old one is not orphaned.
                innerDismissLoading();

                try {
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.setHint(hint)
                            .show();

                    // Stored only after show succeeds; if construction or show throws, the
                    // reference stays null from the dismiss above.
                    sLoadingDialogRef = new WeakReference<>(loadingDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void dismissLoading(){
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                innerDismissLoading();
            }
        });
    }

    private static void innerDismissLoading(){
        try {
            if(sLoadingDialogRef != null){
                LoadingDialog loadingDialog = sLoadingDialogRef.get();
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                // Cleared even when the dialog was already collected, so the next call starts
                // clean.
                sLoadingDialogRef = null;
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Not posted to the main thread, so it reads the reference as it is at the moment of the call.
     */
    public static boolean isShowing(){
        if(sLoadingDialogRef != null){
            LoadingDialog loadingDialog = sLoadingDialogRef.get();
            if(loadingDialog != null){
                return loadingDialog.isShowing();
            }
        }

        return false;
    }
}
