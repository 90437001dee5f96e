/*
 * Mirrors log data to a test endpoint, and does nothing unless DALREMEX holds a non-empty test
 * token. sendTestLogGet hands the test URL, the channel id and the token to TlogApi.sendTestTlog.
 * sendTestLogJson parses its second argument as a JSON object, adds the token to it as "userId",
 * and posts the result with the subChannel map to the test post URL. Both calls subscribe with
 * empty callbacks, so results and errors are dropped.
 */
package com.beltador.gamelib.utils.tlog.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;

import java.util.Map;

public class LogTestHelper {
    public static void sendTestLogGet(String channelId) {
        if (!TextUtils.isEmpty(DALREMEX.getInstance().getTlogTestToken())) {
            RetrofitClient.create(TlogApi.class)
                    .sendTestTlog(DALREMEX.getInstance().getTlogTestUrl(), channelId, DALREMEX.getInstance().getTlogTestToken())
                    .subscribe(result -> { }, throwable -> { });
        }
    }

    public static void sendTestLogJson(Map<String, String> subChannel, String channelId) {
        if (!TextUtils.isEmpty(DALREMEX.getInstance().getTlogTestToken())) {
            String url = DALREMEX.getInstance().getTlogTestUrlPost();
            // Despite its name, channelId must hold the text of a JSON object here, because the
            // parsed object then gets a property added to it.
            JsonObject object = new Gson().fromJson(channelId, JsonObject.class);
            object.addProperty("userId", DALREMEX.getInstance().getTlogTestToken());
            RetrofitClient.create(TlogApi.class)
                    .postTest(subChannel, url, object.toString())
                    .subscribe(result -> { }, throwable -> { });
        }
    }
}
