/*
 * Each handle call runs one asynchronous check. It builds the request URL, sends it on OkHttp's
 * background thread, parses the JSON into CheckForceUpdateResult and shows the dialog over the top
 * activity on the main thread. Network errors, non-2xx statuses, bad JSON and a missing activity
 * all end in fail, which reports -1 with a message to the router under APP_UPDATE.
 */
package com.dalmeto.update.handler;

import android.app.Activity;

import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.update.bean.CheckForceUpdateResult;
import com.dalmeto.update.dialog.ForceUpdateDialog;
import com.dalmeto.update.router.PRouterCompat;
import com.dalmeto.update.router.RouterUrlType;
import com.dalmeto.update.util.MainThreadUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update server (setting UPDATE_URL) for the latest release of this package against the
 * game's version code and shows the force update dialog when one is needed. Nothing is answered
 * when the game is up to date; a failed check answers -1.
 */
public class ForceUpdateHandler {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ForceUpdateHandler() {
    }

    public static void handle(String version, String customerServiceUrl) {
        // encodedPath replaces any path in UPDATE_URL and keeps its scheme, host and port.
        // HttpUrl.get throws when the setting is not an http or https URL.
        HttpUrl url = HttpUrl.get(ResUtils.getStringConfig(Apps.getContext(), "UPDATE_URL"))
                .newBuilder()
                .encodedPath("/app/v1/get-latest")
                .addQueryParameter("identifier", Apps.getContext().getPackageName())
                .addQueryParameter("app_version_code", version)
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so an error response is consumed as
                // well; string() also closes it.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail("http " + response.code());
                    return;
                }
                final CheckForceUpdateResult result;
                try {
                    result = new Gson().fromJson(body, CheckForceUpdateResult.class);
                } catch (JsonParseException e) {
                    fail(e.toString());
                    return;
                }
                // Gson gives a null result for an empty body. updateType 0 means up to date and,
                // unlike a failure, reports nothing.
                if (result == null || result.getUpdateType() == 0) {
                    return;
                }
                // OkHttp calls back on a worker thread, so the dialog is posted to the main
                // thread. The top activity is looked up when the post runs, not when the answer
                // arrives.
                MainThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = Apps.getTopActivity();
                        if (activity == null) {
                            fail("no activity");
                            return;
                        }
                        new ForceUpdateDialog(activity, result).show();
                    }
                }, 0);
            }
        });
    }

    private static void fail(String msg) {
        PRouterCompat.callback(RouterUrlType.APP_UPDATE, Results.error(-1, msg));
    }
}
