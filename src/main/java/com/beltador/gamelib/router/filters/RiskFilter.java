/*
 * Gates the password-login routes behind a server risk check. When the config enables both risk
 * flags and the provider is not DEFAULT, it asks the risk API about the account, and a nonzero
 * handle starts a JiYanObservable verification. A success result forwards the call to source, and
 * any other result is sent back to Unity on the same route. All other routes, and a missing or
 * disabled config, pass straight through.
 */
package com.beltador.gamelib.router.filters;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.RiskResult;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.risk.geetest.JiYanObservable;
import com.beltador.gamelib.utils.risk.geetest.JiYanUtil;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.talrarex.router.filter.RouterFilter;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 风控拦截器
 */
public class RiskFilter extends RouterFilter {

  public static final int RISK_REGISTER = 1;

  public static final int RISK_LOGIN = 2;

  /**
   * Looks up routers by exact string. Only the two login routes are mapped, so only they reach the
   * risk API.
   */
  private static final Map<String, Integer> TYPE_MAP;
  /**
   * Substituted for any error raised while getting the token or calling the API. It then goes
   * through the same result checks as a real response.
   */
  private static final RiskResult RISK_PASS = new RiskResult();

  static {
    Map<String, Integer> map = new HashMap<>();
    map.put("papersdk://api/account/youth/passwordlogin", RISK_LOGIN);
    map.put("papersdk://api/account/passwordlogin", RISK_LOGIN);
    TYPE_MAP = Collections.unmodifiableMap(map);
  }

  @SuppressLint("CheckResult")
  @Override
  public void process(String router, String params) {
    ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
    //如果没有服务端配置，或者风控开关关闭，那么直接放行
    if (serverConfig != null && serverConfig.getRiskCheck() != 0 && serverConfig.getRiskControl() != 0) {
      Integer riskType = TYPE_MAP.get(router);
      RiskControl.Provider provider = RiskControl.Provider.ofServerConfig();
      if (riskType == null || provider == RiskControl.Provider.DEFAULT) {
        source.process(router, params);
        return;
      }
      // Parsed on the calling thread before the chain starts, so a malformed string throws here,
      // outside the Rx error handling.
      JSONObject paramsObj = JSON.parseObject(params);
      // just() calls getInstance immediately on the calling thread. The token and API work inside
      // flatMap runs on the io scheduler.
      Flowable.just(RiskControl.getInstance(provider))
        .flatMap(riskControl -> {
          String extraInfo = riskControl.getExtraJson();
          String riskToken = riskControl.getRiskToken();
          UserApi api = RetrofitClient.create(UserApi.class);
          return api.riskInfo(
              riskType,
              riskToken,
              paramsObj.getString("account"),
              paramsObj.getString("phone"),
              extraInfo);
        })
        .onErrorReturnItem(RISK_PASS)
        .toObservable()
        .flatMap(result -> {
          // Error results pass through unchanged and end in sendCB2Unity.
          if (Results.isError(result)) {
            return Observable.just(result);
          } else {
            int handle = result.getHandle();
            // Any nonzero handle replaces the result with the verification Observable, whose
            // outcome decides whether the call goes on.
            if (handle != 0) {
              //风控不通过，拉起极验验证
              JiYanObservable.Builder builder = JiYanObservable.builder(DALREMEX.getInstance().getActivity());
              JiYanUtil.setParameters(builder, params);
              builder.setHandle(1);
              return builder.build();
            } else {
              return Observable.just(Results.success());
            }
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
            // Runs on the main thread. A success forwards the call; anything else, including a
            // failed verification, is sent to Unity for this router.
            if (Results.isSuccess(o)) {
              source.process(router, params);
            } else {
              DALREMEX.getInstance().sendCB2Unity(router, o);
            }
          },
          throwable -> {
            // Errors raised after onErrorReturnItem, such as from the verification flow, end here
            // as a default error.
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(throwable));
          });
    } else {
      source.process(router, params);
    }
  }


}
