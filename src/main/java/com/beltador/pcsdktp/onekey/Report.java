/*
 * Sends one-key login events to analytics as maps holding eventId, eventValue1 and eventValue2. A
 * new random eventId is drawn on each environment check or UI open and is shared by every later
 * event until the next one. authEvent turns auth helper results into these events.
 */
package com.beltador.pcsdktp.onekey;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Report {
    public static final int TYPE_CHECK_ENV = 0;
    public static final int TYPE_UI_OPEN = 1;
    public static final int TYPE_AGREE = 2;
    public static final int TYPE_PROTOCOL_OPEN = 3;
    public static final int TYPE_PROTOCOL_CLOSE = 4;
    public static final int TYPE_LOGIN = 5;
    public static final int TYPE_UI_CLOSE = 6;

    private static final Random R = new Random();
    /**
     * Shared across threads, hence volatile. It is 0 until the first check or open event.
     */
    private static volatile long eventId;

    public static void event(int event1, Object event2) {
        if (event1 == TYPE_CHECK_ENV || event1 == TYPE_UI_OPEN) {
            eventId = R.nextLong();
        }
        PGLog.e(String.format("event1:%s, event2:%s", event1, event2));

        HashMap<String, Object> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("eventValue1", event1);
        params.put("eventValue2", event2);

        sendLoginTLog(params);
    }

    private static void sendLoginTLog(Map<String, Object> params) {
        try {
            // If PCAnalyse has no sendLoginTLog(Map), the lookup throws and the event is dropped
            // after a printed stack trace.
            Method method = PCAnalyse.class.getMethod("sendLoginTLog", new Class[]{Map.class});
            method.invoke(PCAnalyse.getInstance(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据授权结果码上报环境检查、拉起授权页或登录事件
    public static void authEvent(int type, TokenRet tokenRet) {
        // A null result sends -1, under the check type for a check and as a login event for any
        // other type.
        if (tokenRet == null) {
            if (type == TYPE_CHECK_ENV) {
                event(TYPE_CHECK_ENV, -1);
            } else {
                event(TYPE_LOGIN, -1);
            }
            return;
        }
        if (type == TYPE_CHECK_ENV) {
            event(TYPE_CHECK_ENV, tokenRet.getCode());
        } else {
            int eventValue2;
            // Codes "600001" and "600002" become a UI open event, which also starts a new eventId;
            // every other code becomes a login event. The raw code string is sent, not the 0 or 1.
            switch (tokenRet.getCode()) {
                case "600001":
                    eventValue2 = 0;
                    break;
                case "600002":
                    eventValue2 = 1;
                    break;
                default:
                    eventValue2 = -1;
                    break;
            }
            switch (eventValue2) {
                case 0:
                case 1:
                    event(TYPE_UI_OPEN, tokenRet.getCode());
                    break;
                default:
                    event(TYPE_LOGIN, tokenRet.getCode());
                    break;
            }
        }
    }
}
