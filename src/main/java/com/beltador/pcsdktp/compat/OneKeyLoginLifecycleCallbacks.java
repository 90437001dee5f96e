/*
 * Watches activity lifecycles to adjust the one-key login screens and to record which of them is
 * showing. For the three auth activity classes, creation hooks a one-shot layout listener that
 * wires up the agreement checkbox and the protocol text. Each resume marks the activity in
 * DeDup.LOGIN, which PaperRouterInterceptor checks before letting a login route through. The mark
 * is dropped when the activity's window detaches or the activity is destroyed.
 */
package com.beltador.pcsdktp.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.auth.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.beltador.compat.wrapper.WindowCallbackWrapper;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.utils.ProtocolsKt;

public class OneKeyLoginLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isAuthActivity(activity)) {
            // Deferred to the first global layout, since the login views may not be in place yet
            // when this callback runs.
            HookOnGlobalLayoutListener.hook(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isAuthActivity(activity)) {
            DeDup.LOGIN.remark(activity);

            // window destroy
            Window window = activity.getWindow();
            Window.Callback callback = window.getCallback();
            // Runs on every resume, so each resume wraps the current callback once more; the
            // wrapper drops the mark when the window detaches, and onActivityDestroyed drops it
            // too.
            window.setCallback(new WindowCallbackWrapper(callback) {
                @Override
                public void onDetachedFromWindow() {
                    DeDup.LOGIN.unRemark(activity);
                    super.onDetachedFromWindow();
                }
            });
        }
    }

    private static boolean isAuthActivity(Activity activity) {
        Class<? extends Activity> activityClass = activity.getClass();
        // Exact class comparison, so subclasses of these activities are not matched.
        return activityClass == LoginAuthActivity.class
                || activityClass == AuthWebVeiwActivity.class
                || activityClass == com.cmic.sso.sdk.view.LoginAuthActivity.class;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every destroyed activity, whether or not isAuthActivity matched it.
        DeDup.LOGIN.unRemark(activity);
    }

    private static class HookOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View content;

        static void hook(Activity activity) {
            View content = activity.findViewById(android.R.id.content);
            content.getViewTreeObserver().addOnGlobalLayoutListener(new HookOnGlobalLayoutListener(content));
        }

        public HookOnGlobalLayoutListener(View content) {
            this.content = content;
        }

        public final <T extends View> T findViewById(int id) {
            return content.findViewById(id);
        }

        @Override
        public void onGlobalLayout() {
            // Any exception, such as a null view when one of the ids is absent, ends the setup
            // silently; steps already done stay applied.
            try {
                // Removed first so the setup runs only on the first layout pass and later layouts
                // leave the views alone.
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                String confirmType = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "ONE_KEY_LOGIN_CONFIRM_TYPE");

                ViewGroup login = findViewById(R.id.authsdk_login_view);
                ViewGroup protocolView = findViewById(R.id.authsdk_protocol_view);
                View checkBoxContainer = findViewById(R.id.authsdk_checkbox_view);
                if (checkBoxContainer instanceof ViewGroup) {
                    // checkbox
                    View checkBox = ((ViewGroup) checkBoxContainer).getChildAt(0);
                    if (checkBox instanceof CheckBox) {
                        // With this config value equal to "1", the login view's activated state
                        // follows the checkbox, both at setup and on each change; other values
                        // leave it untouched.
                        if (TextUtils.equals("1", confirmType)) {
                            login.setActivated(((CheckBox) checkBox).isChecked());
                        }
                        ((CheckBox) checkBox).setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (TextUtils.equals("1", confirmType)) {
                                login.setActivated(isChecked);
                            }
                            // Each toggle is reported whatever the config value, with the chosen
                            // string marking whether the box is now checked.
                            String agree = isChecked ? "argee" : "rejectProt";
                            LoginReport.event("automatic", "automatic_argeeProt_click", 1, 0L, agree, "");
                        });
                    }
                }

                // Only a TextView in the protocol view's second child slot is processed; any other
                // view is skipped.
                View view = protocolView.getChildAt(1);
                if (view instanceof TextView) {
                    ProtocolsKt.prettyBreakTextDirect((TextView) view);
                }
            } catch (Exception ignored) {

            }
        }
    }
}
