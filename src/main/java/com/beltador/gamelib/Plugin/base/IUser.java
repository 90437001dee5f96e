/*
 * Account plugin contract. It covers login, logout, account switching and exit, plus binding,
 * unbinding and takeover of accounts identified by AccountType ints. It also covers migration from
 * an old user and the real-name, age, phone and review flows.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.constant.AccountType;
import com.beltador.gamelib.model.bean.GameData;

public interface IUser extends IPlugin {
    void login();
    void logout();

    void submitExtraData(GameData gameData);
    void exit();
    void switchLogin();
    void onUserAgreementAgreed(boolean agreed);

    void bind(@AccountType int type);
    void unbind(@AccountType int type);
    void takeover(@AccountType int type);

    void migrate(String migrateCode, String oldUserId, int oldUserType);

    void loginCustom(@AccountType int type);

    void prepared();

    void realNameUi(String realNameStatus);
    void reportAge();
    void phoneAuth(int scene);

    void guestBindUi(String bindSource);
    void innerAppReview(String type, String reviewId);
}
