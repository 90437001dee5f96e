/*
 * Default IPay behaviour that concrete payment plugins inherit and override. Most methods do no
 * payment work. They only report a fixed BaseResult through DALREMEX.getInstance().sendCB2Unity
 * under a papersdk route string. pay, payUI and createOrderFailed share the buy route, so one
 * listener sees all three outcomes, while queryProducts and orderComplete each use their own
 * route. getChargeType reads the server config, then app resources, to choose between a sandbox
 * charge type and a normal one.
 */
package com.beltador.gamelib.Plugin.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ResUtils;

public abstract class AbsPay implements IPay {

    @Override
    public boolean isSupportMethod(String method) {
        // Returns false for every method name, so a subclass must override this to report any
        // method as supported.
        return false;
    }

    @Override
    public void pay(ChargeEntity chargeEntity) {
        // Code 0 with a placeholder message, so the buy-route listener gets a success-coded result
        // even though nothing was charged.
        BaseResult baseResult = new BaseResult(0, "Default callback");
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", baseResult);
    }

    @Override
    public void payUI(PayData payData) {
        // Reports code -1 on the buy route instead of showing any payment UI.
        BaseResult baseResult = new BaseResult(-1, "not repack");
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", baseResult);
    }

    @Override
    public void queryProducts(ProductData productIdList) {
        BaseResult baseResult = new BaseResult(-9, "not support");
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/productinfo", baseResult);
    }

    @Override
    public void orderComplete(String payVerifyResponse) {
        // payVerifyResponse must be a JSON object string; its orderId is read as a string and sent
        // to the charge log before the completion result goes out.
        JSONObject jsonObject = JSON.parseObject(payVerifyResponse);
        String orderId = jsonObject.getString("orderId");
        PCAnalyse.getInstance().sendChargeTLog(orderId, 4, 0);
        BaseResult baseResult = new BaseResult(0, "Default callback");
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/ordercomplete", baseResult );
    }

    @Override
    public void getUnionChannelParams(PayData payData, ICallbackWithStr callback) {
        if (callback != null) {
            // Answers with null rather than skipping the callback, so a waiting caller still
            // resumes; a null callback is simply ignored.
            callback.callback(null);
        }
    }

    @Override
    public void createOrderFailed(int errCode, String errMsg) {
        // Passes the caller's error code and message through unchanged on the buy route, the same
        // route pay reports success on.
        BaseResult baseResult = new BaseResult(errCode, errMsg);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", baseResult);
    }

    @Override
    public String getChargeType(PayData payData) {
        DALREMEX dalremex = DALREMEX.getInstance();
        ServerConfig serverConfig = dalremex.getServerConfig();
        String payEnv;
        boolean isDebugMode;
        // Server payEnv takes priority whenever the config and the value both exist, and only
        // "debug" in any letter case selects sandbox. Example: payEnv "Debug" gives
        // sandBoxChargeType, while payEnv "release" gives chargeType even if the app is in debug
        // mode; with no config or no payEnv, dalremex.isDebugMode() decides.
        if (serverConfig != null && (payEnv = serverConfig.getPayEnv()) != null) {
            isDebugMode = "debug".equalsIgnoreCase(payEnv);
        } else {
            isDebugMode = dalremex.isDebugMode();
        }
        // Looks up the chosen resource key through the current activity, passing "not repack" as
        // the third argument.
        return ResUtils.getStringConfig(dalremex.getActivity(), isDebugMode ? "sandBoxChargeType" : "chargeType", "not repack");
    }
}
