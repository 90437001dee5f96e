/*
 * Adds signing, SDK and device query parameters and a lang parameter to every outgoing request,
 * then optionally logs the URL and the response body. The lang value comes from the language the
 * user stored in preferences when it is valid, and otherwise from the application's first
 * configured locale. Every value is added with addEncodedQueryParameter, so none is escaped here.
 */
package com.beltador.gamelib.network.interceptor;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.EncryptUtils;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.RetrofitClientManager;
import com.beltador.gamelib.utils.tlog.TLogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class SignInterceptor extends SdkInterceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // The timestamp is in whole seconds, and the same value is sent as the timestamp parameter
        // and used in the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // sig is the lowercase MD5 of the app key followed directly by the timestamp string, so
        // the server can recompute it from clientid and timestamp.
        String sig = EncryptUtils.md5(DALREMEX.getInstance().getAppKey() + timestamp);
        sig = sig.toLowerCase();
        urlBuilder
                .addEncodedQueryParameter("timestamp", timestamp)
                .addEncodedQueryParameter("clientid", String.valueOf(DALREMEX.getInstance().getAppId()))
                .addEncodedQueryParameter("sig", sig)
                .addEncodedQueryParameter("sdkversion", BuildConfig.SDK_VERSION)
                .addEncodedQueryParameter("sdk_platform", "android")
                .addEncodedQueryParameter("sdk_channel", DALREMEX.getInstance().getChannel())
                .addEncodedQueryParameter("sdk_device_id", TLogUtil.Device.deviceId())
                .addEncodedQueryParameter("sdk_device_brand", TLogUtil.Device.brand())
                .addEncodedQueryParameter("sdk_device_model", TLogUtil.Device.model())
        ;
        // -1 is returned when no language is stored; typeValid decides whether the stored value
        // counts as a user choice.
        int language = PCPrefer.getInt(LanguageUtils.LOCAL_LANGUAGE, -1);
        if (LanguageUtils.typeValid(language)) {
            //language chosen by the user
            String lang;
            // The stored codes 1 to 5 map to en, the language of SIMPLIFIED_CHINESE, zh-CHT, ko
            // and jp; any other valid code gives an empty string, and then no lang parameter is
            // added.
            switch (language) {
                case 1:
                    lang = Locale.ENGLISH.getLanguage();
                    break;
                case 2:
                    lang = Locale.SIMPLIFIED_CHINESE.getLanguage();
                    break;
                case 3:
                    lang = "zh-CHT";
                    break;
                case 4:
                    lang = Locale.KOREAN.getLanguage();
                    break;
                case 5:
                    lang = "jp";
                    break;
                default:
                    lang = "";
            }
            if (!TextUtils.isEmpty(lang)) {
                urlBuilder.addEncodedQueryParameter("lang", lang);
            }
        } else {
            //language taken from the system locale
            Locale.getDefault();
            // Only the first locale in the application's resource configuration is used.
            Locale local = DALREMEX.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
            String lang = local.getLanguage();
            switch (lang) {
                // The server expects "jp" rather than the ISO code "ja" that the locale reports.
                case "ja":
                    urlBuilder.addEncodedQueryParameter("lang", "jp");
                    break;
                case "ko":
                    urlBuilder.addEncodedQueryParameter("lang", Locale.KOREAN.getLanguage());
                    break;
                case "zh":
                    //special
                    String country = local.getDisplayCountry();
                    if ("中国".equals(country)) {
                        //2CN
                        urlBuilder.addEncodedQueryParameter("lang", Locale.SIMPLIFIED_CHINESE.getLanguage());
                    } else {
                        //2CHT
                        urlBuilder.addEncodedQueryParameter("lang", "zh-CHT");
                    }
                    break;
                case "en":
                // Every language not listed above, including an empty one, is sent as en.
                default:
                    urlBuilder.addEncodedQueryParameter("lang", Locale.ENGLISH.getLanguage());
                    break;
            }
        }
        // Only the rebuilt request, with the added parameters, goes to the rest of the chain and
        // is the one logged.
        request = request.newBuilder().url(urlBuilder.build()).build();
        Response response = chain.proceed(request);
        if (RetrofitClientManager.isRecordRequestLog()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Reading the body consumes it, so the response is rebuilt with the same text and
                // content type before it is returned.
                String body = responseBody.string();
                PGLog.d("request = " + request.url());
                PGLog.d("response = " + body);

                response = response.newBuilder().body(ResponseBody.create(body, responseBody.contentType())).build();
            }
        }
        return response;
    }
}
