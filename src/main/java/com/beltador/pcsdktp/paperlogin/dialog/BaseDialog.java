/*
 * Shared base for the SDK's login dialogs. The constructor wraps the context with
 * AdaptUtilKt.adapt, applies the default dialog settings, creates a loading dialog and makes the
 * dialog non-cancelable. When the dialog is created, onCreate runs initView, where subclasses set
 * their layout, and then setConfig, which restyles any standard views the layout contains using
 * UiConfig. show() stamps the start time that getStayTime reports in whole seconds. While the
 * dialog is attached to a window it is marked in DeDup.LOGIN. Static helpers keep the typed
 * account and the one-key-login flag in LoginCache, so every dialog reads the same values.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.eki_library.log.PGLog;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.ClickRegion;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.compat.UiUtil;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.utils.AdaptUtilKt;
import com.beltador.pcsdktp.utils.LoginCache;
import com.dalmeto.sdk.util.dialog.XDialogKt;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class BaseDialog extends Dialog {
    protected Context mContext;
    /**
     * Read once per instance and may be null, in which case setConfig leaves the layout as
     * inflated.
     */
    protected UiConfig mConfigEntity = BeltadorSDK.getUiConfig();
    private LoadingDialog mLoadingDialog;
    // 按钮的公共 id
    private static int[] commit_ids = {
            R.id.login_tv,
            R.id.bind_tv,
            R.id.commit_tv,
            R.id.commit_verification_tv
    };

    /**
     * Set in show(). Until then it is 0, so getStayTime would count seconds since boot.
     */
    protected long mCreateTime;

    protected double mScale = 0.9013333333333333;

    /**
     * 记录用户操作输入的account
     */
    public static void cacheAccount(String account) {
        // Stored under the key "account". getCachedAccount returns "" when nothing has been
        // stored.
        LoginCache.putString("account", account);
    }

    /**
     * 获取记录用户操作输入的account
     */
    protected static String getCachedAccount() {
        return LoginCache.getString("account", "");
    }

    /**
     * 是否从一键登录进入
     * */
    public static boolean isFromOneKey() {
        // Reads the flag that setFromOneKey writes under "fromOneKey".
        return LoginCache.getBoolean("fromOneKey");
    }

    /**
     * 保存是否从一键登录进入的
     */
    public static void setFromOneKey(boolean fromOneKey) {
        LoginCache.putBoolean("fromOneKey", fromOneKey);
    }

    public BaseDialog(Context context, int theme) {
        // The superclass receives the adapted context, so mContext on the next lines is that
        // wrapped context, not the raw argument.
        super(AdaptUtilKt.adapt(context),theme);
        XDialogKt.defaultSetting(this);
        mContext = getContext();
        // Created eagerly with the same context, so showLoading can use it without a null check.
        mLoadingDialog = new LoadingDialog(mContext);
        // Back presses and outside touches cannot close the dialog, so each subclass must offer
        // its own close path.
        setCancelable(false);
    }

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must set the content view first, because setConfig and ClickRegion.extend both
        // look up views inside it.
        initView();
        setConfig();
        // 扩大用户协议勾选框的点击区域
        ClickRegion.extend(-20,-20,findViewById(android.R.id.content),findViewById(R.id.protocol_agree_iv));
    }

    public void initView() {}

    protected String getPageName() {
        return "";
    }

    @Override
    public void show() {
        // The time is stamped before super.show(), so the stay time covers the whole visible
        // period.
        mCreateTime = SystemClock.elapsedRealtime();
        super.show();
        //保证居中显示
        XDialogKt.contentCenter(this, false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeDup.LOGIN.remark(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeDup.LOGIN.unRemark(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Default settings are reapplied each time focus returns, this time with false as the
            // second argument, unlike the call in the constructor.
            XDialogKt.defaultSetting(this,false);
        }
    }

    protected void showLoading(String hint) {
        // setHint returns the LoadingDialog itself, which lets show() be chained onto it.
        mLoadingDialog.setHint(hint)
                .show();
    }

    protected void dismissLoading() {
        // Any exception from dismissing is printed and swallowed, so callers such as network
        // callbacks keep running.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停留时长（单位：秒）
     */
    protected long getStayTime() {
        // Integer division truncates: 2,999 ms gives 2 seconds.
        return (SystemClock.elapsedRealtime() - mCreateTime) / 1000;
    }

    //-------- config

    protected void setConfig() {
        // With no config, nothing is restyled, including the button text colors at the end.
        if (mConfigEntity == null) {
            return;
        }

        View layout = findViewById(R.id.base_cons);
        if (layout != null) {

            // 先使用默认背景设置圆角
            layout.setBackgroundResource(R.drawable.dialog_shape);

            // 再使用方案 dialogBackground 来覆盖默认圆角背景
            if (!TextUtils.isEmpty(mConfigEntity.getDialogBackground())) {
                try {
                    // Decodes the file at the configured path and wraps it as a nine-patch. If
                    // this throws, the rounded default set above stays.
                    layout.setBackground(NinePatchChunk.create9PatchDrawable(mContext, BitmapFactory.decodeFile(mConfigEntity.getDialogBackground()), null));
                } catch (Exception e) {
                    PGLog.d("set dialog bg failed : " + e.getMessage());
                }
            }
        }

        // 设置方案的logo
        ImageView lLogoIV = (ImageView) findViewById(R.id.logo_large_iv);
        // Each icon is replaced only when its view exists in the layout and a path is configured.
        if (lLogoIV != null && !TextUtils.isEmpty(mConfigEntity.getLargeLogoIcon())) {
            lLogoIV.setImageDrawable(Drawable.createFromPath(mConfigEntity.getLargeLogoIcon()));
        }

        ImageView returnIV = (ImageView) findViewById(R.id.return_iv);
        if (returnIV != null && !TextUtils.isEmpty(mConfigEntity.getBackIcon())) {
            returnIV.setImageDrawable(Drawable.createFromPath(mConfigEntity.getBackIcon()));
        }

        ImageView closeIV = (ImageView) findViewById(R.id.close_iv);
        if (closeIV != null && !TextUtils.isEmpty(mConfigEntity.getExitIcon())) {
            closeIV.setImageDrawable(Drawable.createFromPath(mConfigEntity.getExitIcon()));
        }

        UiConfig config = BeltadorSDK.getUiConfig();
        // Tints whichever of the four shared button ids exist as TextViews. An id missing from the
        // layout gives null, which fails the instanceof check.
        for (int id : commit_ids) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                UiUtil.setTextColor((TextView) view, config.getLoginButtonColor());
            }
        }
    }
}
