package com.evrivel.unreal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the engine's console-command receiver (part of the native engine's Java side, not in this tree).
 * SdkNativeActivity only tests for this type when it registers a receiver; the stand-in does nothing itself.
 */
public class ConsoleCmdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
