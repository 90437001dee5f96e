/*
 * Runs a server-side risk check before mapped API paths, which at present means only login, and
 * may escalate to a JiYan check. intercept acts only when the server config enables both riskCheck
 * and riskControl. getRiskParameter gathers the provider's token and extra data, plus account and
 * phone from the request. The riskInfo2 result and the optional JiYan result each decide whether
 * the original request is sent or replaced by a 200 text error.
 */
package com.beltador.gamelib.network.interceptor;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.RiskResult;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.risk.geetest.JiYanObservable;
import com.beltador.gamelib.utils.risk.geetest.JiYanUtil;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class SmodleInterceptor extends SdkInterceptor {
    public static final int RISK_REGISTER = 1;
    public static final int RISK_LOGIN = 2;
    private static final Map<String, Integer> TYPE_MAP;
    static {
        Map<String, Integer> map = new HashMap<>();
        // Paths are matched against the encoded path exactly, so only requests to /v1/login are
        // risk-checked.
        map.put("/v1/login", RISK_LOGIN);

        TYPE_MAP = Collections.unmodifiableMap(map);
    }
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        // A missing config, or either flag set to 0, turns the whole step off.
        if (config == null || config.getRiskCheck() == 0 || config.getRiskControl() == 0) {
            return chain.proceed(request);
        }
        RiskParameter parameter = getRiskParameter(request);
        if (parameter == null) {
            return chain.proceed(request);
        }
        UserApi api = RetrofitClient.create(UserApi.class);
        // The risk call runs synchronously with execute() on the current interceptor thread before
        // the real request is sent.
        retrofit2.Response<RiskResult> response = api.riskInfo2(parameter.type, parameter.riskToken, parameter.account, parameter.phone, parameter.extra).execute();
        RiskResult result = response.body();
        if (Results.isError(result)) {
            return textResponse(request, Results.toJson(result));
        }
        // A non-zero handle from the risk result asks for a JiYan check and is passed on to it as
        // the check's mode.
        if (result.getHandle() != 0) {
            BaseResult jiYanResult = handleResult(result.getHandle(), request);
            if (Results.isError(jiYanResult)) {
                return textResponse(request, Results.toJson(jiYanResult));
            }
        }
        return chain.proceed(request);
    }
    private static RiskParameter getRiskParameter(Request request) throws IOException {
        RiskControl.Provider provider = RiskControl.Provider.ofServerConfig();
        // The DEFAULT provider means no risk SDK is in use, so no parameters are built and the
        // request proceeds.
        if (provider == RiskControl.Provider.DEFAULT) {
            return null;
        }
        String path = request.url().encodedPath();
        Integer type = TYPE_MAP.get(path);
        if (type == null) {
            return null;
        }
        RiskParameter parameter = new RiskParameter();
        parameter.type = type;
        RiskControl riskControl = RiskControl.getInstance(provider);
        parameter.riskToken = riskControl.getRiskToken();
        parameter.extra = riskControl.getExtraJson();
        // account and phone stay null when the request carries neither.
        parseRequestParameter(request, parameter);
        return parameter;
    }
    private static BaseResult handleResult(int handle, Request request) throws IOException {
        JiYanObservable.Builder builder = JiYanObservable.builder(DALREMEX.getInstance().getActivity());
        JiYanUtil.setParameters(builder, request);
        builder.setHandle(handle);
        // The first emission of the check is cast to BaseResult, and the thread blocks until it
        // arrives.
        return (BaseResult) builder.build().blockingFirst();
    }
    private static void parseRequestParameter(Request request, RiskParameter parameter) throws IOException {
        // URL and body parameters are merged, and only the first value of each name is used.
        Map<String, List<String>> map = queries(request);
        for (String key : map.keySet()) {
            List<String> value = map.get(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            String first = value.get(0);
            // Names match regardless of case, so "Account" also fills account; if two spellings
            // are present, the one reached last in HashMap order wins.
            switch (key.toLowerCase()) {
                case "account":
                    parameter.account = first;
                    break;
                case "phone":
                    parameter.phone = first;
                    break;
            }
        }
    }
    private static class RiskParameter {
        int type;
        String riskToken;
        String account;
        String phone;
        String extra;
    }
}
