/*
 * login checks the client id, builds the redirect and authorize URLs, and shows the authorize page
 * in a dialog. When the page navigates to the redirect, the redirect's query decides between
 * failure and the token exchange. requestIdToken does the exchange on a new thread and posts the
 * outcome to the UI thread. logout loads the sign-out page in a WebView that is never shown.
 */
package com.dalmeto.sdk.login.ps.impl;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.login.ps.api.IPlayStationLogin;
import com.dalmeto.sdk.login.ps.api.LoginResult;
import com.dalmeto.sdk.login.ps.api.PsnLoginCallback;
import com.dalmeto.sdk.login.ps.impl.network.IPlayStationService;
import com.dalmeto.sdk.login.ps.impl.network.NetModule;
import com.dalmeto.sdk.login.ps.util.Constants;
import com.dalmeto.sdk.login.ps.xsdk.PsnInitRouter;
import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * PSN sign-in: Sony's OAuth page (domain from the server config psnOAuthDomain, else production) in a
 * WebView dialog. Its redirect to the game server carries an error or the code; the code is exchanged
 * at the token endpoint (PSN client id and secret as Basic credential) for the id token.
 */
public class PlayStationLogin implements IPlayStationLogin, Constants {
    /**
     * Code used when the server gives no numeric code, or when the client id, the network or the
     * JSON fails.
     */
    private static final int ERROR = -1;
    /**
     * Code sent when the user cancels the dialog.
     */
    private static final int CANCEL = -2;

    @Override
    public void login(Activity activity, PsnLoginCallback callback) {
        // With no client id configured, login fails at once and shows no dialog.
        String clientId = ResUtils.getStringConfig(Apps.getApplication(), KEY_PSN_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            callback.onError(ERROR, ERROR_MSG_CONFIG_EMPTY);
            return;
        }
        // the game server's address, marked like the Apple redirect (channel_type, clientid)
        String redirect = Uri.parse(NetworkModule.getUrlDomain()).buildUpon()
                .appendQueryParameter(KEY_CHANNEL_TYPE, "2")
                .appendQueryParameter(KEY_CLIENTID, String.valueOf(AppUtil.getAppId())).build().toString();
        // The redirect built above is sent here and again at the token exchange, because OAuth
        // requires the two redirect_uri values to match.
        String url = Uri.parse(domain() + "/" + AUTHORIZE_PATH).buildUpon()
                .appendQueryParameter(KEY_CLIENT_ID, clientId)
                .appendQueryParameter(KEY_RESPONSE_TYPE, KEY_CODE)
                .appendQueryParameter(KEY_SCOPE, "openid id_token:psn.basic_claims")
                .appendQueryParameter(KEY_SERVICE_ENTITY, "urn:service-entity:psn")
                .appendQueryParameter(KEY_REDIRECT_URI, redirect).build().toString();

        Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loading) {
                // This is a prefix match on the full redirect, query included. Other navigations
                // inside the sign-in page load normally.
                if (!loading.startsWith(redirect)) {
                    return false;
                }
                dialog.setOnCancelListener(null);
                // Dismissing also destroys the WebView through the dismiss listener set below.
                dialog.dismiss();
                Uri uri = Uri.parse(loading);
                String code = uri.getQueryParameter(KEY_CODE);
                // A present error parameter or an empty code both count as failure. For example,
                // an error code of 4099 gives onError(4099, description), while a missing code
                // becomes the text "null", which is not all digits, so ERROR is used.
                if (uri.getQueryParameter(KEY_QUERY_ERROR) != null || TextUtils.isEmpty(code)) {
                    String errorCode = uri.getQueryParameter(KEY_QUERY_ERROR_CODE);
                    callback.onError(TextUtils.isDigitsOnly(String.valueOf(errorCode)) ? Integer.parseInt(errorCode) : ERROR,
                            uri.getQueryParameter(KEY_QUERY_ERROR_DESCRIPTION));
                } else {
                    // The code is exchanged off the UI thread, and this dialog is already gone.
                    requestIdToken(activity, clientId, code, redirect, callback);
                }
                return true;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        // Cancelling with back or an outside touch reports CANCEL.
        dialog.setOnCancelListener(d -> callback.onError(CANCEL, ERROR_MSG_CANCEL));
        dialog.setOnDismissListener(d -> webView.destroy());
        dialog.show();
        // The page loads after the dialog is shown.
        webView.loadUrl(url);
    }

    /**
     * The credential is "Basic " followed by Base64 of "clientId:secret" with no line breaks. The
     * form carries grant_type, code and redirect_uri. execute blocks, so it runs on its own
     * thread.
     */
    private void requestIdToken(Activity activity, String clientId, String code, String redirect, PsnLoginCallback callback) {
        String secret = ResUtils.getStringConfig(Apps.getApplication(), KEY_PSN_CLIENT_SECRET);
        String credential = "Basic " + Base64.encodeToString((clientId + ":" + secret).getBytes(), Base64.NO_WRAP);
        Map<String, Object> fields = new HashMap<>();
        fields.put("grant_type", "authorization_code");
        fields.put(KEY_CODE, code);
        fields.put(KEY_REDIRECT_URI, redirect);
        new Thread(() -> {
            try {
                Response<ResponseBody> response = NetModule.create(IPlayStationService.class)
                        .getAccessToken(domain() + "/" + OAUTH_TOKEN_PATH, credential, fields).execute();
                // A non-2xx answer still gets its error body read, so an error JSON without an id
                // token reaches onError with the raw body as its message.
                String body = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                // A body that is not JSON, or a null body, throws, and the catch below turns that
                // into onError.
                String idToken = JSON.parseObject(body).getString(KEY_QUERY_ID_TOKEN);
                LoginResult result = new LoginResult();
                result.setIdToken(idToken);
                // Both outcomes reach the callback on the UI thread.
                activity.runOnUiThread(() -> {
                    if (TextUtils.isEmpty(idToken)) {
                        callback.onError(ERROR, body);
                    } else {
                        callback.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                activity.runOnUiThread(() -> callback.onError(ERROR, e.getMessage()));
            }
        }).start();
    }

    /**
     * Visits Sony's sign-out page, so the next sign-in asks for the account again.
     */
    @Override
    public void logout(Activity activity) {
        // The WebView is never attached to a window. Its destroy is posted so it runs after
        // onPageFinished returns.
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.post(view::destroy);
            }
        });
        webView.loadUrl(domain() + "/" + SIGN_OUT_PATH);
    }

    /**
     * The domain is read on every call, so authorize, token and sign-out each use the value
     * current at that moment. A null or empty domain falls back to PRODUCTION_DOMAIN.
     */
    private static String domain() {
        String domain = PsnInitRouter.psnOAuthDomain;
        return TextUtils.isEmpty(domain) ? PRODUCTION_DOMAIN : domain;
    }
}
