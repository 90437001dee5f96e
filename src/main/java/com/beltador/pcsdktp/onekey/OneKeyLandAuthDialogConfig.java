/*
 * Builds the landscape one-key login dialog. The constructor reads style and protocol settings
 * from the onekey_login_land.json asset. configAuthPage then sizes the dialog from the screen's
 * short side and registers a close button and an AuthUIConfig on the shared auth helper. Layout
 * values come from a 401 by 215.67 design and are scaled by the sw and sh factors taken from the
 * real dialog size. On API 26, configAuthPage saves the host activity's requested orientation and
 * onResume puts it back, so configAuthPage has to run first.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.utils.Results;
import com.beltador.pcsdktp.R;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 横屏授权页
 */
public class OneKeyLandAuthDialogConfig extends AuthDialogConfig{
    /**
     * Host activity's requested orientation from before configAuthPage locked it. It is written
     * and read only on API 26.
     */
    private int               mOldScreenOrientation;

    /**
     * Parsed asset settings. When the asset read fails, this is a default instance holding the
     * built-in field values.
     */
    private OneKeyServerConfig conf;

    public OneKeyLandAuthDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        // Try-with-resources closes the asset stream whether parsing succeeds or the read throws.
        try (InputStream is = activity.getAssets().open("onekey_login_land.json")) {
            conf = JSON.parseObject(is, OneKeyServerConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            conf = new OneKeyServerConfig();
        }
    }

