package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun number-auth SDK's auth page settings. The stand-in never shows that page
 * (see PhoneNumberAuthHelper), so each setter only records its arguments under its name.
 */
public class AuthUIConfig {
    final Map<String, Object[]> values = new LinkedHashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        /**
         * Every setter takes any arguments as Object varargs, unlike the SDK's builder, whose
         * setters take typed values, so a wrong argument type still compiles here. A repeated call
         * replaces the earlier arguments under the same name.
         */
        private Builder put(String name, Object... args) {
            config.values.put(name, args);
            return this;
        }

        public Builder setAppPrivacyColor(Object... v) { return put("setAppPrivacyColor", v); }
        public Builder setAppPrivacyOne(Object... v) { return put("setAppPrivacyOne", v); }
        public Builder setAppPrivacyThree(Object... v) { return put("setAppPrivacyThree", v); }
        public Builder setAppPrivacyTwo(Object... v) { return put("setAppPrivacyTwo", v); }
        public Builder setAuthPageActIn(Object... v) { return put("setAuthPageActIn", v); }
        public Builder setAuthPageActOut(Object... v) { return put("setAuthPageActOut", v); }
        public Builder setCheckBoxHeight(Object... v) { return put("setCheckBoxHeight", v); }
        public Builder setCheckBoxWidth(Object... v) { return put("setCheckBoxWidth", v); }
        public Builder setCheckboxHidden(Object... v) { return put("setCheckboxHidden", v); }
        public Builder setCheckedImgDrawable(Object... v) { return put("setCheckedImgDrawable", v); }
        public Builder setCheckedImgPath(Object... v) { return put("setCheckedImgPath", v); }
        public Builder setDialogBottom(Object... v) { return put("setDialogBottom", v); }
        public Builder setDialogHeight(Object... v) { return put("setDialogHeight", v); }
        public Builder setDialogWidth(Object... v) { return put("setDialogWidth", v); }
        public Builder setLogBtnBackgroundDrawable(Object... v) { return put("setLogBtnBackgroundDrawable", v); }
        public Builder setLogBtnBackgroundPath(Object... v) { return put("setLogBtnBackgroundPath", v); }
        public Builder setLogBtnHeight(Object... v) { return put("setLogBtnHeight", v); }
        public Builder setLogBtnLayoutGravity(Object... v) { return put("setLogBtnLayoutGravity", v); }
        public Builder setLogBtnOffsetY(Object... v) { return put("setLogBtnOffsetY", v); }
        public Builder setLogBtnText(Object... v) { return put("setLogBtnText", v); }
        public Builder setLogBtnTextColor(Object... v) { return put("setLogBtnTextColor", v); }
        public Builder setLogBtnTextSizeDp(Object... v) { return put("setLogBtnTextSizeDp", v); }
        public Builder setLogBtnToastHidden(Object... v) { return put("setLogBtnToastHidden", v); }
        public Builder setLogBtnWidth(Object... v) { return put("setLogBtnWidth", v); }
        public Builder setLogoHidden(Object... v) { return put("setLogoHidden", v); }
        public Builder setNavHidden(Object... v) { return put("setNavHidden", v); }
        public Builder setNavReturnHidden(Object... v) { return put("setNavReturnHidden", v); }
        public Builder setNavText(Object... v) { return put("setNavText", v); }
        public Builder setNumFieldOffsetY(Object... v) { return put("setNumFieldOffsetY", v); }
        public Builder setNumberColor(Object... v) { return put("setNumberColor", v); }
        public Builder setNumberLayoutGravity(Object... v) { return put("setNumberLayoutGravity", v); }
        public Builder setNumberSizeDp(Object... v) { return put("setNumberSizeDp", v); }
        public Builder setPageBackgroundDrawable(Object... v) { return put("setPageBackgroundDrawable", v); }
        public Builder setPageBackgroundPath(Object... v) { return put("setPageBackgroundPath", v); }
        public Builder setPrivacyAlertAlignment(Object... v) { return put("setPrivacyAlertAlignment", v); }
        public Builder setPrivacyAlertBefore(Object... v) { return put("setPrivacyAlertBefore", v); }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Object... v) { return put("setPrivacyAlertBtnBackgroundImgDrawable", v); }
        public Builder setPrivacyAlertBtnContent(Object... v) { return put("setPrivacyAlertBtnContent", v); }
        public Builder setPrivacyAlertBtnGrivaty(Object... v) { return put("setPrivacyAlertBtnGrivaty", v); }
        public Builder setPrivacyAlertBtnHeigth(Object... v) { return put("setPrivacyAlertBtnHeigth", v); }
        public Builder setPrivacyAlertBtnTextColor(Object... v) { return put("setPrivacyAlertBtnTextColor", v); }
        public Builder setPrivacyAlertBtnTextSize(Object... v) { return put("setPrivacyAlertBtnTextSize", v); }
        public Builder setPrivacyAlertBtnWidth(Object... v) { return put("setPrivacyAlertBtnWidth", v); }
        public Builder setPrivacyAlertCloseBtnShow(Object... v) { return put("setPrivacyAlertCloseBtnShow", v); }
        public Builder setPrivacyAlertContentAlignment(Object... v) { return put("setPrivacyAlertContentAlignment", v); }
        public Builder setPrivacyAlertContentBaseColor(Object... v) { return put("setPrivacyAlertContentBaseColor", v); }
        public Builder setPrivacyAlertContentColor(Object... v) { return put("setPrivacyAlertContentColor", v); }
        public Builder setPrivacyAlertContentHorizontalMargin(Object... v) { return put("setPrivacyAlertContentHorizontalMargin", v); }
        public Builder setPrivacyAlertContentTextSize(Object... v) { return put("setPrivacyAlertContentTextSize", v); }
        public Builder setPrivacyAlertContentVerticalMargin(Object... v) { return put("setPrivacyAlertContentVerticalMargin", v); }
        public Builder setPrivacyAlertCornerRadiusArray(Object... v) { return put("setPrivacyAlertCornerRadiusArray", v); }
        public Builder setPrivacyAlertEnd(Object... v) { return put("setPrivacyAlertEnd", v); }
        public Builder setPrivacyAlertHeight(Object... v) { return put("setPrivacyAlertHeight", v); }
        public Builder setPrivacyAlertIsNeedAutoLogin(Object... v) { return put("setPrivacyAlertIsNeedAutoLogin", v); }
        public Builder setPrivacyAlertIsNeedShow(Object... v) { return put("setPrivacyAlertIsNeedShow", v); }
        public Builder setPrivacyAlertMaskAlpha(Object... v) { return put("setPrivacyAlertMaskAlpha", v); }
        public Builder setPrivacyAlertTitleAlignment(Object... v) { return put("setPrivacyAlertTitleAlignment", v); }
        public Builder setPrivacyAlertTitleColor(Object... v) { return put("setPrivacyAlertTitleColor", v); }
        public Builder setPrivacyAlertTitleOffsetY(Object... v) { return put("setPrivacyAlertTitleOffsetY", v); }
        public Builder setPrivacyAlertTitleTextSize(Object... v) { return put("setPrivacyAlertTitleTextSize", v); }
        public Builder setPrivacyAlertTitleTypeface(Object... v) { return put("setPrivacyAlertTitleTypeface", v); }
        public Builder setPrivacyAlertWidth(Object... v) { return put("setPrivacyAlertWidth", v); }
        public Builder setPrivacyBefore(Object... v) { return put("setPrivacyBefore", v); }
        public Builder setPrivacyConectTexts(Object... v) { return put("setPrivacyConectTexts", v); }
        public Builder setPrivacyEnd(Object... v) { return put("setPrivacyEnd", v); }
        public Builder setPrivacyMargin(Object... v) { return put("setPrivacyMargin", v); }
        public Builder setPrivacyOffsetY(Object... v) { return put("setPrivacyOffsetY", v); }
        public Builder setPrivacyOperatorIndex(Object... v) { return put("setPrivacyOperatorIndex", v); }
        public Builder setPrivacyState(Object... v) { return put("setPrivacyState", v); }
        public Builder setPrivacyTextSizeDp(Object... v) { return put("setPrivacyTextSizeDp", v); }
        public Builder protocolNameUseUnderLine(Object... v) { return put("protocolNameUseUnderLine", v); }
        public Builder setProtocolGravity(Object... v) { return put("setProtocolGravity", v); }
        public Builder setProtocolNameTypeface(Object... v) { return put("setProtocolNameTypeface", v); }
        public Builder setScreenOrientation(Object... v) { return put("setScreenOrientation", v); }
        public Builder setSloganHidden(Object... v) { return put("setSloganHidden", v); }
        public Builder setSwitchAccHidden(Object... v) { return put("setSwitchAccHidden", v); }
        public Builder setTapPrivacyAlertMaskCloseAlert(Object... v) { return put("setTapPrivacyAlertMaskCloseAlert", v); }
        public Builder setUncheckedImgDrawable(Object... v) { return put("setUncheckedImgDrawable", v); }
        public Builder setUncheckedImgPath(Object... v) { return put("setUncheckedImgPath", v); }
        public Builder setVendorPrivacyPrefix(Object... v) { return put("setVendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(Object... v) { return put("setVendorPrivacySuffix", v); }
        public Builder setWebNavColor(Object... v) { return put("setWebNavColor", v); }
        public Builder setWebNavReturnImgPath(Object... v) { return put("setWebNavReturnImgPath", v); }
        public Builder setWebNavTextColor(Object... v) { return put("setWebNavTextColor", v); }

        public AuthUIConfig create() {
            return config;
        }
    }
}
