/*
 * Runs a WebView sign-in and keeps the result in a cached record. login first checks the record
 * under "APPLE_AUTH". If a record exists, handleAuth reuses it, or hands it to requestForRefresh
 * when it is older than 24 hours. If there is no record, login opens a full-screen dialog whose
 * AppleWebClient catches the redirect and exchanges the code. Both paths send the listener a JSON
 * string with token_type, id_token, code, userId (the identity token's "sub" claim), userName and
 * accountType. logout empties the record, so the next login goes through the web flow again.
 */
package com.dalmeto.login.apple;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.util.AccountType;
import com.dalmeto.login.apple.constants.AppleConstant;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.util.Apps;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class AppleLogin {

    private String clientId;
    private String redirectUrl;
    private static AppleLogin sInstance;
    /**
     * Creates the shared instance lazily under a class lock. The constructor is public, so other
     * instances can still be made, and each one reads the configuration again.
     */
    public static AppleLogin getInstance() {
        if(sInstance == null) {
            synchronized (AppleLogin.class) {
                if(sInstance == null) {
                        sInstance = new AppleLogin();
                }
            }
        }
        return sInstance;
    }

    public AppleLogin() {
        clientId = ResUtils.getStringConfig(Apps.getApplication(), "APPLE_CLIENT_ID");
        String u = ResUtils.getStringConfig(Apps.getApplication(), "APPLE_REDIRECT_URI");
        if (u != null && (u.startsWith("https://") || u.startsWith("http://"))) {
            redirectUrl = u;
        } else {
            String host = NetworkModule.getUrlDomain();
            // Drops one trailing slash from the domain before the value is appended. For example,
            // domain "D/" with value "/cb" gives "D/cb".
            if(host != null && host.length() > 0 && host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            redirectUrl = host + u;
        }
    }
    private String getCompleteRedirectUri() {
        return redirectUrl;
    }

    public void login(final Activity activity, final ILoginListener listener) {
        // Any non-empty cached record skips the web dialog completely; the record's age is checked
        // only inside handleAuth.
        String cache = PreferUtil.getString("APPLE_AUTH", "");
        if(!TextUtils.isEmpty(cache)) {
            handleAuth(cache, listener, activity);
            return;
        }
        // The orientation is saved here because the dialog forces portrait when it is shown, and
        // the dismiss listener restores the saved value.
        final int oldRequest = activity.getRequestedOrientation();

        String uri = getCompleteRedirectUri();
        final Dialog mLoadingMsgDialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new AppleWebClient(activity, mLoadingMsgDialog, listener, clientId, uri));
        webView.getSettings().setJavaScriptEnabled(true);
        String url;
        try {
            // uri was already handed to AppleWebClient without this query, so the client matches
            // redirects by the bare prefix. The authorization request sends the extended form, and
            // AppleWebClient rebuilds this same string for the code exchange, because OAuth
            // requires the two redirect_uri values to match.
            uri += "?channel_type=2&clientid=" + AppUtil.getAppId();
            // The form_post response mode and a new random UUID state are set on each attempt.
            url = AppleConstant.AUTHURL + "?client_id=" + clientId + "&redirect_uri=" + URLEncoder.encode(uri, "UTF-8") + "&response_type=code&scope=" + AppleConstant.SCOPE + "&response_mode=form_post&state=" + UUID.randomUUID().toString();
            LogUtil.d("apple login: " + url);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLoadingMsgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingMsgDialog.setContentView(webView);
        mLoadingMsgDialog.setCanceledOnTouchOutside(true);
        // Back press or touching outside cancels the dialog and reports onLoginCancel. A dismiss()
        // call from the web client does not run this listener.
        mLoadingMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }
        });

        mLoadingMsgDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface immediateDialog) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        mLoadingMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.setRequestedOrientation(oldRequest);

            }
        });
        // Making the window fill the parent gives the WebView the whole screen.
        Window window = mLoadingMsgDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        mLoadingMsgDialog.show();
        // The background is made transparent after show(), when the dialog's window is already set
        // up.
        mLoadingMsgDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);

    }

    private boolean isPortrait() {
        boolean result = false;
        if(Apps.getTopActivity() != null) {
            result = Apps.getTopActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }
        return result;
    }

    /**
     * Only the cached auth record is cleared; the saved client secret stays stored.
     */
    public void logout() {
        PreferUtil.setString("APPLE_AUTH", "");

    }

    private void handleAuth(final String cache, final ILoginListener listener, final Activity activity) {
        AppleResult re = JSON.parseObject(cache, AppleResult.class);
        // 24*60*60*1000 is 86,400,000 ms. Because the comparison is strict, a record exactly one
        // day old still counts as fresh; anything older is refreshed.
        if (System.currentTimeMillis() - re.getRequestTime() > 24 * 60 * 60 * 1000) {
            requestForRefresh(re, listener, activity);
            return;
        }
        String identityToken = re.getId_token();
        // The identity token has the dot-separated JWT form header.payload.signature. The middle
        // part is base64url-decoded into JSON, and its "sub" claim becomes userId.
        String[] tokenArr = identityToken.split("\\.");
        String identityTokenPayload = tokenArr[1];
        String identityTokenData = new String(Base64.decode(identityTokenPayload, Base64.URL_SAFE));

        String userId = JSON.parseObject(identityTokenData).getString("sub");
        JSONObject jo = new JSONObject();
        // token_type is "authorization_code" on this cached path as well.
        jo.put("token_type", "authorization_code");
        jo.put("id_token", identityToken);
        jo.put("code", re.getCode());
        jo.put("userId", userId);
        jo.put("userName", re.getName());
        jo.put("accountType", AccountType.APPLE);
        if(listener != null) {
            listener.onLoginSuccess(jo.toJSONString());
        }
    }

    private void requestForRefresh(final AppleResult original, final ILoginListener listener, final Activity activity) {
        // The refresh runs on a new thread because Android forbids network I/O on the main thread.
        // The listener callbacks below therefore run on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String msg = "";
                HttpsURLConnection httpsURLConnection = null;
                BufferedReader br = null;
                try {
                    // The form body is built from the client id, the secret that AppleWebClient
                    // saved, and the cached refresh token.
                    String postParamsForAuth = "grant_type=refresh_token&client_id=" + clientId + "&client_secret=" + PreferUtil.getString("APPLE_CLIENT_SECRET", "") + "&refresh_token=" + original.getRefresh_token();
                    URL nsURL = new URL(AppleConstant.TOKENURL);
                    httpsURLConnection = (HttpsURLConnection) nsURL.openConnection();
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.connect();
                    OutputStream outputStream = httpsURLConnection.getOutputStream();
                    outputStream.write(postParamsForAuth.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = httpsURLConnection.getResponseCode();
                    // On any non-200 status the cache is cleared and login is run again on the UI
                    // thread. With the cache now empty, that opens the web dialog, and the
                    // listener gets its result from that flow.
                    if(responseCode != HttpURLConnection.HTTP_OK) {
                        logout();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login(activity, listener);
                            }
                        });
                        return;
                    }
                    br = new BufferedReader(new InputStreamReader(
                            httpsURLConnection.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        msg += line + "\n";
                    }
                    br.close();
                    // With no listener the method stops after reading the response, before
                    // anything is cached.
                    if(listener == null) {
                        LogUtil.d("listener == null");
                        return;
                    }
                    if(TextUtils.isEmpty(msg)) {
                        logout();
                        listener.onLoginFailed("request error");
                        return;
                    }
                    // The refresh response replaces the record, but code, name and refresh token
                    // are copied from the old record so the next refresh still has them. The
                    // request time is reset, so logins within the next 24 hours use the cache.
                    AppleResult re = JSON.parseObject(msg, AppleResult.class);
                    re.setCode(original.getCode());
                    re.setName(original.getName());
                    re.setRefresh_token(original.getRefresh_token());
                    re.setRequestTime(System.currentTimeMillis());
                    String identityToken = re.getId_token();
                    if(TextUtils.isEmpty(identityToken)) {
                        logout();
                        listener.onLoginFailed("id token error");
                        return;
                    }
                    // The record is saved only after a non-empty id token is confirmed; the
                    // payload is decoded after saving.
                    PreferUtil.setString("APPLE_AUTH", JSON.toJSONString(re));
                    String[] tokenArr = identityToken.split("\\.");
                    String identityTokenPayload = tokenArr[1];
                    String identityTokenData = new String(Base64.decode(identityTokenPayload, Base64.URL_SAFE));

                    String userId = JSON.parseObject(identityTokenData).getString("sub");
                    JSONObject jo = new JSONObject();
                    jo.put("token_type", "authorization_code");
                    jo.put("id_token", identityToken);
                    jo.put("code", re.getCode());
                    jo.put("userId", userId);
                    jo.put("userName", re.getName());
                    jo.put("accountType", AccountType.APPLE);
                    if(listener != null) {
                        listener.onLoginSuccess(jo.toJSONString());
                    }
                } catch (Exception e) {
                    LogUtil.d(e.getMessage());
                    if(listener != null) {
                        logout();
                        listener.onLoginFailed(e.getMessage());
                    }
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }).start();

    }
}
