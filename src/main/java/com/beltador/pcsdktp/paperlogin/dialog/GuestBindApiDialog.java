package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;

public class GuestBindApiDialog extends GuestBindDialog {

    public GuestBindApiDialog(Context context) {
        super(context);
        // Both fields are inherited from GuestBindDialog.
        mAuthLoginResult = PCUser.getInstance().getAuth();
        mGuestAccount = PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, "");

        // API 调用时显示关闭按钮，隐藏返回按钮
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setVisibility(View.VISIBLE);
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit is reported as "success", with seconds measured since show().
                LoginReport.event("guestBind", "guestBind_exit_click", 1, getStayTime(), "success", "", source);
                // Sends -2 so the caller knows the user left without binding. It is sent before
                // dismiss().
                PRouterCompat.callback("papersdk://api/account/bind/guest/ui",
                        JSON.toJSONString(new BaseResult(-2, "")));
                dismiss();
            }
        });
        findViewById(ResourceHelper.getId(mContext, "return_rl")).setVisibility(View.GONE);
    }

    @Override
    protected void bindGuest(String phone, String code) {
        IUserService service = LoginServiceManager.getUserService();
        LoginResult loginResult = service.getLoginInfo();
        // With no cached session, no request is sent and only a toast is shown.
        if (loginResult == null) {
            ToastUtils.dzCenterToast(mContext, "登录态失效，请重新登录");
        } else {
            service.bindPhone(loginResult.getNid(), loginResult.getToken(), phone, code,
                    true, DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult>>() {
                @Override
                public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult> result) {
                    // Success needs both code 0 and data. Code 0 with null data takes the failure
                    // branch.
                    if (result.getCode() == 0 && result.getData() != null) {
                        BindPhoneResult bindPhoneResult = result.getData();
                        // Updates the same LoginResult instance returned by getLoginInfo, keeping
                        // its nid and token while taking account type, refresh token and youth
                        // message from the reply.
                        loginResult.setAccountType(bindPhoneResult.getAccountType());
                        loginResult.setRefreshToken(bindPhoneResult.getRefreshToken());
                        loginResult.setYouthMsg(bindPhoneResult.getYouthMsg());
                        LoginStepManager.setAuthLoginData(loginResult);

                        // update account info
                        AccountDAO.updateAccount(loginResult);
                        // Resets the last guest login time to 0 and empties the stored guest
                        // account now that it is bound.
                        PCPrefer.setLong("last_guest_login_time", 0);
                        PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, "");
                        // 通过路由回调调用方
                        PRouterCompat.callback("papersdk://api/account/bind/guest/ui",
                                JSON.toJSONString(new BaseResult(0, "")));
                        ToastUtils.dzCenterToast(mContext, "绑定成功");
                        dismiss();
                        // Reported after dismiss(), which does not touch mCreateTime, so the stay
                        // time is still valid.
                        LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(),
                                String.valueOf(result.getCode()), "", source);
                    } else {
                        PGLog.d("bindResult: " + result.getCode() + " " + result.getInfo());
                        // No router callback is sent on failure. The report carries the code, and
                        // the server info is placed in a "msg" JSON field.
                        LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(),
                                String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}", source);
                        // 用户取消校验时不提示
                        if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                            // Builds the toast text from the result code together with the server
                            // info.
                            String msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                            ToastUtils.dzCenterToast(mContext, msg);
                        }
                    }
                }
            });
        }
    }
}
