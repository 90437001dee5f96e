/*
 * Supplies the PlayStation login entry's description string and icon resources to the shared auth
 * display model.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.sdk.login.ps.R;

public class PsnAuthDisplayInfo extends AuthDisplayInfo {
    @Override
    public int getDescription() {
        return R.string.login_psn_description;
    }

    @Override
    public int getIcon() {
        return R.drawable.login_icon_psn;
    }
}
