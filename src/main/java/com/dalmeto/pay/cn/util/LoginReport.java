/*
 * Sends login UI tracking events as parameter maps to PCAnalyse.sendLoginUITLog, which is looked
 * up by reflection. Every event carries the same eventId for the life of the loaded class, plus a
 * seqId that grows by one per event, so the reports of one run can be grouped and ordered. The
 * annotation types only hold constants for the page name, result and action type arguments.
 */
package com.dalmeto.pay.cn.util;

import com.beltador.gamelib.Plugin.PCAnalyse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginReport {
    /**
     * Drawn at random once when the class loads, then shared by every event.
     */
    private static volatile long eventId = new Random().nextLong();
    /**
     * The first event gets 1, the next 2, and so on.
     */
    private static int seqId = 1;

    public @interface PageName {

        String REGISTER = "register";
        String RESET_PASS = "resetPass";
        String REAL_NAME = "realname";
        String GUEST_GUIDE = "guestBindGuide";
        String GUEST_BIND = "guestBind";
        String PLAT_LOGIN = "platLogin";
        String REAL_NAME_AUTH = "loadrealname";
        String REG_LOGIN = "regloginphone";
        String FAST_LOGIN = "fastLogin";
        String PASS_LOGIN = "passLogin";
        String AUTO_LOGIN = "autoLogin";
        String ONE_KEY_LOGIN = "automatic";
        String ERROR_DIALOG = "errorDialog";
        String LOGOUT = "loginOut";
    }

    public @interface EventResult {
        String SUCCESS = "success";
        String FAIL = "fail";
    }

    public @interface ActionType {
        int CLICK = 1;
        int SHOW = 2;
        int ENTER = 3;
        int LEAVE = 4;
    }

    public static void event(String pageName, String actionName, int actionType, long timeOnPage, String eventResult, String extra) {
        // The short form sends an empty source.
        event(pageName, actionName, actionType, timeOnPage, eventResult, extra, "");
    }

    public static void event(String pageName, String actionName, int actionType, long timeOnPage, String eventResult, String extra, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", eventId);
        // Post-increment: the map gets the current value, and the field moves one ahead for the
        // next event.
        params.put("seqId", seqId++);
        params.put("pageName", pageName);
        params.put("actionName", actionName);
        params.put("actionType", actionType);
        params.put("timeOnPage", timeOnPage);
        params.put("eventResult", eventResult);
        params.put("extra", extra);
        params.put("source", source);
        sendLoginTLog(params);
    }

    private static void sendLoginTLog(Map<String, Object> params) {
        try {
            // Because the method is found by name at run time, a missing method or a failed call
            // throws here; the exception is printed, and the event is dropped without reaching the
            // caller.
            Method method = PCAnalyse.class.getMethod("sendLoginUITLog", Map.class);
            method.invoke(PCAnalyse.getInstance(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
