/*
 * Controls navigation inside the sign-in WebView. When a URL starts with the redirect prefix, the
 * client stops the load and reads success, code, client_secret and first_name from the query. On
 * success it exchanges the code at the token endpoint on a worker thread. The resulting record is
 * cached under "APPLE_AUTH" for AppleLogin.handleAuth, and the listener receives the same JSON
 * shape that AppleLogin's cached path produces. The dialog is dismissed only for redirects that
 * contain "success=".
 */
package com.dalmeto.login.apple;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.util.AccountType;
import com.dalmeto.login.apple.constants.AppleConstant;
import com.dalmeto.sdk.base.utils.AppUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class AppleWebClient extends WebViewClient {

    private Dialog dialog;
    private Activity activity;
    private ILoginListener listener;
    private String clientId;
    private String redirectUrl;


    public AppleWebClient(Activity activity, Dialog loadingMsgDialog, ILoginListener listener, String clientId, String redirectUri) {
        super();
        this.dialog = loadingMsgDialog;
        this.activity = activity;
        this.listener = listener;
        this.clientId = clientId;
        this.redirectUrl = redirectUri;
    }

    /**
     * Android 7.0 and later call this overload, and older versions call the String overload below;
     * both apply the same redirect rule.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtil.d("url loading = " + request.getUrl().toString());
        if(request!=null){
            // redirectUrl is the bare redirect, so a prefix match also catches it when a query
            // string is appended.
            if(request.getUrl().toString().startsWith(redirectUrl)){
                handleUrl(request.getUrl().toString());
                // A redirect without "success=" leaves the dialog open, while handleUrl reports
                // the failure.
                if(request.getUrl().toString().contains("success=")){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // Returning true stops the WebView from loading the redirect page itself.
                // Returning false lets any other page load normally.
                return true;
            }
            return false;
        }
        // A null request is also blocked from loading.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith(redirectUrl)){
            handleUrl(url);
            if(url.contains("success=")){
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

    }

    private void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String success = uri.getQueryParameter("success");
        // Only the exact value "true" counts as success. A missing parameter or any other value
        // reports "auth code error".
        if ("true".equals(success)) {
            String appleAuthCode = uri.getQueryParameter("code");
            String appleClientSecret = uri.getQueryParameter("client_secret");
            // The secret is saved for AppleLogin.requestForRefresh, which sends it again when it
            // refreshes the token.
            PreferUtil.setString("APPLE_CLIENT_SECRET", appleClientSecret);
            String firstName = "";
            // first_name is read only when the text "email" appears anywhere in the URL; otherwise
            // the name stays "".
            if(url.contains("email")){
                firstName = uri.getQueryParameter("first_name");
                LogUtil.d("Apple User First Name: " + firstName);
            }
            requestForAccessToken(appleAuthCode, appleClientSecret, firstName);
        } else {
            LogUtil.d("We couldn't get the Auth Code");
            if(listener != null) {
                listener.onLoginFailed("auth code error");
            }
        }

    }

    private void requestForAccessToken(final String authCode,final String secret, final String firstName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String grantType = "authorization_code";
                HttpsURLConnection httpsURLConnection = null;

                try {
                    // This must equal the redirect_uri that AppleLogin.login sent in the
                    // authorization request, including the channel_type and clientid query.
                    String redirectUriEscapedString = URLEncoder.encode(redirectUrl + "?channel_type=2&clientid=" + AppUtil.getAppId(), "UTF-8");
                    String postBody = "grant_type=" + grantType + "&code=" + authCode + "&redirect_uri=" + redirectUriEscapedString + "&client_id=" + clientId + "&client_secret=" + secret;
                    URL nsURL = new URL(AppleConstant.TOKENURL);
                    httpsURLConnection = (HttpsURLConnection) nsURL.openConnection();
                    httpsURLConnection.setRequestMethod("POST");
                    httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpsURLConnection.setDoInput(true);
                    httpsURLConnection.setDoOutput(true);
                    httpsURLConnection.connect();
                    OutputStream outputStream = httpsURLConnection.getOutputStream();
                    outputStream.write(postBody.getBytes());
                    outputStream.flush();
                    outputStream.close();


                    String msg = "";
                    int responseCode = httpsURLConnection.getResponseCode();
                    // A non-200 status leaves msg empty, which is then reported with its code; for
                    // example, status 400 gives "request error:400".
                    if(responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                (httpsURLConnection.getInputStream())));
                        String line;
                        while ((line = br.readLine()) != null) {
                            msg += line + "\n";
                        }
                        br.close();
                    }

                    // With no listener, the response is dropped and nothing is cached.
                    if(listener == null) {
                        LogUtil.d("listener == null");
                        return;
                    }
                    if(TextUtils.isEmpty(msg)) {
                        listener.onLoginFailed("request error:" + responseCode);
                        return;
                    }
                    AppleResult re = JSON.parseObject(msg, AppleResult.class);
                    // The code, the first name and the current time are added to the token
                    // response. This lets AppleLogin rebuild the result later and age the cache.
                    re.setCode(authCode);
                    re.setName(firstName);
                    re.setRequestTime(System.currentTimeMillis());
                    String identityToken = re.getId_token();
                    if(TextUtils.isEmpty(identityToken)) {
                        listener.onLoginFailed("id token error");
                        return;
                    }
                    // The record is cached before the payload is decoded, so a decode failure
                    // still leaves it stored, and the next login takes the cached path.
                    PreferUtil.setString("APPLE_AUTH", JSON.toJSONString(re));
                    String[] tokenArr = identityToken.split("\\.");
                    String identityTokenPayload = tokenArr[1];
                    // URL_SAFE, NO_PADDING and NO_WRAP decode the unpadded base64url payload of
                    // the JWT.
                    String identityTokenData = new String(Base64.decode(identityTokenPayload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));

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
                    // Any exception is reported to the listener with its message. Listener
                    // callbacks in this method run on the worker thread.
                    LogUtil.d(e.getMessage());
                    if(listener != null) {
                        listener.onLoginFailed(e.getMessage());
                    }
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // the early returns.
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }).start();

    }

}
