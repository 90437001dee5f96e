/*
 * Registers the five plugin holders under single-bit keys and initializes them by bit mask. The
 * static block fills holders and ORs every key into ALL, so init() covers each holder and
 * init(int) picks the holders whose bit is set. Each holder's init call is wrapped, so one failing
 * holder does not stop the rest. onApplicationCreate forwards the Application only to the
 * analytics and push holders.
 */
package com.beltador.gamelib.Plugin;

import android.app.Application;
import android.util.SparseArray;

import com.beltador.eki_library.log.PGLog;

public class PluginManager {

    public static final int USER = 0x1; // 账号功能
    public static final int PAY = 0x2; // 支付插件
    public static final int ANALYSE = 0x4; // 统计插件
    public static final int SHARE = 0x8; // 分享插件
    public static final int PUSH = 0x10; // 推送插件

    private static final SparseArray<PluginHolder> holders;

    /**
     * With the five keys above, ALL is 1|2|4|8|0x10 = 0x1F, which is 31.
     */
    public static final int ALL;

    static {
        holders = new SparseArray<>();
        // Keys are appended in increasing order, which SparseArray.append stores by adding to the
        // end.
        holders.append(USER, PCUser.getInstance());
        holders.append(PAY, PCPay.getInstance());
        holders.append(ANALYSE, PCAnalyse.getInstance());
        holders.append(SHARE, PCShare.getInstance());
        holders.append(PUSH, PCPush.getInstance());
        int result = 0;
        for(int i = 0; i < holders.size(); i++) {
            result |= holders.keyAt(i);
        }
        ALL = result;
    }

    public static void init() {
        init(ALL);
    }

    /**
     * Catches Throwable, Errors included, logs it and returns, so the caller's loop goes on to the
     * next holder.
     */
    public static void init(PluginHolder holder) {
        PGLog.d("init plugin: " + holder);
        try {
            holder.init();
        } catch (Throwable throwable) {
            PGLog.w(throwable);
        }
    }

    public static void init(int pluginType) {
        for(int i = 0; i < holders.size(); i++) {
            int key = holders.keyAt(i);
            // Example: pluginType 0x9 initializes USER (0x1) and SHARE (0x8) only, and ALL matches
            // all five.
            if((key & pluginType) != 0) {
                init(holders.valueAt(i));
            }
        }
    }

    public static void onApplicationCreate(Application application) {
        PCAnalyse.getInstance().onApplicationCreate(application);
        PCPush.getInstance().onApplicationCreate(application);
    }

}
