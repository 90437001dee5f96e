/*
 * Shows the guest or low-security prompt. It either opens GuestBindDialog or sends the user back
 * to choose an account. setAuth must be called before the first show, because onCreate (which
 * Android runs on that first show) picks the tip text and button label from mIsGuest. The bind
 * click forwards the same auth data to GuestBindDialog without a source. Load, unload and clicks
 * report "guestBindGuide" events.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.LoginUtilKt;

public class GuestTipsDialog extends BaseDialog {

    private String LAST_TIME = "last_guest_login_time";
    private AuthLoginResult mAuthLoginResult;
    private String mGuestAccount;
    private boolean mIsGuest;

    private boolean mIsNew = false;

    public GuestTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout is set here, so both onCreate and setConfig can look up tips_tv and bind_tv
        // afterwards.
        setContentView(ResourceHelper.getLayout(mContext, "dialog_guest_notify"));
        TextView tvBindButton = findViewById(ResourceHelper.getId(mContext, "bind_tv"));
        tvBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event("guestBindGuide", "guestBindGuide_guestBind_click", 1, getStayTime(), "success", "");
                // The new dialog is shown before this one dismisses, so the user never sees an
                // empty gap between the two.
                new GuestBindDialog(mContext)
                        .setGuestInfo(mAuthLoginResult, mGuestAccount, mIsGuest).show();
                dismiss();
            }
        });
        findViewById(ResourceHelper.getId(mContext, "switch_account_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              LoginReport.event("guestBindGuide", "guestBindGuide_back_click", 1, getStayTime(), "success", "");
                dismiss();
                // Clears the local-account flag before choosing the next screen. The login history
                // dialog opens when AccountDAO has a local account; otherwise phone login opens.
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);

                if (AccountDAO.hasLocalAccount()) {
                    new LoginHistoryDialog(mContext).show();
                } else {
                    LoginUtilKt.showPhoneLogin();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTips = findViewById(ResourceHelper.getId(mContext, "tips_tv"));
        TextView tvBindButton = findViewById(ResourceHelper.getId(mContext, "bind_tv"));
        // A guest is asked to register, while any other account is advised to bind a phone. The
        // texts are hard-coded rather than read from resources.
        if(mIsGuest) {
          tvTips.setText("您当前仍为游客模式，根据国家相关法律法规的规定，网络游戏用户必须使用真实有效的身份信息完成账号注册后登入游戏，您可点击下方“马上注册”进入账号注册流程");
          tvBindButton.setText("马上注册");
        } else {
          tvTips.setText("检测到您的账号安全等级较低，为保证您的账号安全，建议您绑定手机");
          tvBindButton.setText("去绑定");
        }
    }

    public GuestTipsDialog setAuth(AuthLoginResult authLoginResult, String guestAccount, boolean isGuest) {
        this.mAuthLoginResult = authLoginResult;
        this.mGuestAccount = guestAccount;
        this.mIsGuest = isGuest;
        return this;
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        if(mConfigEntity == null) {
            return;
        }
        // Only the button background is configurable here. The path is loaded with
        // Drawable.createFromPath.
        if(!TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
            findViewById(ResourceHelper.getId(mContext, "bind_tv")).setBackground(Drawable.createFromPath(mConfigEntity.getButtonBackground()));
        }
    }

    @Override
    public void show() {
        super.show();
        LoginReport.event("guestBindGuide", "guestBindGuide_load", 3, getStayTime(), "success", "");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginReport.event("guestBindGuide", "guestBindGuide_unload", 4, getStayTime(), "success", "");
    }
}
