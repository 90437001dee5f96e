/*
 * Holds the login response from the server, mapped by Gson from the JSON keys named in each
 * @SerializedName. IUserService hands it to login and registration callbacks inside BaseResult,
 * and updateLoginInfo and getLoginInfo store and return it. Renaming a Java field is harmless, but
 * changing an annotation value breaks the match with the server key and the field silently keeps
 * its default.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    /**
     * Any key missing from the JSON leaves its field at the Java default: false for booleans, 0
     * for ints and null for strings and nested objects.
     */
    @SerializedName("real_switch")
    private boolean realSwitch;
    @SerializedName("youth_switch")
    private boolean youthSwitch;
    @SerializedName("nid")
    private String nid;
    /**
     * Boxed Integer, unlike the other numeric fields, so an absent or null roleid stays null
     * instead of 0; callers unboxing it must check for null first.
     */
    @SerializedName("roleid")
    private Integer roleId;
    /**
     * isnew, isguest and accounttype arrive as int codes rather than booleans; this class never
     * interprets them, it only carries the number.
     */
    @SerializedName("isnew")
    private int isNew;
    @SerializedName("isguest")
    private int isGuest;
    /**
     * token and refresh_token are plain strings copied from the response; nothing here validates
     * or refreshes them.
     */
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token")
    private String token;
    @SerializedName("account")
    private String account;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * Nested objects such as youth_msg, location, bind_account and detail are deserialized into
     * their own bean types and are null when the key is absent.
     */
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;
    @SerializedName("accounttype")
    private int accountType;
    @SerializedName("youth_report_interval")
    private int youthReportInterval;
    @SerializedName("location")
    private LoginLocation location;
    @SerializedName("bind_account")
    private BindAccount bindAccount;
    @SerializedName("detail")
    private Account3rdDetail detail;
    @SerializedName("need_bind_phone")
    private boolean needBindPhone;
    /**
     * extra is kept as a raw string; any structure inside it is left to the caller.
     */
    @SerializedName("extra")
    private String extra;
    @SerializedName(value = "subscribe_remind")
    private boolean subscribeRemind;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isRealSwitch() {
        return realSwitch;
    }

    public void setRealSwitch(boolean realSwitch) {
        this.realSwitch = realSwitch;
    }

    /**
     * May return null; see the note on the field.
     */
    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthMsg youthMsg) {
        this.youthMsg = youthMsg;
    }

    public boolean isYouthSwitch() {
        return youthSwitch;
    }

    public void setYouthSwitch(boolean youthSwitch) {
        this.youthSwitch = youthSwitch;
    }

    public int getYouthReportInterval() {
        return youthReportInterval;
    }

    public void setYouthReportInterval(int youthReportInterval) {
        this.youthReportInterval = youthReportInterval;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public LoginLocation getLocation() {
        return location;
    }

    public void setLocation(LoginLocation location) {
        this.location = location;
    }

    public BindAccount getBindAccount() {
        return bindAccount;
    }

    public void setBindAccount(BindAccount bindAccount) {
        this.bindAccount = bindAccount;
    }

    public Account3rdDetail getDetail() {
        return detail;
    }

    public void setDetail(Account3rdDetail detail) {
        this.detail = detail;
    }

    public boolean isSubscribeRemind() {
        return subscribeRemind;
    }

    public void setSubscribeRemind(boolean subscribeRemind) {
        this.subscribeRemind = subscribeRemind;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
