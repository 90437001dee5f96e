package com.beltador.gamelib.echotracker;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

public class ETUtils {
    /**
     * The server config's trackEnabled; enabled while no server config is present, as that field
     * defaults to 1.
     */
    public static boolean enableEchoTracker() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        return config == null || config.isEchoTrackerEnabled();
    }
}
