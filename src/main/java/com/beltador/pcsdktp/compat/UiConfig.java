/*
 * Holds the screen configuration parsed from JSON by fastjson and exposes each value through plain
 * getters and setters. TYPE lets callers parse straight into this class. Fields annotated with
 * deserializeUsing are read through the named deserializer class during parsing, while unannotated
 * fields take fastjson's default binding. Fields have no initial values, so a key missing from the
 * JSON leaves its field null.
 */
package com.beltador.pcsdktp.compat;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.compat.json.fastjson.adapter.ColorStringCheck;
import com.beltador.compat.json.fastjson.adapter.ImagePathCheck;
import com.beltador.compat.json.fastjson.adapter.NinePatchImagePathCheck;
import com.beltador.pcsdktp.compat.json.ProtocolListCheck;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 界面配置，由json反序列化得到
 * uiConfig中可以包含以下信息：
 * <ol>
 *     <li>图片/9Patch</li>
 *     <li>颜色</li>
 *     <li>客服h5地址</li>
 *     <li>协议配置</li>
 * </ol>
 */
public class UiConfig {
    /**
     * The anonymous TypeReference subclass captures UiConfig as a reflective Type, the form
     * fastjson's parse methods accept for a target type.
     */
    public static final Type TYPE = new TypeReference<UiConfig>(){}.getType();

    /**
     * loginTipBackground and dialogBackground use NinePatchImagePathCheck, unlike the other image
     * fields, which use ImagePathCheck; the annotation changes only how the JSON value is read,
     * and the field stays a String.
     */
    @JSONField(deserializeUsing = NinePatchImagePathCheck.class)
    private String loginTipBackground;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String backIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String exitIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String phoneIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String emailIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String guestIcon;

    /**
     * Color values are kept as strings; UiUtil.parseColor and UiUtil.setTextColor in this package
     * accept such strings and fall back quietly when one does not parse.
     */
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String protocolColor;

    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String buttonColor;

    @JSONField(deserializeUsing = NinePatchImagePathCheck.class)
    private String dialogBackground;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String buttonBackground;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String accountDeleteIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String agreeIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String disagreeIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String unclickableButtonBackground;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String verifyCodeBackground;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String largeLogoIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String customerServiceIcon;

    /**
     * No deserializer is attached, so the URL string is stored exactly as fastjson reads it.
     */
    private String customerServiceUrl;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String refreshIcon;

    /**
     * Both arrays use fastjson's default binding, so a JSON array such as [2, 0, 1] fills
     * accountOrder element by element.
     */
    private int[] accountOrder;
    private String[] protocols;

    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String splitColor;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String paperIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String facebookIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String twitterIcon;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String appleIcon;

    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String loginButtonColor;

    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String recentTextColor;

    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String recentBackgroundIcon;

    /**
     * The ProtocolInfo list is produced by ProtocolListCheck rather than by fastjson's generic
     * list handling.
     */
    @JSONField(deserializeUsing = ProtocolListCheck.class)
    private List<ProtocolInfo> protocolMap;

    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String protocolCommonColor;

    /**
     * Getters return the stored reference directly, and setters store the given value without
     * running any deserializer, so values set in code skip the handling the annotations apply
     * during parsing.
     */
    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public String getExitIcon() {
        return exitIcon;
    }

