/*
 * Completes a login on the UI side by sending the current PCUser auth as JSON to the router
 * callback and, when a context is given, showing the success dialog. It also keeps one shared
 * loading dialog; showing a new one first dismisses the old.
 */
package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoginSuccessDialog;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

public class LoginNavigator {
  private static volatile LoadingDialog loadingDialog;

  public static void loginSuccess(final Context mContext, final String account, final int accountType) {
    realLoginSuccess(mContext, account, accountType);
  }

  /**
   * Exceptions from serialization, the callback or the dialog are printed and swallowed, so
   * callers never see them.
   */
  public static void realLoginSuccess(final Context mContext, final String account, final int accountType) {
    try {
      PRouterCompat.callback("papersdk://api/account/youth/login", JSON.toJSONString(PCUser.getInstance().getAuth()));
      if (null != mContext) {
        new LoginSuccessDialog(mContext)
          .setAccount(account, accountType)
          .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void showLoading(Context mContext, String reason) {
    dismissLoading();
    if (null != mContext) {
      try {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setHint(reason).show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The field is cleared in finally, so even when dismiss throws, the next showLoading starts from
   * null.
   */
  private static void dismissLoading() {
    try {
      if (null != loadingDialog) {
        if (loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      loadingDialog = null;
    }
  }
}
