/*
 * Shumei-backed provider singleton that delegates to ShumeiRcProvider.INSTANCE: the environment
 * check is its integrate flag and the token is its device id. getExtra supplies OS and app version
 * name, which the base getExtraJson serializes.
 */
package com.beltador.gamelib.utils.risk.smodel;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.sdk.risk.internal.ShumeiRcProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class SmRiskControl extends RiskControl {
    private static final SmRiskControl instance = new SmRiskControl();

    private SmRiskControl() {
        super(Provider.SM);
    }

    public static SmRiskControl getInstance() {
        return instance;
    }

    @Override
    public String getProviderToken() {
        // Unlike the Ali provider, no hasRiskEnv check is made before asking for the device id.
        return ShumeiRcProvider.INSTANCE.getDeviceId();
    }

    @Override
    public boolean hasRiskEnv() {
        return ShumeiRcProvider.INSTANCE.getIntegrate();
    }

    @Override
    public Map<String, Object> getExtra() {
        // LinkedHashMap keeps os before appversion in the JSON from getExtraJson.
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("os", TLogUtil.Device.os());
        extra.put("appversion", AppUtil.getVersionName(DALREMEX.getInstance().getApplication()));
        return extra;
    }
}
