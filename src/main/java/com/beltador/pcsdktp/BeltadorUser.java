/*
 * Implements the user plugin on top of static SDK calls. The constructor puts five method names
 * into mSupportedMethods and starts SDK initialization, so every new instance triggers
 * initFromPaperSDK. The remaining overrides pass their arguments through unchanged.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;

/**
 * Forwards each user plugin call to BeltadorSDK.
 */
public class BeltadorUser extends AbsUser {

    public BeltadorUser() {
        mSupportedMethods.add("login");
        mSupportedMethods.add("logout");
        mSupportedMethods.add("prepared");
        mSupportedMethods.add("phoneAuth");
        mSupportedMethods.add("migrate");
        BeltadorSDK.initFromPaperSDK();
    }

    @Override
    public void login() {
        BeltadorSDK.login();
    }

    @Override
    public void logout() {
        BeltadorSDK.logout();
    }

    /**
     * Listed as supported, but nothing happens here.
     */
    @Override
    public void prepared() {

    }

    @Override
    public void phoneAuth(int loginCallbackId) {
        // Phone auth always uses the AUTO_ORIENTATION config, passing the caller's login callback
        // id through.
        BeltadorSDK.routerPhoneAuth(loginCallbackId, AuthConfigCreator.AUTO_ORIENTATION);
    }

    @Override
    public void migrate(String oldPape, String password, int loginCallbackId) {
        BeltadorSDK.migrateData(oldPape, password, loginCallbackId);
    }

    @Override
    public void guestBindUi(String from) {
        BeltadorSDK.bindUi(from);
    }

    @Override
    public void realNameUi(String sdkAuthCode) {
        BeltadorSDK.realNameUi(sdkAuthCode);
    }

    @Override
    public void onUserAgreementAgreed(boolean agreed) {
        BeltadorSDK.onUserAgreementAgreed(agreed);
    }

    @Override
    public void submitExtraData(GameData gameData) {
        BeltadorSDK.submitExtraData(gameData);
    }
}
