/*
 * Base for channel login types: each one reports a subtype, and shared code can filter login types
 * by it. reportLoginClick does nothing unless a subclass overrides it.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.dalmeto.bfflogin.login_type.ILoginAuth;

public abstract class ChannelLoginAuth {
    public void reportLoginClick(String lastLoginWay, long stayTime) {
    }


    /**
     * 渠道登录方式的子类型，如 {@link #CAPTCHA}、{@link #PWD}
     */
    abstract public int getSubType();

    public static final int CAPTCHA = 1;
    public static final int PWD = 2;

    /**
     * 判断auth是否不是subType对应的渠道登录方式
     *
     * @param auth    登录方式
     * @param subType 子类型ID
     */
    public static boolean excludeType(ILoginAuth auth, int subType) {
        // Any login type that is not a ChannelLoginAuth counts as excluded. For example,
        // PasswordLogin.INSTANCE with CAPTCHA gives 2 != 1, which is true.
        if (!(auth instanceof ChannelLoginAuth)) {
            return true;
        }
        ChannelLoginAuth p = ((ChannelLoginAuth) auth);
        int subType1 = p.getSubType();
        return subType1 != subType;
    }

}
