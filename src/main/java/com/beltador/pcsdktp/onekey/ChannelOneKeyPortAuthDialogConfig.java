/*
 * Sets up the one-key login page as a centred dialog for a PhoneNumberAuthHelper and handles the
 * clicks that come from it. configAuthPage first clears earlier registrations. It then attaches a
 * custom title layout, rescaled from a 338×318 design size, and registers a cancel view for the
 * privacy alert. Next it collects up to three app protocols from the SDK and the UI config and
 * applies one AuthUIConfig built from them and from the constructor's defaults. onClick serves the
 * title layout's buttons: it reports events, quits the login page, and either opens another login
 * dialog or sends a cancel result. PaperClick reports the auth SDK's UI callbacks, and onResume
 * undoes the API 26 orientation change.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.utils.Results;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.ProtocolInfo;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.compat.UiUtil;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.util.ui.UiAdapt;

import java.util.List;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

/**
 * Implements View.OnClickListener so that the title layout's close, other-account and password
 * buttons can all be routed to this instance.
 */
public class ChannelOneKeyPortAuthDialogConfig extends AuthDialogConfig implements View.OnClickListener {

    /**
     * UI overrides from BeltadorSDK.getUiConfig(); this may be null, so each icon and background
     * lookup checks it before falling back to bundled resources.
     */
    private UiConfig mConfigEntity;

    /**
     * Holds the requested orientation saved by configAuthPage on API 26 only; onResume compares
     * the current request against it.
     */
    private int mOldScreenOrientation;

    /**
     * Local defaults for privacy text and number colours, filled in the constructor and passed as
     * the fallback argument to UiUtil.parseColor.
     */
    private OneKeyServerConfig conf;
    /**
     * Cancel view for the privacy alert, built once in the constructor; every configAuthPage call
     * registers this same object, and its click handler resizes its text.
     */
    private View mTvAlertCancel;
    /**
     * Static, so the last checkbox state recorded by PaperClick is shared by all instances.
     */
    private static boolean mAgree = false;
    /**
     * Subtracted from each scaled vertical offset: the number field, the login button and the
     * privacy text.
     */
    private static final int MARGIN_TOP = 50;

    public ChannelOneKeyPortAuthDialogConfig(Activity activity, PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        super(activity, mPhoneNumberAuthHelper);
        this.mConfigEntity=BeltadorSDK.getUiConfig();
        conf = new OneKeyServerConfig();
        // Colours are hex strings without a leading '#'; the text before the privacy links reads
        // "agreed".
        conf.privacyColor = "999999";
        conf.privacyLinkColor = "333333";
        conf.privacyTextSize = 12;
        conf.phoneNumberTextColor = "333333";
        conf.privacyBeforeText = "已同意";
        // Built here so that the view exists before configAuthPage registers it, and so that the
        // cancel handler can refer to the same object.
        mTvAlertCancel = initPrivacyCancelButton();
    }

