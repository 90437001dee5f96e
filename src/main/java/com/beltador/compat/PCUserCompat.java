/*
 * Hands a login to the PCUser singleton, whose setter also switches the risk-message subscription.
 */
package com.beltador.compat;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;

public class PCUserCompat {
    public static void setAuthLoginData(AuthLoginResult data) {
        PCUser.getInstance().setAuthLoginData(data);
    }
}
