package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.CountDownHelper;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

/**
 * 支付失败弹窗
 */
public class PayFailedDialog extends PayBaseDialog {

    /**
     * Both click handlers and setContent branch on these values; only NET_ERROR, TIMEOUT and
     * unknown values make the main button retry.
     */
    @IntDef({PayStatus.FAIL, PayStatus.CANCEL, PayStatus.NET_ERROR, PayStatus.TIMEOUT})
    public @interface PayStatus {
        int FAIL = 0;//支付失败
        int CANCEL = 1;//支付取消
        int NET_ERROR = 2;//支付的时候网络异常
        int TIMEOUT = 3;//支付超时
    }

    private TextView mReasonTV;
    private TextView mTitleTV;
    private ConstraintLayout mButton;
    private TextView mButtonTV;

    /**
     * Starts as FAIL. Failed retries set it back to FAIL, which also stops the countdown label
     * from updating in onCount.
     */
    @PayStatus
    private int mStatus = PayStatus.FAIL;
    private String errCode = "";
    private String errorMsg = "";
    /**
     * Passed unchanged to getTradeStatus in retry, so it must be set before a retry can query the
     * right order.
     */
    private String orderId;
    //重试次数最多5次
    private int retryTime = 0;

    private ChargeEntity mChargeEntity;

