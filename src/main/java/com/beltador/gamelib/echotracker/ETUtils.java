package com.beltador.gamelib.echotracker;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

public class ETUtils {

    /**
     * The server config's trackEnabled decides; until a config has arrived the tracker is used,
     * as trackEnabled defaults to 1.
     */
    public static boolean enableEchoTracker() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        return config == null || config.isEchoTrackerEnabled();
    }
}
