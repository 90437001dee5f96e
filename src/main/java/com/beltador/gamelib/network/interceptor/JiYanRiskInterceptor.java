/*
 * Checks selected API requests with a JiYan verification before they are sent, and recovers from a
 * server refusal (result code 2201) by reloading the server config and running the decision again.
 * intercept filters out devices without the JiYan environment. interceptInternal applies, in
 * order, the Retrofit annotation, the server config, the path list and a random sample.
 * retryIfRefuse sends the request and inspects the reply. The server config lives in the shared
 * DALREMEX instance and is read on every request, so a refresh in retryIfRefuse affects all later
 * calls.
 */
package com.beltador.gamelib.network.interceptor;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.RiskCheckConfig;
import com.beltador.gamelib.model.api.ServerConfigApi;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.event.JiYanEvent;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.risk.geetest.JiYanObservable;
import com.beltador.gamelib.utils.risk.geetest.JiYanUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Invocation;

/**
 * Runs a JiYan check, at the server config's rate (percent), before requests whose decoded path is
 * in the server config's list. When the check fails, the request is never sent, and the failure
 * event comes back as a 200 text response.
 */
public class JiYanRiskInterceptor extends SdkInterceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        // Without the JiYan environment the request goes straight on, which also skips the 2201
        // refresh in retryIfRefuse.
        if (!JiYanUtil.hasGeetestEnv()) {
            return chain.proceed(chain.request());
        } else {
            return interceptInternal(chain, chain.request());
        }
    }
    private static JiYanObservable.Builder createBuilder(Request request) throws IOException {
        return JiYanUtil.setParameters(JiYanObservable.builder(DALREMEX.getInstance().getActivity()), request);
    }
    private static Response interceptInternal(@NotNull Chain chain, @NotNull Request request) throws IOException {
        // Retrofit tags requests it builds with an Invocation; requests built directly have none
        // and go straight to the config checks.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            Method method = invocation.method();
            RiskCheckConfig riskCheckConfig = method.getAnnotation(RiskCheckConfig.class);
            if (riskCheckConfig == null) {
                // A method-level annotation takes precedence, and the class-level one applies only
                // when the method has none.
                riskCheckConfig = method.getDeclaringClass().getAnnotation(RiskCheckConfig.class);
            }
            if (riskCheckConfig != null) {
                // An annotation with jiYan() false bypasses both the check and the 2201 refresh;
                // one with jiYan() true falls through to the config rules.
                if (!riskCheckConfig.jiYan()) {
                    return chain.proceed(request);
                }
            }
        }
        //check config
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        if (config == null) {
            // Every path that skips the check still goes through retryIfRefuse, so a 2201 refusal
            // can load a config that turns the check on.
            return retryIfRefuse(chain, request);
        }
        //check whether the api is in whitelist
        List<String> apis = config.getJiyanCheckApis();
        if (apis == null || apis.isEmpty() || config.getJiyanRate() == 0) {
            return retryIfRefuse(chain, request);
        }
        String path = request.url().encodedPath();
        // The path is percent-decoded so that it can be compared with the plain strings in the
        // server list.
        path = URLDecoder.decode(path);
        // The check runs only for listed paths, and then only for a sampled share; for example, a
        // rate of 30 sends about 30 of every 100 matching requests to the check.
        if (!apis.contains(path) || !randomOccur((float) config.getJiyanRate())) {
            return retryIfRefuse(chain, request);
        }
        //check
        JiYanEvent jiYanEvent = createBuilder(request).build().blockingFirst();
        if (Results.isSuccess(jiYanEvent)) {
            return retryIfRefuse(chain, request);
        } else {
            // The request is not sent; the event serialised as JSON becomes the body, so callers
            // read the failure as an ordinary reply.
            return textResponse(request, JSON.toJSONString(jiYanEvent));
        }
    }
    private static boolean randomOccur(float rate) {
        // Math.random() returns a value in [0, 1), so a rate of 100 always passes and a rate of 50
        // passes when the value is below 0.5.
        return Math.random() < (rate / 100.0);
    }
    private static Response retryIfRefuse(@NotNull Chain chain, @NotNull Request request) throws IOException {
        // The Tag marks a request already retried once, so its second reply is returned unread and
        // the refresh cannot loop.
        if (request.tag(Tag.class) != null) {
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        // string() consumes the body, which is why the fallback at the end rebuilds the response
        // from the saved text.
        String body = responseBody.string();
        try {
            BaseResult result = JSON.parseObject(body, BaseResult.class);
            if (Results.hasSameCode(result, 2201)) {
                ServerConfigApi api = RetrofitClient.create(ServerConfigApi.class);
                // The config is fetched synchronously on the interceptor thread; if the fetch
                // fails, the original reply is returned.
                ConfigResult configResult = api.getConfig().blockingFirst();
                if (Results.isSuccess(configResult)) {
                    //update serverconfig
                    DALREMEX.getInstance().setServerConfig(configResult.getConfig());
                    //retry
                    return interceptInternal(chain, request.newBuilder().tag(Tag.class, new Tag()).build());
                }
            }
        } catch (Exception e) {
            // Bodies that are not valid JSON, or a failed config fetch, are logged, and the
            // rebuilt original reply is returned.
            PGLog.w(e);
        }
        return response.newBuilder().body(ResponseBody.create(body, responseBody.contentType())).build();
    }
    /**
     * Private marker class used only as a tag key, so no other code can attach it.
     */
    private static class Tag {
    }
}
