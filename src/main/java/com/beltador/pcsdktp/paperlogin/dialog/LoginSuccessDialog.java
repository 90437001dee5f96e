/*
 * Shows a brief banner at the top centre after a login succeeds, with the masked account and an
 * icon for its account type, and then closes itself. The window is made unfocusable and
 * untouchable, so input goes to whatever is underneath, and it cannot be cancelled. Callers chain
 * setAccount before show. show reports an autoLogin load event and schedules the automatic
 * dismissal two seconds later.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import static com.beltador.pcsdktp.paperlogin.ResourceHelper.getId;
import static com.beltador.pcsdktp.paperlogin.ResourceHelper.getLayout;
import static com.beltador.pcsdktp.utils.AccountUtilKt.dimAccount;
import static com.dalmeto.sdk.util.Windows.addFlag;
import static com.dalmeto.sdk.util.i18n.I18nKt.localize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.utils.IconUtilKt;
import com.dalmeto.sdk.util.dialog.XDialog;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class LoginSuccessDialog extends XDialog {
    private final UiConfig mConfigEntity;
    private ImageView mAccountType;
    private TextView mAccountTV;

    public LoginSuccessDialog(Context context) {
        // Views and layouts are looked up by resource name through ResourceHelper against the
        // given context, while the dialog itself gets a context passed through localize.
        super(localize(context), R.style.TransparentDialog);
        mConfigEntity = BeltadorSDK.getUiConfig();
        setWindowGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addFlag(getWindow(), LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(getLayout(context, "dialog_login_success"));
        setCancelable(false);
        mAccountTV = findViewById(getId(context, "login_account_tv"));
        mAccountType = findViewById(getId(context, "account_type_iv"));

        View baseVerCons = findViewById(getId(context, "base_ver_cons"));
        // The custom background is used only when the container exists and a file path is
        // configured. The file is decoded into a bitmap and wrapped as a nine-patch drawable. Any
        // Throwable, for example from a missing file or an unusable bitmap, is swallowed, so the
        // layout's own background stays.
        if (null != baseVerCons && !TextUtils.isEmpty(mConfigEntity.getLoginTipBackground())) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mConfigEntity.getLoginTipBackground());
                Drawable drawable = NinePatchChunk.create9PatchDrawable(context, bitmap, null);
                baseVerCons.setBackground(drawable);
            } catch (Throwable ignored) {
            }
        }
    }

    public LoginSuccessDialog setAccount(String account, int accountType) {
        mAccountType.setImageDrawable(IconUtilKt.getAccountDrawableByType(accountType));
        // The account is masked by dimAccount and wrapped in two font spans, dark for the account
        // and grey for the trailing greeting. Html.fromHtml turns these into coloured spans.
        String content = "<font color='#333333'> " + dimAccount(account, accountType, false) + " </font> <font color='#aa9d9d'>，欢迎进入游戏</font>";
        // Only account type 3 gets the extra grey word in front of the account. Every other type
        // starts directly with the account.
        if (accountType == 3) {
            content = "<font color='#aa9d9d'>玩家</font>" + content;
        }
        Spanned spanned = Html.fromHtml(content);
        mAccountTV.setText(spanned);
        return this;
    }

    @Override
    public void show() {
        super.show();
        LoginReport.event("autoLogin", "autoLogin_load", 3, 0 , "success", "");
        // The no-argument Handler binds to the calling thread's looper, so show must run on a
        // thread that has one. The isShowing check leaves alone a banner that something else
        // already closed. A failure while dismissing is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