    @Override
    public void configAuthPage() {
        // Drops the registrations from an earlier call, so configuring again does not stack title
        // layouts or alert views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int orientation = mActivity.getRequestedOrientation();
        // On API 26 only: saves the current request and gives the auth page
        // SCREEN_ORIENTATION_BEHIND; onResume puts the saved value back.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(orientation);
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        final int screenWidth = Math.min(dm.heightPixels, dm.widthPixels);
        // scale is the adapted density divided by the real density, e.g. 2.7 / 3.0 = 0.9; the
        // title layout's margins, sizes and text are multiplied by it.
        Context adaptContext = UiAdapt.adapt(mContext, 375);
        final float sw = mContext.getResources().getDisplayMetrics().density;
        final float scale = adaptContext.getResources().getDisplayMetrics().density / sw;
        double dw = 338.0;
        double dh = 318.0;

        // Worked example at real density 3.0 and adapted density 2.7: pw = (int)(338 × 2.7) = 912
        // px and w = (int)(912 / 3.0) = 304, so sx = 304 / 338 ≈ 0.899; likewise ph = 858, h = 286
        // and sy ≈ 0.899. w and h are the dialog size in real dp, and sx and sy map design
        // coordinates onto it.
        final int pw = dp2px(adaptContext, dw);
        final int ph = dp2px(adaptContext, dh);
        final int w = (int) (pw / sw);
        final int h = (int) (ph / sw);
        double sx = (double) w / 338.0;
        double sy = (double) h / 318.0;
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.dialog_onekey_title, new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View rootView) {
                                // Forces the custom layout's root to the dialog's pixel size pw ×
                                // ph before its children are rescaled.
                                final RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.onekey_root);

                                ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                                parentLayoutParams.height = ph;
                                parentLayoutParams.width = pw;
                                rootView.setLayoutParams(parentLayoutParams);
                                float rate = scale;
                                scaleMargin(parentLayoutParams, rate);
                                // Only direct children are rescaled, and nested views keep their
                                // sizes. MATCH_PARENT and WRAP_CONTENT are negative, so the > 0
                                // checks leave them alone. Text size is read in px and written
                                // back in px.
                                for (int i = 0; i < parent.getChildCount(); i++) {
                                    View child = parent.getChildAt(i);
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                                    scaleMargin(params, rate);
                                    if (params.height > 0) {
                                        params.height = (int) (params.height * rate);
                                    }
                                    if (params.width > 0) {
                                        params.width = (int) (params.width * rate);
                                    }
                                    child.setLayoutParams(params);
                                    if (child instanceof TextView) {
                                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) child).getTextSize() * rate);
                                    }
                                }
                                // Requests one layout pass so that all the changed params take
                                // effect together.
                                rootView.requestLayout();
                                // All three title-layout buttons are handled by onClick below.
                                findViewById(R.id.close_iv).setOnClickListener(ChannelOneKeyPortAuthDialogConfig.this);
                                findViewById(R.id.other_account_tv).setOnClickListener(ChannelOneKeyPortAuthDialogConfig.this);
                                findViewById(R.id.password_login_tv).setOnClickListener(ChannelOneKeyPortAuthDialogConfig.this);

                                ImageView imageView= (ImageView) findViewById(R.id.logo_large_iv);

                                // A configured file path takes precedence and otherwise the
                                // bundled image is used; the close icon below follows the same
                                // rule.
                                if(null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getLargeLogoIcon())){
                                    imageView.setImageDrawable(Drawable.createFromPath(mConfigEntity.getLargeLogoIcon()));
                                }else{
                                    imageView.setImageResource(R.mipmap.logo);
                                }

                                ImageView closeIV= (ImageView) findViewById(R.id.close_iv);

                                if(null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getExitIcon())){
                                    closeIV.setImageDrawable(Drawable.createFromPath(mConfigEntity.getExitIcon()));
                                }else{
                                    closeIV.setImageResource(R.mipmap.close);
                                }

                            }
                        })
                .build());

        // Registered on the privacy alert; tapping it reports a protocol rejection and closes the
        // privacy page without leaving the login page.
        mAuthHelper.addPrivacyAuthRegistViewConfig("cancel_dialog", new AuthRegisterViewConfig.Builder()
                .setView(mTvAlertCancel)
                .setRootViewId(2)
                .setCustomInterface(context -> {
                    LoginReport.event("automatic", "automatic_argeeProt_click", 1, 0, "rejectProt", "");
                    mAuthHelper.quitPrivacyPage();
                    ((TextView) mTvAlertCancel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                })
                .build());

        // A new PaperClick is made on each call; the only state it keeps is the static mAgree.
        mAuthHelper.setUIClickListener(new PaperClick());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // The list returned by getProtocols is modified in place by the branches below.
        List<Protocol> protocols = BeltadorSDK.getProtocols();
        if(this.mConfigEntity!=null) {
            // From SDK 1.9.4, if a protocol map is present, the list is cleared and rebuilt from
            // the map's name and URL pairs.
            if (SdkVersion.ge("1.9.4") && this.mConfigEntity.getProtocolMap() != null) {
                List<ProtocolInfo> mapList = this.mConfigEntity.getProtocolMap();
                protocols.clear();
                for (ProtocolInfo info : mapList) {
                    protocols.add(new Protocol(info.getName(), info.getUrl()));
                }
            } else if (SdkVersion.ge("1.7.7")) {
                String[] protocol_urls = this.mConfigEntity.getProtocols();
                if (protocol_urls != null && protocol_urls.length > 0) {
                    for (int i = 0; i < protocol_urls.length && i < protocols.size(); i++) {
                        protocols.get(i).setUrl(protocol_urls[i]);
                    }
                }
            }
        }
        List<Protocol> protocols1;
        // At most three protocols reach the builder, so a fourth or later one is dropped; an empty
        // list matches no case, and no app protocol is set.
        protocols1 = protocols.subList(0, Math.min(protocols.size(), 3));
        for (Protocol p : protocols1) {
            Log.d("devTest", "protocols: " + p.getUrl());
        }

        // Each case sets the operator index to the number of app protocols and passes one
        // connector per entry, the last being "and"; e.g. two protocols get a list comma and then
        // "and".
        switch (protocols1.size()) {
            case 1:

                builder.setAppPrivacyOne(protocols1.get(0).getName(), protocols1.get(0).getUrl())
                        .setPrivacyOperatorIndex(1)
                        .setPrivacyConectTexts(new String[]{"和"});
                break;
            case 2:
                builder.setAppPrivacyOne(protocols1.get(0).getName(), protocols1.get(0).getUrl())
                        .setAppPrivacyTwo(protocols1.get(1).getName(), protocols1.get(1).getUrl())
                        .setPrivacyOperatorIndex(2)
                        .setPrivacyConectTexts(new String[]{"、", "和"});
                break;
            case 3:
                builder.setAppPrivacyOne(protocols1.get(0).getName(), protocols1.get(0).getUrl())
                        .setAppPrivacyTwo(protocols1.get(1).getName(), protocols1.get(1).getUrl())
                        .setAppPrivacyThree(protocols1.get(2).getName(), protocols1.get(2).getUrl())
                        .setPrivacyOperatorIndex(3)
                        .setPrivacyConectTexts(new String[]{"、", "、", "和"});
                break;
        }
        final UiConfig config = BeltadorSDK.getUiConfig();
        // Appended after the protocol links; it says that an unregistered number is registered
        // automatically after verification.
        final String PRIVACY_END = "，未注册的手机号验证后自动创建星禾账号";
        // Positions use design coordinates times sx or sy. With sx = sy ≈ 0.899, the number field
        // sits at (int)(110 × 0.899) − 50 = 48, the login button at (int)(142 × 0.899) − 50 = 77
        // and the privacy text at 182 − 50 = 132, and the button is 257 × 53. The privacy alert
        // has fixed sizes: its width of 280 holds the 140-wide agree button at bottom right next
        // to the 140-wide cancel view at bottom start.
        AuthUIConfig.Builder uiConfigBuilder = builder
                .setPrivacyBefore(conf.privacyBeforeText)
                .setPrivacyEnd(PRIVACY_END)
                .setAppPrivacyColor(UiUtil.parseColor(config.getProtocolCommonColor(), conf.privacyColor()), UiUtil.parseColor(config.getProtocolColor(), conf.privacyLinkColor()))
                .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetY((int) (203.0 * sy) - MARGIN_TOP)
                .setPrivacyMargin((int) (40.0 * sx))
                .setPrivacyTextSizeDp(10)
                .setProtocolGravity(Gravity.CENTER_VERTICAL) //协议文字垂直居中

                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckboxHidden(false)
                .setPrivacyState(false)
                .setCheckedImgDrawable((null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getAgreeIcon()))?Drawable.createFromPath(mConfigEntity.getAgreeIcon()):ContextCompat.getDrawable(mContext, R.mipmap.protocol_select))
                .setUncheckedImgDrawable((null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getDisagreeIcon()))?Drawable.createFromPath(mConfigEntity.getDisagreeIcon()):ContextCompat.getDrawable(mContext, R.mipmap.protocol_unselect))
                .setCheckBoxHeight((int) (13.0 * sx))
                .setCheckBoxWidth((int) (13.0 * sx))

                .setNavHidden(true)
                .setNavText(null)
                .setWebNavReturnImgPath(nameOf(R.drawable.channel_onekeylogin_port_webnav_back))
                .setWebNavColor(0xffffffff)
                .setWebNavTextColor(0xff000000)

                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)

                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL) //号码水平居中
                .setNumberSizeDp(conf.phoneNumberTextSize)
                .setNumberColor(conf.phoneNumberTextColor())
                .setNumFieldOffsetY((int) (110.0 * sy) - MARGIN_TOP)
                .setLogBtnOffsetY((int) (142.0 * sy) - MARGIN_TOP)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(UiUtil.parseColor(config.getLoginButtonColor(), 0xFFFFFFFF))
                .setLogBtnTextSizeDp(16)
                .setLogBtnWidth((int) (286.0 * sx))
                .setLogBtnHeight((int) (59.0 * sx))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL) //登录按钮水平居中
                .setLogBtnBackgroundDrawable((null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getButtonBackground()))?Drawable.createFromPath(mConfigEntity.getButtonBackground()):ContextCompat.getDrawable(mContext, R.mipmap.button_clickable))


                .setDialogWidth(w)
                .setDialogHeight(h)
                .setDialogBottom(false)

                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(orientation)
                .setProtocolNameTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .protocolNameUseUnderLine(true)
                .setLogBtnToastHidden(true)

                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertWidth(280)
                .setPrivacyAlertHeight(188)
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT})
                .setPrivacyAlertBtnWidth(140)
                .setPrivacyAlertBtnHeigth(50)
                .setPrivacyAlertBtnTextColor(Color.parseColor("#f36864"))
                .setPrivacyAlertBtnTextSize(13)
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertBefore("")
                .setPrivacyAlertEnd("")
                .setPrivacyAlertMaskAlpha(0.6f)
                .setPrivacyAlertBtnContent(mContext.getString(R.string.pc_agree))
                .setTapPrivacyAlertMaskCloseAlert(false)
                .setPrivacyAlertTitleAlignment(Gravity.BOTTOM)
                .setPrivacyAlertTitleOffsetY(30)
                .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentTextSize(11)
                .setPrivacyAlertContentVerticalMargin(10)
                .setPrivacyAlertContentHorizontalMargin(16)
                .setPrivacyAlertContentBaseColor(UiUtil.parseColor(config.getProtocolCommonColor(), conf.privacyColor()))
                .setPrivacyAlertContentColor(UiUtil.parseColor(config.getProtocolColor(), conf.privacyLinkColor()))
                .setPrivacyAlertBtnBackgroundImgDrawable(mContext.getDrawable(R.drawable.border_left_top))
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertIsNeedAutoLogin(true)
        ;
        // A configured background path is decoded and wrapped as a nine-patch, and otherwise the
        // bundled dialog background is used; any exception is only logged, so setAuthUIConfig
        // still runs.
        try {
            if (null!=mConfigEntity&&!TextUtils.isEmpty(mConfigEntity.getDialogBackground())) {
                uiConfigBuilder.setPageBackgroundDrawable(NinePatchChunk.create9PatchDrawable(mContext,BitmapFactory.decodeFile(mConfigEntity.getDialogBackground()),null));
            } else {
                uiConfigBuilder.setPageBackgroundDrawable(mContext.getDrawable(R.mipmap.dialog_bg));
            }
        } catch (Exception e) {
            PGLog.d("set onekey error = " + e.getMessage());
        }
        // Applied last, after the layout, view and click registrations above.
        mAuthHelper.setAuthUIConfig(uiConfigBuilder.create());
        mAuthHelper.setAuthPageUseDayLight(false);
        mAuthHelper.keepAllPageHideNavigationBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The password and other-account branches use the same order: two reports, quit the login
        // page, then open the matching dialog, marked as coming from one-key, on the activity held
        // by DALREMEX.
        if (id == R.id.password_login_tv) {
            LoginReport.event("automatic", "automatic_passLogin_click", 1,BeltadorSDK.getStayTime(), "success", "");
            LoginReport.event("automatic", "automatic_unload", 4, BeltadorSDK.getStayTime(), "success", "");
            mAuthHelper.quitLoginPage();
            new PasswordLoginDialog(DALREMEX.getInstance().getActivity()).fromOneKey().show();

        } else if (id == R.id.other_account_tv) {
            LoginReport.event("automatic", "automatic_regloginPhone_click", 1, BeltadorSDK.getStayTime(), "success", "");
            LoginReport.event("automatic", "automatic_unload", 4, BeltadorSDK.getStayTime(), "success", "");
            mAuthHelper.quitLoginPage();
            new PhoneLoginDialog(DALREMEX.getInstance().getActivity()).fromOneKey().show();

        } else if (id == R.id.close_iv) {
            // Close quits the page before reporting, and on SDK versions above 1.8.9 it also sends
            // a router analytics report.
            mAuthHelper.quitLoginPage();
            LoginReport.event("automatic", "automatic_exit_click", 1,BeltadorSDK.getStayTime(), "success", "");
            LoginReport.event("automatic", "automatic_unload", 4, BeltadorSDK.getStayTime(), "success", "");
            if (SdkVersion.gt("1.8.9"))
                PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 1, 3);

            // Ends the login flow by passing a default error with code -2 and message "cancel" to
            // the router callback for this path.
            PRouterCompat.callback("papersdk://api/account/youth/login",Results.defaultError(-2,"cancel"));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 26, restores the orientation saved in configAuthPage.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

    /**
     * Builds the privacy alert's cancel view, 140 × 50 dp, anchored at the parent's start and
     * bottom across from the agree button; the -1 passed to addRule is RelativeLayout.TRUE.
     */
    private View initPrivacyCancelButton() {
        //方案 1
        TextView switchTV = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dip2px(mContext, 140), dip2px(mContext, 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        switchTV.setText(mContext.getString(R.string.pc_not_agree));
        switchTV.setGravity(Gravity.CENTER);
        switchTV.setBackgroundResource(R.drawable.border_top);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        switchTV.setTextColor(Color.BLACK);
        switchTV.setLayoutParams(params);

        return switchTV;
    }

    /**
     * 方案 2
     */
    private View initPrivacyCancelButton2() {
        // Alternative cancel view, inflated from a layout file without attaching it to a parent.
        return LayoutInflater.from(mContext).inflate(R.layout.privacy_alert_cancel_layout, null, false);
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 140 dp at density 2.625 gives (int)(367.5 + 0.5) = 368.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int dp2px(Context context, double dp) {
        // Truncates instead of rounding: 338 dp at density 2.625 gives 887, dropping 0.25.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales all four margins in place with truncation; params that carry no margins are left
     * unchanged.
     */
    private static void scaleMargin(ViewGroup.LayoutParams params, float scale) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (((ViewGroup.MarginLayoutParams) params).leftMargin * scale);
            ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (((ViewGroup.MarginLayoutParams) params).rightMargin * scale);
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (((ViewGroup.MarginLayoutParams) params).bottomMargin * scale);
            ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (((ViewGroup.MarginLayoutParams) params).topMargin * scale);
        }
    }


    /**
     * Receives the auth SDK's UI event codes as strings with a JSON payload and turns the handled
     * codes into LoginReport events; other codes do nothing.
     */
    public static class PaperClick implements AuthUIControlClickListener {

        @Override
        public void onClick(String code, Context context, String jsonObj) {

            // A null code returns before anything is parsed.
            if (code == null) {
                return;
            }
            // Parsing and field reads sit inside this block, so any exception is printed and never
            // thrown back into the auth SDK.
            try {

                JSONObject data;
                data = JSON.parseObject(jsonObj);
                switch (code) {
                    case "600002":
                        // The raw payload is inserted as the msg value inside the report's JSON
                        // string.
                        LoginReport.event("automatic", "automatic_load", 3, 0, "fail", "{\"msg\":\""+jsonObj+"\"}");
                        break;

                    case "600001":
                        LoginReport.event("automatic", "automatic_load", 3, 0, "success", "");
                        // The only case that updates BeltadorSDK's create time.
                        BeltadorSDK.setCreateTime(System.currentTimeMillis());
                        break;

                    case "700003":
                        // Stores the payload's isChecked flag and reports "argee" or "rejectProt"
                        // to match it.
                        mAgree = data.getBoolean("isChecked");
                        LoginReport.event("automatic", "automatic_argeeProt_click", 1, BeltadorSDK.getStayTime(), data.getBoolean("isChecked")?"argee":"rejectProt", "");
                        break;


                    case "700002":
                        LoginReport.event("automatic", "automatic_commit_click", 1, BeltadorSDK.getStayTime(), "success", "");
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
