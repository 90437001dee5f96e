/*
 * Holds back a routed call while no server config is loaded, fetches the config, and then forwards
 * the call; otherwise calls pass straight through. The isFirst flag is static and is cleared only
 * when a fetch starts, so at most one fetch runs per process across all instances.
 */
package com.beltador.gamelib.router.filters;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.ServerConfigApi;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.talrarex.router.filter.RouterFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class PayFilter extends RouterFilter {
  private static volatile boolean isFirst = true;

  private boolean hasConfiguration() {
    return DALREMEX.getInstance().getServerConfig() != null;
  }

  @Override
  public void process(String router, String params) {
    // isFirst is cleared before the request is sent. A call arriving during the fetch therefore
    // goes straight to source without waiting for the config.
    if (isFirst) {
      if (!hasConfiguration()) {
        isFirst = false;
        RetrofitClient.create(ServerConfigApi.class).getConfig().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultObserver<ConfigResult>() {
              @Override
              public void onNext(@NotNull ConfigResult configResult) {
                FetchSdkConfig.getInstance().dispatchEvent(FetchSdkConfig.Status.SUCCESS, configResult);
              }

              // The held call is forwarded on the main thread, either here or in onError, never in
              // both.
              @Override
              public void onComplete() {
                source.process(router, params);
              }

              @Override
              public void onError(@NotNull Throwable e) {
                FetchSdkConfig.getInstance().dispatchEvent(FetchSdkConfig.Status.FAILED, e);
                source.process(router, params);
              }
            });
        return;
      }
    }
    source.process(router, params);
  }
}