    public void setExitIcon(String exitIcon) {
        this.exitIcon = exitIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getEmailIcon() {
        return emailIcon;
    }

    public void setEmailIcon(String emailIcon) {
        this.emailIcon = emailIcon;
    }

    public String getGuestIcon() {
        return guestIcon;
    }

    public void setGuestIcon(String guestIcon) {
        this.guestIcon = guestIcon;
    }

    public String getProtocolColor() {
        return protocolColor;
    }

    /**
     * Any string is accepted here, including one that would not parse as a color; no check runs
     * outside deserialization.
     */
    public void setProtocolColor(String protocolColor) {
        this.protocolColor = protocolColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getDialogBackground() {
        return dialogBackground;
    }

    /**
     * Accepts any path string; the NinePatchImagePathCheck deserializer on the field applies only
     * when parsing JSON.
     */
    public void setDialogBackground(String dialogBackground) {
        this.dialogBackground = dialogBackground;
    }

    public String getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(String buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public String getLoginTipBackground() {
        return loginTipBackground;
    }

    public void setLoginTipBackground(String loginTipBackground) {
        this.loginTipBackground = loginTipBackground;
    }

    public String getAccountDeleteIcon() {
        return accountDeleteIcon;
    }

    public void setAccountDeleteIcon(String accountDeleteIcon) {
        this.accountDeleteIcon = accountDeleteIcon;
    }

    public String getAgreeIcon() {
        return agreeIcon;
    }

    public void setAgreeIcon(String agreeIcon) {
        this.agreeIcon = agreeIcon;
    }

    public String getDisagreeIcon() {
        return disagreeIcon;
    }

    public void setDisagreeIcon(String disagreeIcon) {
        this.disagreeIcon = disagreeIcon;
    }

    public String getUnclickableButtonBackground() {
        return unclickableButtonBackground;
    }

    public void setUnclickableButtonBackground(String unclickableButtonBackground) {
        this.unclickableButtonBackground = unclickableButtonBackground;
    }

    public String getVerifyCodeBackground() {
        return verifyCodeBackground;
    }

    public void setVerifyCodeBackground(String verifyCodeBackground) {
        this.verifyCodeBackground = verifyCodeBackground;
    }

    public String getLargeLogoIcon() {
        return largeLogoIcon;
    }

    public void setLargeLogoIcon(String largeLogoIcon) {
        this.largeLogoIcon = largeLogoIcon;
    }

    public String getCustomerServiceIcon() {
        return customerServiceIcon;
    }

    public void setCustomerServiceIcon(String customerServiceIcon) {
        this.customerServiceIcon = customerServiceIcon;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    /**
     * Stored as given; this field gets no deserializer even during parsing.
     */
    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getRefreshIcon() {
        return refreshIcon;
    }

    public void setRefreshIcon(String refreshIcon) {
        this.refreshIcon = refreshIcon;
    }

    /**
     * The array itself is returned, not a copy, so writing into it changes this config for every
     * holder.
     */
    public int[] getAccountOrder() {
        return accountOrder;
    }

    /**
     * Stores the caller's array as is; later changes to that array show through getAccountOrder.
     */
    public void setAccountOrder(int[] accountOrder) {
        this.accountOrder = accountOrder;
    }

    /**
     * The protocols array is shared the same way: returned and stored without copying.
     */
    public String[] getProtocols() {
        return protocols;
    }

    public void setProtocols(String[] protocols) {
        this.protocols = protocols;
    }

    public String getSplitColor() {
        return splitColor;
    }

    public void setSplitColor(String splitColor) {
        this.splitColor = splitColor;
    }

    public String getPaperIcon() {
        return paperIcon;
    }

    public void setPaperIcon(String paperIcon) {
        this.paperIcon = paperIcon;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public void setFacebookIcon(String facebookIcon) {
        this.facebookIcon = facebookIcon;
    }

    public String getTwitterIcon() {
        return twitterIcon;
    }

    public void setTwitterIcon(String twitterIcon) {
        this.twitterIcon = twitterIcon;
    }

    public String getAppleIcon() {
        return appleIcon;
    }

    public void setAppleIcon(String appleIcon) {
        this.appleIcon = appleIcon;
    }

    public String getLoginButtonColor() {
        return loginButtonColor;
    }

    public void setLoginButtonColor(String loginButtonColor) {
        this.loginButtonColor = loginButtonColor;
    }

    public String getRecentTextColor() {
        return recentTextColor;
    }

    public void setRecentTextColor(String recentTextColor) {
        this.recentTextColor = recentTextColor;
    }

    public String getRecentBackgroundIcon() {
        return recentBackgroundIcon;
    }

    public void setRecentBackgroundIcon(String recentBackgroundIcon) {
        this.recentBackgroundIcon = recentBackgroundIcon;
    }

    /**
     * Returns the same list object that ProtocolListCheck or setProtocolMap supplied, without a
     * copy.
     */
    public List<ProtocolInfo> getProtocolMap() {
        return protocolMap;
    }

    /**
     * Replaces the whole list with no per-entry handling, unlike parsing, which goes through
     * ProtocolListCheck.
     */
    public void setProtocolMap(List<ProtocolInfo> protocolMap) {
        this.protocolMap = protocolMap;
    }

    public String getProtocolCommonColor() {
        return protocolCommonColor;
    }

    public void setProtocolCommonColor(String protocolCommonColor) {
        this.protocolCommonColor = protocolCommonColor;
    }
}