    @Override
    public void configAuthPage() {
        // Drops views and XML registered by an earlier call, so configuring the page again does
        // not stack a second close button.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        //Android 8.0 上先锁定 Activity 方向，授权页方向跟随下层 Activity
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(authPageScreenOrientation);
            authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        DisplayMetrics displayMetric = mContext.getResources().getDisplayMetrics();
        //短边长度（dp）
        double screenHeight = Math.min(displayMetric.heightPixels, displayMetric.widthPixels) / displayMetric.density;
        // Pixels per dp. Only initBackBtn uses it, because its LayoutParams need pixels, while the
        // builder values below stay in the dp-based units of screenHeight.
        float ratio = displayMetric.density;

                // Height is the short side times 215.67/375, and width keeps the 401:215.67 design
                // ratio. A 360 dp short side gives height (int)207.04 = 207 and width
                // (int)(207*401/215.67) = (int)384.88 = 384.
                final int Dialog_height = (int) (screenHeight * (215.67/ 375.0));
                final int Dialog_Width = (int) (Dialog_height * 401.0 / 215.67);

        // These factors map design units to the real dialog. With the 384 by 207 example, sw ≈
        // 0.9576 and sh ≈ 0.9598; truncating the dialog size is what makes them differ slightly.
        final double sw = Dialog_Width / 401.0;
        final double sh = Dialog_height / 215.67;

        // The close icon goes on the body root under the id close_btn. A tap quits the page, logs
        // a UI close event and answers the router login request with error -2 "cancel". On SDK
        // versions above 1.8.9 it also sends a cancel analytics report.
        ImageView my_btnBack_LandPortRight2 = initBackBtn(sw, sh, ratio);
        mAuthHelper.addAuthRegistViewConfig("close_btn", new AuthRegisterViewConfig.Builder()
                .setView(my_btnBack_LandPortRight2).setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                        Report.event(Report.TYPE_UI_CLOSE, null);
                        PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login",
                                Results.defaultError(-2, "cancel"));
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 1, 3);
                        }
                    }
                }).build());
        // Other clicks on the auth page go to a UiClick listener.
        mAuthHelper.setUIClickListener(new UiClick());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // getProtocols falls back to the SDK-wide list when the asset gives none. Only the first
        // three entries with both a name and a URL are used, filling privacy slots one to three in
        // list order.
        List<Protocol> protocols = conf.getProtocols();
        if (protocols != null && protocols.size() > 0) {
            int index = 0;
            // Connector words placed between the protocol links. The array kept is the one for the
            // final count; for example, two placed protocols leave {"、", "和"}.
            String[] texts = new String[0];
            for (Protocol protocol : protocols) {
                // Stops after three protocols are placed, since only slots One to Three are set
                // here.
                if (index > 2) {
                    break;
                }
                // An entry missing its name or URL is skipped without using a slot, so later
                // entries move up. For example, [blank, A, B] puts A in slot one and B in slot
                // two.
                if (TextUtils.isEmpty(protocol.getName()) || TextUtils.isEmpty(protocol.getUrl())) {
                    continue;
                }
                index++;
                switch (index) {
                    case 1:
                        texts = new String[]{"和"};
                        builder.setAppPrivacyOne(protocol.getName(), protocol.getUrl());
                        break;
                    case 2:
                        texts = new String[]{"、", "和"};
                        builder.setAppPrivacyTwo(protocol.getName(), protocol.getUrl());
                        break;
                    default:
                        texts = new String[]{"、", "、", "和"};
                        builder.setAppPrivacyThree(protocol.getName(), protocol.getUrl());
                        break;
                }
            }
            // index is the number of protocols placed, from 0 to 3. If every entry was skipped it
            // is 0 and texts stays an empty array.
            builder.setPrivacyOperatorIndex(index);
            builder.setPrivacyConectTexts(texts);
        }

        // Vertical offsets are design values scaled by sh, truncated, then reduced by 50;
        // offsetFactor is 1 and changes nothing. With sh ≈ 0.9598: privacy (int)166.36 - 50 = 116,
        // number field (int)72.30 - 50 = 22, login button (int)99.82 - 50 = 49.
        double offsetLip =  sh;
        double offsetFactor = 1;
        double bdLeftMargin = 173.33 * offsetFactor;

        // The checkbox is visible, starts unchecked and has a 16-unit side scaled by sw (15 in the
        // example). The login button is 220.33 by 43.33 scaled by sh, giving 211 by 41, and its
        // text is only spaces. Nav return, logo, slogan and the switch link are hidden.
        builder
                .setPrivacyBefore(conf.privacyBeforeText)
                .setAppPrivacyColor(conf.privacyColor(), conf.privacyLinkColor())
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOffsetY(((int) (bdLeftMargin * offsetLip)) - 50)
                .setPrivacyTextSizeDp(conf.privacyTextSize)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckboxHidden(false)
                .setPrivacyState(false)

                //checkbox
                .setCheckedImgPath(nameOf(R.drawable.onekeylogin_land_checked))
                .setUncheckedImgPath(nameOf(R.drawable.onekeylogin_land_unchecked))
                .setCheckBoxHeight((int) (offsetFactor * sw * 16))
                .setCheckBoxWidth((int) (offsetFactor * sw * 16))

                //状态栏
                .setNavReturnHidden(true)
                .setNavText(null)
                .setWebNavReturnImgPath(nameOf(R.drawable.onekeylogin_land_webnav_back))
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)

                //logo
                .setLogoHidden(true)

                //slogan隐藏字体
                .setSloganHidden(true)

                //切换其他方式
                .setSwitchAccHidden(true)

                /**
                 * 手机号码布局
                 */
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSizeDp(conf.phoneNumberTextSize)
                .setNumberColor(conf.phoneNumberTextColor())
                .setNumFieldOffsetY(((int) (75.33 * offsetFactor * offsetLip)) - 50)

                //登录页背景
                .setPageBackgroundPath(nameOf(R.drawable.onekeylogin_land_bg))

                /**
                 * 登陆按钮布局
                 */
                //登陆按钮样式
                .setLogBtnOffsetY(((int) (104 * offsetFactor * offsetLip)) - 50)
                .setLogBtnText("     ")
                .setLogBtnWidth((int) (220.33 * offsetFactor * offsetLip))
                .setLogBtnHeight((int) (43.33 * offsetFactor * offsetLip))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnBackgroundPath(nameOf(R.drawable.onekeylogin_land_loginbtn))

                //弹窗模式
                .setDialogWidth(Dialog_Width)
                .setDialogHeight(Dialog_height)
                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(authPageScreenOrientation);

        // Applies the built configuration to the shared helper; builder changes made after
        // create() are not part of it.
        mAuthHelper.setAuthUIConfig(builder.create());

    }

    @Override
    public void onResume() {
        super.onResume();
        // On Android 8.0, puts back the orientation saved in configAuthPage, and only requests it
        // when it differs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

    /**
     * Builds the top-right close icon. Design sizes are scaled by sh and multiplied by ratio to
     * get pixels. At density 3 with sh ≈ 0.9598, the icon is (int)58.54 = 58 px square, with a 28
     * px top margin and a 59 px right margin.
     */
    private ImageView initBackBtn(final double sw,final double sh, final double ratio) {
        ImageView pImageView = new ImageView(mContext);
        pImageView.setImageResource(R.drawable.onekeylogin_land_close);
        // FIT_XY stretches the drawable to fill the square bounds exactly.
        pImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams mView1Params = new RelativeLayout.LayoutParams(
                (int) (20.33 * sh * ratio), (int) (20.33 * sh * ratio));
        //横坐标右对齐父容器
        mView1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mView1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        mView1Params.setMargins(0, (int) (10.0 * sh * ratio), (int) (20.67 * sh * ratio), 0);
        pImageView.setLayoutParams(mView1Params);

        return pImageView;
    }
}
