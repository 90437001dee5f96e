package com.beltador.gamelib.model.helper;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;

public class UserHelper {

    /**
     * The account type of the current login; 0 when nobody is logged in.
     */
    public static int getAccountType() {
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        return auth == null ? 0 : auth.getAccounttype();
    }
}