    /**
     * Views are found by resource name through ResourceHelper, so the "dialog_pay_failed" layout
     * must define every id looked up here and in show.
     */
    public PayFailedDialog(Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_failed"));
        mReasonTV = findViewById(ResourceHelper.getId(mContext, "pay_fail_cause_tv"));
        mTitleTV = findViewById(ResourceHelper.getId(mContext, "pay_fail_title_tv"));
        mButtonTV = findViewById(ResourceHelper.getId(mContext, "retry_tv"));
        mButton = findViewById(ResourceHelper.getId(mContext, "retry_cons"));

        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button always reports a back click and a cancelled pay event first,
                // whatever the status.
                LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                PayEventReporter.cancelPayEvent(mChargeEntity);
                // FAIL sends a JSON string {ret:-1, code, msg}. CANCEL sends BaseResult(-2,
                // "cancel"). Every other status sends BaseResult(-1, errorMsg).
                switch (mStatus) {
                    case PayStatus.FAIL:
                        JSONObject jo = new JSONObject();
                        jo.put("ret", -1);
                        jo.put("code", errCode);
                        jo.put("msg", errorMsg);
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", jo.toJSONString());
                        dismiss();
                        break;
                    case PayStatus.CANCEL:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "cancel"));
                        dismiss();
                        break;
                    case PayStatus.NET_ERROR:
                    case PayStatus.TIMEOUT:
                    default:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-1, errorMsg));
                        dismiss();
                        break;
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FAIL and CANCEL send the same results as the close button, but here the events
                // are reported after dismiss.
                switch (mStatus) {
                    case PayStatus.FAIL:
                        JSONObject jo = new JSONObject();
                        jo.put("ret", -1);
                        jo.put("code", errCode);
                        jo.put("msg", errorMsg);
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", jo.toJSONString());
                        dismiss();
                        LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                        PayEventReporter.cancelPayEvent(mChargeEntity);
                        break;
                    case PayStatus.CANCEL:
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-2, "cancel"));
                        dismiss();
                        LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                        PayEventReporter.cancelPayEvent(mChargeEntity);
                        break;
                    case PayStatus.NET_ERROR:
                    case PayStatus.TIMEOUT:
                    default:
                        // retryTime counts retries already started, so five presses retry. After
                        // the fifth, the label reads back-to-game, and the next press sends
                        // BaseResult(-1, errorMsg). The return skips the back-click and cancel
                        // events because the dialog stays open.
                        if (retryTime < 5) {
                            retry();
                            LoginReport.event("payResult", "pay_retry_click", 1, getStayTime(), "success", "");
                            return;
                        }
                        PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(-1, errorMsg));
                        dismiss();
                        LoginReport.event("payResult", "pay_back_click", 1, getStayTime(), "success", "");
                        PayEventReporter.cancelPayEvent(mChargeEntity);
                        break;
                }
            }
        });
    }

    /**
     * Title, reason and button text come from mStatus and the current errCode and errorMsg. Only
     * FAIL also relights and re-enables the button, because a failed retry can reach FAIL while
     * the countdown still has it disabled.
     */
    private void setContent() {
        switch (mStatus) {
            case PayStatus.FAIL:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_failed"));
                // For example, errCode "-1" with message "x" gives the reason "code[-1],msg[x]".
                mReasonTV.setText(String.format("code[%s],msg[%s]", errCode, errorMsg));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                mButton.setBackgroundResource(R.mipmap.pay_button_light);
                mButton.setEnabled(true);
                break;
            case PayStatus.CANCEL:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_cancel"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_user_cancel"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                break;
            case PayStatus.NET_ERROR:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_net_error"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_net_error_content"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_retry"));
                break;
            case PayStatus.TIMEOUT:
                mTitleTV.setText(ResourceHelper.getString(mContext, "pay_timeout"));
                mReasonTV.setText(ResourceHelper.getString(mContext, "pay_timeout_content"));
                mButtonTV.setText(ResourceHelper.getString(mContext, "pay_retry"));
                break;
        }
    }

    /**
     * 重试支付
     */
    private void retry() {
        // The counter is raised before the countdown starts, so the lock lasts retryTime*20000 ms:
        // 20 s on the first retry and 100 s on the fifth.
        retryTime++;
        // This loading dialog cannot be cancelled by the user. Every exit path below dismisses it:
        // missing service, no login, or the status callback.
        final PayLoadingDialog dialog = new PayLoadingDialog(mContext);
        dialog.show();
        mButton.setBackgroundResource(R.mipmap.pay_button_dark);
        mButton.setEnabled(false);
        // The listener and counter are keyed by this class's name; the cancel calls in the
        // callbacks and in showError use the same key to stop them.
        CountDownHelper.addListener(getClass().getName(), new CountDownHelper.onCountGap() {
            @Override
            public void onCount(long value) {
                if (mStatus == PayStatus.FAIL) {
                    // 获取订单错误 则不再更新倒计时
                    return;
                }
                // While time remains, the label shows whole seconds left; for example, 19500 ms
                // shows 19. At zero the button is relit and reads retry again, or back-to-game
                // once five retries are used.
                if (value > 0) {
                    String cd = "重试(" + value / 1000 + ")";
                    mButtonTV.setText(cd);
                } else {
                    mButton.setBackgroundResource(R.mipmap.pay_button_light);
                    mButton.setEnabled(true);
                    mButtonTV.setText(ResourceHelper.getString(mContext, retryTime < 5 ? "pay_retry" : "pay_back_game"));
                }
            }
        });
        CountDownHelper.addCounter(getClass().getName(), retryTime * 20000);
        CountDownHelper.start(getClass().getName());

        // Without the user info service or a login there is no nid or token to query with, so the
        // dialog goes straight to FAIL with code -1 and a local message.
        Object object = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (object == null) {
            dialog.dismiss();
            String msg = "未挂载用户组件";
            PGLog.d(msg);
            showError(-1, msg);
            return;
        }
        IUserInfoService userInfoService = (IUserInfoService) object;
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            dialog.dismiss();
            String msg = "未登录，请登录重试";
            PGLog.d(msg);
            showError(-1, msg);
            return;
        }
        // The query uses the logged-in nid and token with orderId. All later dialog changes happen
        // in this callback.
        final IBffPay bffPay = BffPayManager.getBffPayService();
        bffPay.getTradeStatus(loginResult.getNid(), loginResult.getToken(), orderId, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus>>() {

            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus> result) {
                // The loading dialog closes on every answer, before any branching.
                dialog.dismiss();
                if (result.getCode() != 0) {//接口状态码不等于0
                    // Codes -13 and -12 keep retrying possible. Before the fifth retry, only the
                    // network-error texts are shown and the countdown keeps running. On the fifth
                    // (retryTime 5 > 4), the countdown stops, the status becomes FAIL, and the
                    // button offers back-to-game beside a retry-error reason.
                    if (result.getCode() == -13 || result.getCode() == -12) {
                        if (retryTime > 4) {
                            CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                            mStatus = PayStatus.FAIL;
                            mButton.setBackgroundResource(R.mipmap.pay_button_light);
                            mButton.setEnabled(true);
                            mReasonTV.setText(ResourceHelper.getString(mContext, "pay_retry_error_content"));
                            mButtonTV.setText(ResourceHelper.getString(mContext, "pay_back_game"));
                        } else {
                            mTitleTV.setText(ResourceHelper.getString(mContext, "pay_net_error"));
                            mReasonTV.setText(ResourceHelper.getString(mContext, "pay_net_error_content"));
                        }
                    } else {
                        // Any other non-zero code ends retrying: the code becomes errCode and the
                        // server info becomes the message.
                        CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                        mStatus = PayStatus.FAIL;
                        errCode = String.valueOf(result.getCode());
                        errorMsg = result.getInfo();
                        setContent();
                    }
                    return;
                }
                if (result.getData() != null) {//具体状态返回成功
                    OrderStatus pay = result.getData();
                    // The success dialog is shown before this one is dismissed; it sends the
                    // success result itself when the user leaves it.
                    if (pay.tradeSuccess()) {//充值成功
                        PaySuccessDialog successDialog = new PaySuccessDialog(mContext);
                        successDialog.show();
                        PayFailedDialog.this.dismiss();
                    } else { //充值失败
                        // If the trade did not succeed, the order's own status number and
                        // description become the error code and message.
                        showError(pay.getStatus(), pay.getDesc());
                    }
                } else {
                    // A code of 0 with no data still counts as failure, so the reason shows code
                    // "0".
                    CountDownHelper.cancel(PayFailedDialog.this.getClass().getName());
                    mStatus = PayStatus.FAIL;
                    errCode = String.valueOf(result.getCode());
                    errorMsg = result.getInfo();
                    setContent();
                }
            }
        });
    }

    /**
     * All failure paths end here: the countdown stops, the status switches to FAIL, and the texts
     * are redrawn. For example, status -1 with desc "d" gives the reason "code[-1],msg[d]".
     */
    private void showError(int status, String desc) {
        CountDownHelper.cancel(getClass().getName());
        mStatus = PayStatus.FAIL;
        errCode = String.valueOf(status);
        errorMsg = desc;
        setContent();
    }

    @Override
    public void show() {
        //动态改变弹窗宽度
        ConstraintLayout constraintLayout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // The card width is a fixed fraction of the shorter screen side, so it fits in either
        // orientation; a 1080 px side gives (int)(1080*0.85066…) = 918 px.
        layoutParams.width = (int) (width * 0.8506666666666667);
        constraintLayout.setLayoutParams(layoutParams);
        // The load event is reported before super.show, so it is counted even if the window fails
        // to appear.
        LoginReport.event("payResult", "pay_load", 3, getStayTime(), "success", "");
        super.show();
    }

    @Override
    public void dismiss() {
        // The unload event follows every close, including the dismiss after a successful retry.
        super.dismiss();
        LoginReport.event("payResult", "pay_unload", 4, getStayTime(), "success", "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PGLog.d("onWindowFocusChanged = " + hasFocus);
        Window dialogWindow = getWindow();
        // If the window gains focus while the decor view still has zero width or height, a new
        // layout pass is requested.
        if (hasFocus && dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
            }
        }
    }

    /**
     * setStatus redraws at once, so call setErrCode and setErrMsg before it, or the FAIL reason
     * will show the old values.
     */
    public PayFailedDialog setStatus(@PayStatus int status) {
        this.mStatus = status;
        setContent();
        return this;
    }

    public PayFailedDialog setErrCode(String code) {
        this.errCode = code;
        return this;
    }

    public PayFailedDialog setErrMsg(String msg) {
        this.errorMsg = msg;
        return this;
    }

    public PayFailedDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * The entity is handed as is to the cancel pay event reports, even if it is still null.
     */
    public PayFailedDialog setChargeEntity(ChargeEntity chargeEntity) {
        this.mChargeEntity = chargeEntity;
        return this;
    }
}
