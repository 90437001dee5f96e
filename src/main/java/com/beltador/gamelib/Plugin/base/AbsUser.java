/*
 * Gives IUser plugins a base where every action method is an empty override. A subclass overrides
 * only what its platform handles. It reports those method names through the shared
 * mSupportedMethods set, which isSupportMethod reads.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.GameData;

import java.util.HashSet;
import java.util.Set;

/**
 * Default user plugin: supports the methods a subclass adds to mSupportedMethods, and does
 * nothing in the rest.
 */
public abstract class AbsUser implements IUser {
    /**
     * Subclasses add names here. It is a plain HashSet, so fill it before isSupportMethod can be
     * called from another thread.
     */
    protected final Set<String> mSupportedMethods = new HashSet<>();

    @Override
    public boolean isSupportMethod(String method) {
        // Exact, case-sensitive match on the name. A null name or an empty set gives false, so the
        // method counts as unsupported.
        return mSupportedMethods.contains(method);
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(GameData gameData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void onUserAgreementAgreed(boolean agreed) {
    }

    @Override
    public void bind(int type) {
    }

    @Override
    public void unbind(int type) {
    }

    @Override
    public void takeover(int type) {
    }

    @Override
    public void migrate(String migrateCode, String oldUserId, int oldUserType) {
    }

    @Override
    public void loginCustom(int type) {
    }

    @Override
    public void prepared() {
    }

    @Override
    public void realNameUi(String realNameStatus) {
    }

    @Override
    public void reportAge() {
    }

    @Override
    public void phoneAuth(int scene) {
    }

    @Override
    public void guestBindUi(String bindSource) {
    }

    @Override
    public void innerAppReview(String type, String reviewId) {
    }
}
