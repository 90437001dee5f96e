package com.ishumei.smantifraud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The root-status service RootStatusBinder binds: it looks at the device itself. hasF = an su file in
 * the usual places, hasBI = a busybox binary, hasMagiskMount = a magisk mount in this process's mounts.
 */
public class IServiceImp extends Service {
    private static final String[] BIN_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/bin/", "/data/local/xbin/", "/data/local/"};

    private final IService.Stub binder = new IService.Stub() {
        @Override
        public boolean hasF() {
            return anyFile("su");
        }

        @Override
        public boolean hasBI() {
            return anyFile("busybox");
        }

        @Override
        public boolean hasMagiskMount() {
            try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/mounts"))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.toLowerCase().contains("magisk")) return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    };

    private static boolean anyFile(String name) {
        for (String dir : BIN_DIRS) {
            if (new File(dir + name).exists()) return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
