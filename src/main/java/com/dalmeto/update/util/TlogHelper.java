/*
 * Turns a UI event into a JSON object with six caller fields plus "isLauncher" fixed to "0", and
 * sends it as a "ClientUIEvent" through the EchoTracker singleton.
 */
package com.dalmeto.update.util;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

public class TlogHelper {

    public static void trackUIEvent(String modelname, String pageName, String actionType, String elementName, String eventResult, String extra) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("modelname", modelname);
            jsonObject.put("pageName", pageName);
            jsonObject.put("actionType", actionType);
            jsonObject.put("elementName", elementName);
            jsonObject.put("eventResult", eventResult);
            jsonObject.put("extra", extra);
            jsonObject.put("isLauncher", "0");
            trackUIEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload has no try block, so any exception from the tracker reaches the caller.
     */
    public static void trackUIEvent(JSONObject jsonObject) {
        TrackParams params = new TrackParams.Builder()
                .setProperties(jsonObject)
                .build();
        EchoTracker.getInstance().track("ClientUIEvent", params);
    }

}
