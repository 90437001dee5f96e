/*
 * Supplies the icon and label for Apple login. Each getter looks up a resource id by name through
 * the application context on every call.
 */
package com.dalmeto.login.apple.bean;

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.sdk.base.utils.ResourceHelper;
import com.dalmeto.sdk.util.Apps;

public class AppleDisplayInfo extends AuthDisplayInfo {

    @Override
    public int getIcon() {
        return ResourceHelper.getDrawableId(Apps.getApplication(), "pppc_apple_login");
    }

    @Override
    public int getDescription() {
        return ResourceHelper.getId(Apps.getApplication(), "pppc_apple_login_name", "string");
    }
}
