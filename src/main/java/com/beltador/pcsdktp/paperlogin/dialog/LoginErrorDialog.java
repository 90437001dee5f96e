/*
 * A login-failure dialog. Its message can be replaced through setPrompt, and its retry text colour
 * follows the configured button colour. setPrompt affects the text only if it is called before
 * initView runs, because initView is the only place the hint is copied into the layout.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;

public class LoginErrorDialog extends BaseDialog {
    private String hint;

    /**
     * The close and retry views are looked up for subclasses. This class attaches no click
     * listeners to them.
     */
    protected ImageView ivClose;

    protected TextView tvRetryLogin;

    public LoginErrorDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(ResourceHelper.getLayout(
                mContext, "dialog_login_error"));

        ivClose = findViewById(ResourceHelper.getId(
                mContext, "close_iv"));
        tvRetryLogin = findViewById(ResourceHelper.getId(
                mContext, "tv_retry_login"));

        // A null or empty hint leaves the layout's own text in check_login_tips.
        if (!TextUtils.isEmpty(hint)) {
            TextView tips = findViewById(ResourceHelper.getId(
                    getContext(), "check_login_tips"));
            tips.setText(hint);
        }
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        // The colour is applied only on SDK 1.6.2 or later and only when a config entity exists.
        // Color.parseColor throws if the configured string is not a valid color.
        if (!SdkVersion.ge("1.6.2")) {
            return;
        }
        if (mConfigEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
            tvRetryLogin.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        }
    }

    /**
     * Returns this so the prompt can be chained with construction and show.
     */
    public LoginErrorDialog setPrompt(String hint) {
        this.hint = hint;
        return this;
    }
}
