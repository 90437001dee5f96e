/*
 * Runs the checks that follow an SDK login: a real-name status query that decides the next dialog
 * or result, and a play-limit check that can block the login. loginFinish posts the real-name
 * query and, based on the returned status, opens a verify or confirm dialog, finishes through
 * LoginNavigator, or reports failure through the router callback and a toast. commit and
 * addCheckLogin wrap a caller's RxJava Flowable so that the play-limit request runs on the io
 * scheduler after the caller's request and the results arrive on the main thread.
 */
package com.beltador.pcsdktp.paperlogin;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.api.YouthApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.QueryRNResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.paperlogin.dialog.AuthenticateDialog;
import com.beltador.pcsdktp.paperlogin.dialog.CheckLoginNotifyDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.beltador.pcsdktp.paperlogin.exception.LoginUIException;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginHelper {
  /**
   * Fallback login data for commit, used when the emitted item is not itself an AuthLoginResult;
   * it may be null.
   */
  private final AuthLoginResult loginResult;

  /**
   * Chooses the next step from the real-name status. Status 3 finishes the login, 0 and 4 open the
   * verification dialog, and 2 opens a confirmation dialog prefilled with the returned name and
   * ID. Any other status does nothing.
   */
  public static void loginFinish(Context context, LoginResult data, String account, int accountType) {
    SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).getRealInfo(data.getNid(), data.getToken()), new Consumer<QueryRNResult>() {
      @Override
      public void accept(QueryRNResult findRealName) throws Exception {
        if (findRealName.isSuccess()) {
          switch (findRealName.getAuthstatus()) {
            case 0://未认证
              // 需要验证
              new RealNameVerifyDialog(context)
                      .setAccount(account, accountType)
                      .show();
              break;
            case 2://需要认证
              new AuthenticateDialog(context)
                      .setInfo(findRealName.getRealname(), findRealName.getRealid(), account, accountType)
                      .show();
              break;
            case 3://认证成功
              // 成功
              LoginNavigator.loginSuccess(context, account, accountType);
              break;
            case 4://认证失败
              ToastUtils.dzCenterToast(context, "身份核验失败，请重新核对身份信息");
              new RealNameVerifyDialog(context)
                      .setAccount(account, accountType)
                      .show();
              break;
            default:
              break;
          }
        } else {
          // On a failed query, ret 1024 is handled like an unverified account and leads to the
          // verification dialog instead of an error.
          if (findRealName.getRet() == 1024) {
            //未实名认证
            new RealNameVerifyDialog(context)
                    .setAccount(account, accountType)
                    .show();
          } else {
            // Other failures go to the router first with the server's code and message. The toast
            // then shows fixed Chinese text for the listed codes and keeps the server text for any
            // other code.
            PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(findRealName.getRet(), findRealName.getMsg()));
            String msg = findRealName.getMsg();
            switch (findRealName.getRet()) {
              case 1000:
                msg = "未知错误，请重试或联系客服";
                break;
              case 1002:
                msg = "请求错误，请重试";
                break;
              case 1012:
                msg = "登录失败，请重新登录";
                break;
              case 1013:
                msg = "登录过期，请重新登录";
                break;
              case 1019:
                msg = "请求错误，请稍后重试";
                break;
              case 1023:
                msg = "查询失败，请重试";
                break;
              default:
                break;
            }
            ToastUtils.dzCenterToast(context, msg);
          }
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        // A request error reaches only the router callback, with code -1 and the exception
        // message; no toast is shown.
        PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-1, throwable.getMessage()));
      }
    });
  }

  /**
   * Blocks the calling thread until the first response arrives, so it must run off the main
   * thread; commit calls it on the io scheduler. SDK versions below 1.7.3 send the channel, and
   * newer ones send the assembled region plus the region.
   */
  public static YouthResult checkLogin(AuthLoginResult data) {
    if (SdkVersion.lt("1.7.3")) {
      return RetrofitClient.create(YouthApi.class)
              .checkLogin(data.getNid(),
                      data.getToken(),
                      DALREMEX.getInstance().getChannel(),
                      DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()))
              .blockingFirst();
    } else {
      return RetrofitClient.create(YouthApi.class)
              .checkLogin(data.getNid(),
                      data.getToken(),
                      DALREMEX.getInstance().getAssembledRegion(),
                      DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()),
                      DALREMEX.getInstance().getRegion())
              .blockingFirst();
    }
  }

  private LoginHelper(AuthLoginResult loginResult) {
    this.loginResult = loginResult;
  }

  public static LoginHelper withLoginResult(AuthLoginResult loginResult) {
    return new LoginHelper(loginResult);
  }

  /**
   * Leaves the fallback null, so commit checks only items that are themselves an AuthLoginResult.
   */
  public static LoginHelper withLoginResult() {
    return withLoginResult(null);
  }

  /**
   * Runs q on the io scheduler and, for each item, runs the blocking play-limit check before
   * passing the item unchanged to c on the main thread. Only ret -12 stops the item: it becomes a
   * NetworkErrorException, which is shown as a toast instead of reaching error. Any other result,
   * including an active limit, lets the item through.
   */
  public <T> void commit(Flowable<T> q, Consumer<T> c, Consumer<? super Throwable> error) {
    q.map(new Function<T, T>() {
      @Override
      public T apply(T t) throws Exception {
        AuthLoginResult data;
        if (t instanceof AuthLoginResult) {
          data = (AuthLoginResult) t;
        } else {
          data = loginResult;
        }
        // With no login data, the check is skipped and the item goes on as is.
        if (data != null) {
          YouthResult r = checkLogin(data);
          if (r.getRet() == -12) {
            throw new NetworkErrorException("网络请求超时，请检查网络状态后重试");
          }
        }
        return t;
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(c, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof NetworkErrorException) {
                  ToastUtils.dzCenterToast(DALREMEX.getInstance().getApplication(),
                          throwable.getMessage());
                } else {
                  error.accept(throwable);
                }
              }
            });
  }

  /**
   * Replaces each item of q with a play-limit result fetched for the current PCUser nid and token.
   * A result is emitted only when ret is 0 and the limit type is 0; every other case ends the
   * stream with a LoginUIException.
   */
  public static <T> Flowable<YouthResult> addCheckLogin(Flowable<T> q, final Context context) {
    // Switching to io before flatMap makes the network request run off the main thread; the later
    // switch back is needed because doOnNext shows dialogs.
    return q.observeOn(Schedulers.io())
            .flatMap(new Function<T, Flowable<YouthResult>>() {
              @Override
              public Flowable<YouthResult> apply(T t) throws Exception {
                if (SdkVersion.lt("1.7.3")) {
                  return RetrofitClient.create(YouthApi.class)
                          .checkLogin(PCUser.getInstance().getNid(),
                                  PCUser.getInstance().getToken(),
                                  DALREMEX.getInstance().getChannel(),
                                  DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()));
                } else {
                  return RetrofitClient.create(YouthApi.class)
                          .checkLogin(PCUser.getInstance().getNid(),
                                  PCUser.getInstance().getToken(),
                                  DALREMEX.getInstance().getAssembledRegion(),
                                  DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()), DALREMEX.getInstance().getRegion());
                }
              }
            }).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<YouthResult>() {
              @Override
              public void accept(YouthResult youthResult) throws Exception {
                // Limit types 1 to 3 each show a notice dialog and then throw LoginUIException
                // with code 2 and an empty message.
                if (youthResult.getRet() == 0) {
                  switch (youthResult.getLimitType()) {
                    // 0正常 1游玩时长 2宵禁 3防沉迷(年龄过小不允许登录)
                    case 0:
                      return;
                    case 1://游玩时长
                      // The online time is divided by 3600 before formatting, so 5400 appears as
                      // 1.5 in the message.
                      new CheckLoginNotifyDialog(context).setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_out_time"),
                              youthResult.getOnlineToday() / 3600.0f)).show();
                      // 取消本次登录流程
                      throw new LoginUIException(2, "");
                    case 2://宵禁
                      new CheckLoginNotifyDialog(context)
                              .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_login_ban")))
                              .show();
                      // 取消本次登录流程
                      throw new LoginUIException(2, "");
                    case 3://防沉迷
                      // The shown age defaults to 18. On SDK 1.9.5 and later, the server config's
                      // minimum age replaces it when both the config and its limit-age entry are
                      // present.
                      int age = 18;
                      if (SdkVersion.ge("1.9.5")) {
                        if (DALREMEX.getInstance().getServerConfig() != null
                                && DALREMEX.getInstance().getServerConfig().getLoginLimitAge() != null) {
                          age = DALREMEX.getInstance().getServerConfig().getLoginLimitAge().getMin();
                        }
                      }
                      new CheckLoginNotifyDialog(context)
                              .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_age_ban"), age))
                              .show();
                      // 取消本次登录流程
                      throw new LoginUIException(2, "");
                    default:
                      break;
                  }
                }

                // Reached when ret is non-zero or the limit type is unlisted. The listed codes get
                // fixed Chinese text, other codes keep the server message, and every path then
                // throws so that the stream fails.
                String msg = youthResult.getMsg();
                switch (youthResult.getRet()) {
                  case -13:
                    msg = "网络超时，建议切换到良好网络环境后重试";
                    break;
                  case -12:
                    msg = "请连接网络后重试";
                    break;
                  case 1000:
                    msg = "未知错误，请重试或联系客服";
                    break;
                  case 1002:
                    msg = "请求错误，请重试";
                    break;
                  case 1012:
                    msg = "登录失败，请重新登录";
                    break;
                  case 1013:
                    msg = "登录过期，请重新登录";
                    break;
                  case 1019:
                    msg = "请求错误，请稍后重试";
                    break;
                  case 1023:
                    msg = "查询失败，请重试";
                    break;
                  default:
                    break;
                }
                throw new LoginUIException(msg);
              }
            });
  }
}
