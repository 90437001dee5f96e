/*
 * Builds the portrait one-key login dialog. The constructor loads style and protocol settings from
 * the onekey_login_port.json asset. configAuthPage derives the dialog size from the screen's short
 * side and registers a close button and an AuthUIConfig on the shared auth helper. Layout uses a
 * 334.33 by 256.33 design, scaled by width factor sw and height factor sh. On API 26,
 * configAuthPage saves and locks the host orientation and onResume restores it, so configAuthPage
 * must run first.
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
 * 竖屏授权页
 */
public class OneKeyPortAuthDialogConfig extends AuthDialogConfig {

    /**
     * Host activity's orientation request from before configAuthPage locked it to sensor portrait.
     * It is written and read only on API 26.
     */
    private int mOldScreenOrientation;
    /**
     * Parsed asset settings, or a default instance when the asset can't be read.
     */
    private OneKeyServerConfig conf;

    public OneKeyPortAuthDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);

        // The stream is closed by try-with-resources after parsing or when the read fails.
        try (InputStream is = activity.getAssets().open("onekey_login_port.json")) {
            conf = JSON.parseObject(is, OneKeyServerConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            conf = new OneKeyServerConfig();
        }
    }

    @Override
    public void configAuthPage() {
        // Removes views and XML registered by earlier calls, so reconfiguring does not add a
        // second close button.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        int authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        //Android 8.0 上先锁定 Activity 方向，授权页方向跟随下层 Activity
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(authPageScreenOrientation);
            authPageScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        DisplayMetrics displayMetric = mContext.getResources().getDisplayMetrics();
        //短边长度（dp）
        double screenHeight = Math.min(displayMetric.heightPixels, displayMetric.widthPixels) / displayMetric.density;
        // Density, used only to turn the close button's dp-based sizes into pixels for its
        // LayoutParams.
        float ratio = displayMetric.density;

        // Here width is fixed first, as 334.33/375 of the short side, and height follows the
        // 334.33:256.33 ratio. A 360 dp short side gives width (int)320.96 = 320 and height
        // (int)(320*256.33/334.33) = (int)245.34 = 245.
        final int Dialog_Width = (int) (screenHeight * (334.33/375.0));
        final int Dialog_height = (int) (Dialog_Width * 256.33 / 334.33);
        // With the 320 by 245 example, sw ≈ 0.9571 and sh ≈ 0.9558.
        final double sw = Dialog_Width / 334.33;
        final double sh = Dialog_height / 256.33;

        ImageView my_btnBack_port2 = initBackBtn(sw, sh, ratio);
        // Registers the close icon on the body root. A tap quits the page, logs a UI close event
        // and sends the router login callback error -2 with "cancel". Above SDK version 1.8.9 it
        // also adds a cancel report.
        mAuthHelper.addAuthRegistViewConfig("close_btn", new AuthRegisterViewConfig.Builder()
                .setView(my_btnBack_port2).setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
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
        // The remaining auth page clicks are handled by a UiClick instance.
        mAuthHelper.setUIClickListener(new UiClick());

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // At most three protocols that have a non-empty name and URL fill privacy slots one, two
        // and three in list order. Blank entries are skipped and do not use a slot.
        List<Protocol> protocols = conf.getProtocols();
        if (protocols != null && protocols.size() > 0) {
            int index = 0;
            // Ends up holding the connectors for the final count: one protocol gives {"和"} and
            // three give {"、", "、", "和"}.
            String[] texts = new String[0];
            for (Protocol protocol : protocols) {
                if (index > 2) {
                    break;
                }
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
            // Passes on the number of protocols placed, from 0 to 3. When it is 0, the connector
            // array stays empty.
            builder.setPrivacyOperatorIndex(index);
            builder.setPrivacyConectTexts(texts);
        }

        // sh scales the vertical offsets, while sw scales the checkbox and the login button size;
        // offsetFactor is 1 and has no effect. With sh ≈ 0.9558: privacy (int)193.71 - 50 = 143,
        // number field (int)88.57 - 50 = 38, login button (int)120.43 - 50 = 70.
        double offsetLip =  sh;
        double offsetFactor = 1;
        double bdLeftMargin = offsetLip * 202.67;

        // The checkbox is visible and unchecked at 16 scaled by sw (15 in the example). The login
        // button is 220.33 by 43.33 scaled by sw, giving 210 by 41, with spaces as its text. Nav
        // return, logo, slogan and the switch link are hidden.
        builder
                .setPrivacyBefore(conf.privacyBeforeText)
                .setAppPrivacyColor(conf.privacyColor(), conf.privacyLinkColor())
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOffsetY(((int) (bdLeftMargin * offsetFactor)) - 50)
                .setPrivacyTextSizeDp(conf.privacyTextSize)
                .setPrivacyState(false)

                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setCheckboxHidden(false)
                .setCheckedImgPath(nameOf(R.drawable.onekeylogin_port_checked))
                .setUncheckedImgPath(nameOf(R.drawable.onekeylogin_port_unchecked))
                .setCheckBoxWidth((int) (offsetFactor * sw * 16))
                .setCheckBoxHeight((int) (offsetFactor * sw * 16))

                //状态栏
                .setNavReturnHidden(true)
                .setNavText(null)
                .setWebNavReturnImgPath(nameOf(R.drawable.onekeylogin_port_webnav_back))
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)

                //logo
                .setLogoHidden(true)

                //slogan隐藏字体
                .setSloganHidden(true)

                //切换其他方式
                .setSwitchAccHidden(true)

                //手机号码
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumberSizeDp(conf.phoneNumberTextSize)
                .setNumberColor(conf.phoneNumberTextColor())
                .setNumFieldOffsetY(((int) (92.67 * offsetFactor * offsetLip)) - 50)

                //登录页背景
                .setPageBackgroundPath(nameOf(R.drawable.onekeylogin_port_bg))

                //登陆按钮样式
                .setLogBtnOffsetY(((int) (126 * offsetFactor * offsetLip)) - 50)
                .setLogBtnText("     ")
                .setLogBtnWidth((int) (220.33 * offsetFactor * sw))
                .setLogBtnHeight((int) (43.33 * offsetFactor * sw))
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnBackgroundPath(nameOf(R.drawable.onekeylogin_port_loginbtn))
                //弹窗模式
                .setDialogWidth(Dialog_Width)
                .setDialogHeight(Dialog_height)

                .setDialogBottom(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                .setScreenOrientation(authPageScreenOrientation);

        // Hands the finished configuration to the helper, which uses it for the auth page.
        mAuthHelper.setAuthUIConfig(builder.create());

    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 26, restores the orientation saved in configAuthPage when the host's current
        // request differs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

    /**
     * Creates the close icon anchored top-right. Design sizes are scaled by sw and multiplied by
     * density for the pixel LayoutParams. At density 3 with sw ≈ 0.9571, this gives a 58 px square
     * with a 47 px top margin and a 63 px right margin.
     */
    private ImageView initBackBtn(final double sw, final double sh, final double ratio) {
        ImageView pImageView = new ImageView(mContext);
        pImageView.setImageResource(R.drawable.onekeylogin_port_close);
        pImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams mView1Params = new RelativeLayout.LayoutParams(
                (int) (20.33 * sw * ratio), (int) (20.33 * sw * ratio));
        //横坐标右对齐父容器
        mView1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mView1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        mView1Params.setMargins(0, (int) (16.67 * sw * ratio), (int) (22.0 * sw * ratio), 0);
        pImageView.setLayoutParams(mView1Params);
        return pImageView;
    }
}
