/*
 * Base risk-control provider and factory for the per-provider singletons. Provider maps integer
 * types 0, 1 and 2 to enum values, and an unknown type or missing server config resolves to
 * DEFAULT. getInstance returns the Ali or Sm singleton or this class's own DEFAULT instance, whose
 * methods are the fallbacks subclasses override. initRiskControls initializes only a non-default
 * provider chosen by server config, and getRiskToken joins the numeric type with the provider
 * token.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Map;

public class RiskControl {

    public static enum Provider {
        DEFAULT(0),//默认，不接入任何三方风控
        ALI(1),//阿里风控
        SM(2),//数美风控
        ;
        public static Provider ofServerConfig() {
            ServerConfig config = DALREMEX.getInstance().getServerConfig();
            // If the server config is not loaded yet this yields DEFAULT, so initRiskControls then
            // initializes nothing.
            return config != null ? ofType(config.getRiskControl()) : DEFAULT;
        }

        /**
         * Linear scan over the values; an unmatched type such as 7 returns DEFAULT.
         */
        public static Provider ofType(int type) {
            for (Provider p : Provider.values()) {
                if (p.type == type) {
                    return p;
                }
            }
            return DEFAULT;
        }

        public final int type;

        private Provider(int type) {
            this.type = type;
        }
    }

    /**
     * option 风控关闭
     */
    public static RiskControl getDefaultRiskControl() {
        return instance;
    }

    public static AliRiskControl getAliRiskControl() {
        return AliRiskControl.getInstance();
    }

    public static SmRiskControl getSmRiskControl() {
        return SmRiskControl.getInstance();
    }


    /**
     * provider option {@link Provider} 风控开关
     */
    public static RiskControl getInstance(Provider provider) {
        switch (provider) {
            case ALI:
                return getAliRiskControl();
            case SM:
                return getSmRiskControl();
            case DEFAULT:
            default:
                return getDefaultRiskControl();

        }
    }

    /**
     * option {@link Provider#type}
     */
    public static RiskControl getInstance(int riskOption) {
        return getInstance(Provider.ofType(riskOption));
    }


    /**
     * Shared DEFAULT instance, also reached through getInstance for unknown option values.
     */
    private static final RiskControl instance = new RiskControl(Provider.DEFAULT);
    public final Provider provider;

    public RiskControl(Provider provider) {
        // Rejected early because getType and getRiskToken dereference provider.
        if (provider == null) {
            throw new NullPointerException("provider must not null");
        }
        this.provider = provider;
    }


    public int getType() {
        return provider.type;
    }


    public void init(Context context) {

    }

    /**
     * 风控是否运行环境开启
     *
     * @return true 接入、运行、可以获取token
     */
    public boolean hasRiskEnv() {
        return true;
    }

    /**
     * 获取风控CP端额外信息
     *
     * @return null 代表没有额外信息
     */
    public Map<String, Object> getExtra() {
        return null;
    }


    public String getExtraJson() {
        Map<String, Object> extra = getExtra();
        // No extra info gives a null result rather than a JSON text.
        return extra != null ? JSON.toJSONString(extra) : null;
    }

    /**
     * 风控provider token（只包含provider端的token）
     */
    public String getProviderToken() {
        return "";
    }

    /**
     * 风控所有需要请求的信息，包装所有信息
     */
    public String getRiskToken() {
        // For example, type 2 with provider token abc gives 2_abc.
        return getType() + "_" + getProviderToken();
    }


    public static void initRiskControls(final Context context) {
        final Provider provider = Provider.ofServerConfig();
        // DEFAULT has no SDK to start, so nothing is initialized.
        if (provider == Provider.DEFAULT) {
            return;
        }
        RiskControl riskControl = RiskControl.getInstance(provider);
        riskControl.init(context);
    }

}
