/*
 * Queries a local detection service once over a bound connection, copying three boolean flags from
 * its remote interface into static fields that static getters expose. The flags are filled
 * asynchronously in the connection callback, so callers should read them only after that callback
 * has run.
 */
package com.ishumei.smantifraud.rootcheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ishumei.smantifraud.IService;
import com.ishumei.smantifraud.IServiceImp;

public final class RootStatusBinder {
    private static boolean bindSucceeded = false;
    private static boolean fStatus = false;
    private static boolean biStatus = false;
    private static boolean magiskMountStatus = false;

    // Binds to the detection service, reads its flags once connected and then unbinds.
    public static void bind(Context context) {
        // Only this flag is cleared per call; fStatus and biStatus keep earlier values until the
        // callback overwrites them.
        RootStatusBinder.magiskMountStatus = false;
        try {
            ServiceConnection conn = new ServiceConnection() {
                @Override
                public final void onServiceConnected(
                    ComponentName className, IBinder service) {
                    IService serviceBinder =
                        IService.Stub.asInterface(service);
                    try {
                        // If a call throws, flags set before it keep their new values and the rest
                        // keep their old ones.
                        fStatus = serviceBinder.hasF();
                        biStatus = serviceBinder.hasBI();
                        magiskMountStatus = serviceBinder.hasMagiskMount();
                    } catch (Exception e) {
                    }
                    // Unbinds even after a failed read, making each bind a one-shot query.
                    context.unbindService(this);
                }
                @Override
                public final void onServiceDisconnected(
                    ComponentName className) {
                }
            };
            Intent iServiceImpIntent =
                new Intent(context, IServiceImp.class);
            // Records only whether the request was accepted, not whether the flags were read.
            RootStatusBinder.bindSucceeded = context.bindService(iServiceImpIntent, conn, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            RootStatusBinder.bindSucceeded = false;
        }
    }

    public static boolean getMagiskMountStatus() {
        return RootStatusBinder.magiskMountStatus;
    }

    public static boolean getBiStatus() {
        return RootStatusBinder.biStatus;
    }

    public static boolean getBindSucceeded() {
        return RootStatusBinder.bindSucceeded;
    }

    public static boolean getFStatus() {
        return RootStatusBinder.fStatus;
    }
}
