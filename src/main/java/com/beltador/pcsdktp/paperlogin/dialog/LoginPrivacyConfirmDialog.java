/*
 * Shows a yes/no confirmation for the protocol before an action goes on. Each button closes the
 * dialog, runs its callback if one was set, and reports a click event tagged with the page name
 * given at construction. The base-class hooks for the protocol prefix and suffix, the button
 * background and agreement reporting are left empty here, so the button handlers do all the
 * reporting.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.view.View;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;

public class LoginPrivacyConfirmDialog extends BaseProtocolDialog {
    private String pageName = "";

    public LoginPrivacyConfirmDialog(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        // Two empty strings, so no lead-in or trailing text is supplied for the protocol text.
        return new String[]{"", ""};
    }

    @Override
    protected void setButtonBg() {
    }

    @Override
    protected void agreeReport() {
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_privacy_confirm_layout);

        View denyTv = findViewById(R.id.tv_deny);
        denyTv.setOnClickListener(v -> {
            dismiss();
            if (null != denyCallback) {
                denyCallback.onDeny();
            }

            // Both buttons send the same event name; only the fifth argument, "rejectProt" here
            // and "argee" below, tells the two choices apart.
            LoginReport.event(pageName, pageName + "_argeeProtocol_click", 1, getStayTime() , "rejectProt","");
        });
        View agreeTv = findViewById(R.id.tv_agree);
        agreeTv.setOnClickListener(v -> {
            dismiss();
            if (null != agreeCallback) {
                agreeCallback.onAgree();
            }

            LoginReport.event(pageName, pageName +"_argeeProtocol_click", 1, getStayTime() , "argee","");
        });
    }

    private IOnPrivacyAgreeCallback agreeCallback;

    public void setOnPrivacyAgreeCallback(IOnPrivacyAgreeCallback callback) {
        this.agreeCallback = callback;
    }

    private IOnPrivacyDenyCallback denyCallback;

    public void setOnPrivacyDenyCallback(IOnPrivacyDenyCallback callback) {
        this.denyCallback = callback;
    }

    public interface IOnPrivacyAgreeCallback {
        void onAgree();
    }

    public interface IOnPrivacyDenyCallback {
        void onDeny();
    }

}
