package com.beltador.gamelib.utils.tlog.cache;

import com.beltador.gamelib.receiver.NetworkConnectionReceiver;
import com.beltador.gamelib.utils.tlog.TLogReport;

/**
 * Once the network is back, the logs cached after failed sends are tried again.
 */
public class TlogNetworkConnectionCallback implements NetworkConnectionReceiver.Callback {

    @Override
    public void onNetworkChanged(boolean connected) {
        if (connected) {
            TLogReport.checkCachedLog();
        }
    }
}
