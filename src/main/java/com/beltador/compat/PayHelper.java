package com.beltador.compat;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

public class PayHelper {
    /**
     * Sandbox pay: the server config's payEnv "debug" (any case) when it has a payEnv, else the
     * SDK debug mode, as in AbsPay.getChargeType.
     */
    public static boolean isDebugPayEnv() {
        DALREMEX dalremex = DALREMEX.getInstance();
        ServerConfig serverConfig = dalremex.getServerConfig();
        if (serverConfig != null && serverConfig.getPayEnv() != null) {
            return "debug".equalsIgnoreCase(serverConfig.getPayEnv());
        }
        return dalremex.isDebugMode();
    }
}
