/*
 * Notice dialog that offers to switch account or contact customer service. initView inflates the
 * layout and wires the buttons: close and switch both clear the stored auth data and the
 * local-account flag, restart BeltadorSDK.login() and dismiss. The customer service button opens
 * the configured URL through IWebService. setNotification must be called before the dialog is
 * first shown, because the hint is only read in initView. setConfig tints both buttons and reveals
 * the customer service entry when a URL is configured.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.PCPrefer;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;

public class CheckLoginNotifyDialog extends BaseDialog {

    private TextView switchTV;
    private TextView customerTV;
    /**
     * Read only in initView, which runs from onCreate, so later changes have no effect.
     */
    private String hint;

    public CheckLoginNotifyDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(ResourceHelper.getLayout(mContext, "dialog_check_login_notify_dialog"));
        switchTV = findViewById(ResourceHelper.getId(mContext, "switch_account"));
        customerTV = findViewById(ResourceHelper.getId(mContext, "contact_customer_service"));

        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored auth data and the LOCAL_ACCOUNT_INFO flag are cleared before
                // BeltadorSDK.login() is called, so login starts from the reset state.
                LoginStepManager.setAuthLoginData(null);
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                BeltadorSDK.login();
                dismiss();
            }
        });

        // Performs the same reset as the close button, so switching and closing behave
        // identically.
        switchTV.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginStepManager.setAuthLoginData(null);
                PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                BeltadorSDK.login();
                dismiss();
            }
        });

        customerTV.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for SDK versions above 1.6.9. Otherwise the tap does nothing.
                if (SdkVersion.gt("1.6.9")) {
                    IWebService wsi = XServiceManager.getServiceOrNull(IWebService.class);
                    if (wsi != null) {
                        wsi.goWeb(mContext, mConfigEntity.getCustomerServiceUrl(), "");
                    }
                }
            }
        });

        // A null hint keeps the tip text from the layout.
        if (hint != null) {
            TextView tips = (TextView) findViewById(ResourceHelper.getId(getContext(), "check_login_tips"));
            tips.setText(hint);
        }
    }

    //-------- config

    @Override
    protected void setConfig() {
        super.setConfig();

        // The base setConfig also returns on a null config, but this method must stop on its own
        // before it dereferences the entity.
        if (mConfigEntity == null) {
            return;
        }

        if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
            // The string must be a color that Color.parseColor accepts, such as "#RRGGBB",
            // otherwise it throws.
            switchTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
            customerTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        }

        // 显示客服入口时，清除切换账号按钮的右侧约束
        if (!TextUtils.isEmpty(mConfigEntity.getCustomerServiceUrl())) {
            // Without a URL the entry keeps its visibility from the layout.
            customerTV.setVisibility(View.VISIBLE);
            ConstraintLayout layout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
            // Clones the current constraints, clears only the right constraint of switch_account
            // and writes the set back, so every other constraint is kept.
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            set.clear(ResourceHelper.getId(mContext, "switch_account"), ConstraintSet.RIGHT);
            set.applyTo(layout);
        }
    }

    public CheckLoginNotifyDialog setNotification(String hint) {
        // Returns this for chaining, as in new
        // CheckLoginNotifyDialog(ctx).setNotification(text).show().
        this.hint = hint;
        return this;
    }
}
