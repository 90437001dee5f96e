package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;
import com.beltador.gamelib.utils.ResUtils;

/**
 * Keys from the client config read by ResUtils (the same values the modules read their keys from).
 */
public class ClientPropertyConfigurable extends Configurable {

    private final Context context;

    public ClientPropertyConfigurable(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConfigured(String key) {
        return !TextUtils.isEmpty(ResUtils.getStringConfig(context, key));
    }

    @Override
    public String location() {
        return "client property";
    }
}
