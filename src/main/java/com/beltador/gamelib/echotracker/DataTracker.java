/*
 * Sends an analytics event to the EchoTracker singleton. The string and map overloads turn their
 * input into an org.json JSONObject and pass it to the JSONObject overload, which sets it as the
 * event's properties.
 */
package com.beltador.gamelib.echotracker;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTracker {

    public static void track(String eventType, String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            track(eventType, json);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the event is not sent.
            PGLog.e("track", e);
        }
    }

    public static void track(String eventType, Map<String, Object> data) {
        // JSONObject.wrap converts the map's entries into a JSONObject.
        track(eventType, (JSONObject) JSONObject.wrap(data));
    }


    /**
     * 数据上报
     */
    public static void track(String eventType, JSONObject data) {
        // A null data object still sends the event, with an empty property object.
        JSONObject params = (data == null) ? new JSONObject() : data;
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(params);

        EchoTracker.getInstance().track(eventType, builder.build());
    }

}
