/*
 * Builds login-screen analytics events and passes them to the analytics plugin. Each call through
 * event puts the page, action, type, time on page, result, extra text and source into a map. It
 * stamps the map with a per-process event id and a rising sequence number, logs it, then hands it
 * to sendLoginUITLog by reflection. thirdLogin builds an action name from the account type and
 * action type, then passes it to event. The nested annotation types hold the constant values that
 * callers pass for each tagged parameter.
 */
package com.beltador.pcsdktp.paperlogin;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginReport
{
    /**
     * Drawn once when the class loads, so every event sent in one process shares this id and only
     * seqId tells them apart.
     */
    private  static volatile long eventId = new Random().nextLong();
    /**
     * Read and then incremented for each event, so the first event carries 1, the next 2, and so
     * on.
     */
    private static int seqId=1;

    public static void event(@PageName String pageName, @ActionName String actionName,
                             @ActionType int actionType, long timeOnPage, @EventResult String eventResult, String extra){
        // Passes an empty source.
        event(pageName, actionName, actionType, timeOnPage, eventResult, extra, "");
    }

    public static void event(@PageName String pageName, @ActionName String actionName,
                             @ActionType int actionType, long timeOnPage,
                             @EventResult String eventResult, String extra, String source){
        Map<String,Object> params=new HashMap<>();
        params.put("eventId",eventId);
        params.put("seqId",seqId++);
        params.put("pageName",pageName);//page name
        params.put("actionName",actionName);//action name
        params.put("actionType",actionType);//1-点击 2-页面展示 3-页面加载 4-页面卸载
        params.put("timeOnPage",timeOnPage);//从页面打开到操作时停留的时长
        params.put("eventResult",eventResult);//success 或 fail
        params.put("extra",extra);//json格式字符串
        params.put("source",source);

        PGLog.d("SDKActionEvent==="+params);
        sendLoginTLog(params);
    }

    /**
     * Maps account type codes to the prefix of third-party action names; any other code gives
     * null.
     */
    private static String getAccountTypeAction(int accountType){
        switch (accountType){
            case 12:
                return "ps";
            case 11:
                return "apple";
            case 14:
                return "taptap";
            default:
                return null;
        }
    }

    public static void thirdLogin(@PageName String pageName, int accountType,
                                  @ActionType int actionType,long timeOnPage,
                                  @EventResult String eventResult, String extra){
        String action ;
        action = getAccountTypeAction(accountType);
        String type = null ;
        switch (actionType){
            case ActionType.CLICK:
                type = "click";
                break;
            case ActionType.ENTER:
                type = "open";
                break;
            case ActionType.LEAVE:
                type = "close";
                break;
        }
        // For account type 11 with CLICK this gives apple_click. An account type or action type
        // with no mapping leaves its part null, which String.format writes as the text null. SHOW
        // has no case, so it also leaves type null.
        action = String.format("%s_%s",action,type);
        event(pageName, action, actionType, timeOnPage, eventResult, extra, "");
    }

    private static void sendLoginTLog(Map<String,Object> params){
        try {
            // Looked up by reflection on each call. Any failure, including a missing method or an
            // exception thrown inside it, is caught and printed, so reporting never interrupts the
            // caller.
            Method sendLoginTLog  = PCAnalyse.class.getMethod("sendLoginUITLog",Map.class);
            sendLoginTLog.invoke(PCAnalyse.getInstance(),params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 页面名称
     */
    public @interface PageName{
        String ONE_KEY_LOGIN = "automatic";
        String FAST_LOGIN = "fastLogin";
        String PASS_LOGIN = "passLogin";
        String REG_LOGIN = "regloginphone";
        String AUTO_LOGIN = "autoLogin";
        String LOGOUT = "loginOut";
        String RESET_PASS = "resetPass";
        String REGISTER = "register";
        String PLAT_LOGIN = "platLogin";
        String REAL_NAME_AUTH = "loadrealname";
        String REAL_NAME = "realname";
        String GUEST_BIND = "guestBind";
        String GUEST_GUIDE = "guestBindGuide";
        String ERROR_DIALOG = "errorDialog";

    }


    /**
     * 页面点击事件
     */
    public @interface ActionName{
        String LIST = "fastLogin_acctList_click";
        String DELETE = "fastLogin_delAcct_click";
        String COMMIT = "fastLogin_commit_click";
        String EXIT = "fastLogin_exit_click";
        String OTHER = "fastLogin_othAcct_click";
        String SWITCH = "fastLogin_switAcct_click";
        String LOAD = "fastLogin_load";
        String UNLOAD = "fastLogin_unload";
    }


    /**
     * 事件结果
     */
    public @interface EventResult{
        String SUCCESS = "success";
        String FAIL = "fail";
    }


        public @interface ActionType{
        /**
         * Values 1 to 4 are the action type codes written into each event; thirdLogin maps only
         * CLICK, ENTER and LEAVE to names.
         */
        int CLICK = 1;
        int SHOW = 2;
        int ENTER = 3;
        int LEAVE = 4;
    }


}
