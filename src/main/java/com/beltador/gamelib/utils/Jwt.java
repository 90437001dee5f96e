/*
 * Splits a JWT into its three dot-separated parts, decoding the header and payload from URL-safe
 * Base64 and keeping the signature as encoded text. upgradeRefreshToken parses the refresh token's
 * payload and reads its exp claim. It subtracts the server-configured countdown and the current
 * time from that value. The result decides whether the token is sent to the renewal API or
 * returned unchanged inside a locally built success result.
 */
package com.beltador.gamelib.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.exception.FormatException;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.RenewResult;
import com.beltador.gamelib.model.bean.ServerConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

@Since("1.9.5")
public class Jwt {
    /**
     * head and payload hold decoded JSON text, while signature is still the raw third segment.
     */
    private final String head, payload, signature;

    public Jwt(String head, String payload, String signature) {
        this.head = head;
        this.payload = payload;
        this.signature = signature;
    }

    /**
     * The decoded bytes become a String with the platform default charset.
     */
    private static String decode(String result) {
        return new String(Base64.decode(result, Base64.URL_SAFE));
    }

    public static Jwt parse(String jwt) {
        // String.split drops trailing empty strings, so "a.b." yields two parts and is rejected,
        // just like a token with an extra dot.
        String[] split = jwt.split("\\.");
        if (split.length != 3) {
            throw new FormatException("不是 JWT 格式数据: " + jwt);
        }
        return new Jwt(decode(split[0]), decode(split[1]), split[2]);
    }

    @SuppressLint("DefaultLocale")
    public static Flowable<RenewResult> upgradeRefreshToken(String refreshToken) {
        // The body runs on subscription; Flowable.create routes an exception thrown here, such as
        // a FormatException, to onError instead of the caller.
        return Flowable.<String>create(emitter -> {
            Jwt jwt = Jwt.parse(refreshToken);
            JwtPayload jwtPayload = JSON.parseObject(jwt.payload, JwtPayload.class);

            ConfigResult clientConfig = PCPrefer.getClientConfig();
            ServerConfig config = clientConfig != null ? clientConfig.getConfig() : null;
            if (config == null) {
                PGLog.d("renewal: ServerConfig=null");
                // With no stored client config, a freshly constructed ServerConfig supplies the
                // countdown.
                config = new ServerConfig();
            }

            // The result is the number of seconds left before the token enters the renewal window;
            // exp is in epoch seconds, matching currentTimeMillis / 1000. Example: exp 1000000,
            // countdown 24h = 86400, now 900000 gives 13600 (positive, no renewal). With now
            // 920000 it gives -6400, so the token is renewed.
            long count = jwtPayload.expirationTime - TimeUnit.HOURS.toSeconds(config.getRefreshTokenCountdown()) - System.currentTimeMillis() / 1000;
            PGLog.d(String.format("renewal:     exp   %20s", jwtPayload.expirationTime));
            PGLog.d(String.format("renewal: refresh  -%20s(%dh)", TimeUnit.HOURS.toSeconds(config.getRefreshTokenCountdown()), config.getRefreshTokenCountdown()));
            PGLog.d(String.format("renewal:  client  -%20s", System.currentTimeMillis() / 1000));
            PGLog.d(String.format("renewal:          ---------------------"));
            PGLog.d(String.format("renewal:          =%20s", count));
            // An empty string marks a token still outside the window; otherwise the token itself
            // is emitted so the next stage can send it.
            emitter.onNext(count > 0 ? "" : refreshToken);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).concatMap(per -> {
            if (!per.isEmpty()) {
                return RetrofitClient.create(UserApi.class).renewal(per);
            } else {
                RenewResult value = Results.success(new RenewResult());
                value.setRefreshToken(refreshToken);
                return Flowable.just(value);
            }
        });
    }

    public String getHead() {
        return head;
    }

    public String getPayload() {
        return payload;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * fastjson fills these fields from the standard claim names; iat and exp are epoch seconds.
     */
    public static class JwtPayload {
        @JSONField(name = "sub")
        public String subject;
        @JSONField(name = "platform")
        public int platform;
        @JSONField(name = "iat")
        public long issuedAt;
        @JSONField(name = "jti")
        public String jwtId;
        @JSONField(name = "kid")
        public int keyId;
        @JSONField(name = "aud")
        public String audience;
        @JSONField(name = "sign")
        public String signature;
        @JSONField(name = "exp")
        public long expirationTime;
    }
}
