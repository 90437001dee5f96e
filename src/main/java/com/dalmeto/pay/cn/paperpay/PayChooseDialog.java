/*
 * Runs one purchase screen. setPay and setPayWay fill it before show. A commit click checks login,
 * builds PayParams from the stored PayData and requests an order, then starts a countdown keyed by
 * the class name. The public result methods (paySuccess, payError, payCancel, payTimeout,
 * payNetError) share one pattern: hide the loading dialog, show a result dialog with the current
 * ChargeEntity, then dismiss this one. mChargeEntity is shared between the order callback and
 * these handlers, and dismiss always stops the countdown.
 */
package com.dalmeto.pay.cn.paperpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.OrderInfo;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.BeanConverter;
import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.constants.ErrorCode;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.CountDownHelper;
import com.dalmeto.pay.cn.util.LoginReport;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pay-method chooser. It creates the order for the selected way, hands it to BeltadorSDK.pay and
 * turns results into success or failure dialogs. A 20 s countdown bounds the wait.
 */
public class PayChooseDialog extends PayBaseDialog {

    private RecyclerView mTypeRV;

    private TextView mNameTV;

    private TextView mPriceTV;

    /**
     * Product being bought. startPay dereferences it, so setPay must run before any commit.
     */
    private PayData mData;

    private ConstraintLayout mCommitCons;

    /**
     * Created once in the constructor and reused. It is shown on commit and hidden by each result
     * handler.
     */
    private PayLoadingDialog mLoadingDialog;

    private PayWayAdapter mPayWayAdapter;

    /**
     * 20 000 ms. It is also the value mCount returns to on show and after the timer expires.
     */
    private static final int PAY_TIMEOUT_TIME_MS = 1000 * 20;

    /**
     * Last value reported by the countdown. It is handed back as the start value when startCount
     * runs again.
     */
    private long mCount = PAY_TIMEOUT_TIME_MS;

    /**
     * 创单时生成的支付实体，用于上报及失败弹窗
     */
    private volatile ChargeEntity mChargeEntity;

    /**
     * Views are found by resource name, so the layout must define each of these ids.
     */
    public PayChooseDialog(@NonNull Context context) {
        super(context);
        setContentView(ResourceHelper.getLayout(context, "dialog_pay_choose"));
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Tells the router caller the purchase was cancelled with NORMAL_CANCEL (-2),
                // before reporting and closing.
                PaperXRouterCompat.PaperRouter.callback("papersdk://api/pay/buy", new BaseResult(ErrorCode.NORMAL_CANCEL, "cancel"));
                LoginReport.event("pay", "pay_cancel_click", 1, getStayTime(), "success", "");
                // Always builds a fresh entity from mData and the current selection, even if an
                // order attempt already made mChargeEntity.
                PayEventReporter.cancelPayEvent(createChargeEntity());
                dismiss();
            }
        });
        mNameTV = findViewById(ResourceHelper.getId(mContext, "product_name_tv"));
        mPriceTV = findViewById(ResourceHelper.getId(mContext, "product_price_tv"));
        mCommitCons = findViewById(ResourceHelper.getId(mContext, "pay_commit_cons"));
        mTypeRV = findViewById(ResourceHelper.getId(mContext, "pay_type_rv"));
        mLoadingDialog = new PayLoadingDialog(mContext);
        mTypeRV.setLayoutManager(new LinearLayoutManager(mContext));
        mPayWayAdapter = new PayWayAdapter();
        mTypeRV.setAdapter(mPayWayAdapter);
        mCommitCons.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PayWayEntity entity = mPayWayAdapter.getChargeType();
                // Without a selected way nothing happens, so the loading dialog and timer only
                // start for a real charge type.
                if(entity != null){
                    mLoadingDialog.show();
                    // The JSON extra is passed as text. Only ways given an extra in setPayWay send
                    // a non-null value.
                    startPay(entity.getChargeType(),entity.getExtra() != null ? entity.getExtra().toString() : null);
                    // The timer starts right after the asynchronous order request, so the 20 s
                    // bound covers order creation as well as payment.
                    startCount();
                    LoginReport.event("pay", "pay_commit_click", 1, getStayTime(), "success", "");
                    Map<String,Object> map = new HashMap<>(4);
                    // seq is the way's position in the adapter list and tag is its tag text. Both
                    // go into the confirm report as JSON.
                    map.put("seq",mPayWayAdapter.getPositionInList(entity));
                    map.put("tag",entity.getTagContent());
                    PayEventReporter.confirmPay(mData, 1, Gsons.getJson(map),null, entity.getChargeType(), null, null);
                }

            }
        });
    }

    /**
     * When the user service or login info is missing, this returns without a request or dialog
     * change. The loading dialog and countdown keep running until expiry closes this dialog.
     */
    private void startPay(String chargeType, String extra) {

        IUserInfoService iUserInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (iUserInfoService == null) {
            PGLog.d("login module is not integrated.");
            return;
        }
        LoginResult loginResult = iUserInfoService.getLoginInfo();
        if (loginResult == null){
            PGLog.d("not login");
            return;
        }

        PayParams params = new PayParams();
        params.setRoleId(mData.getRoleId());
        params.setZoneId(mData.getZoneId());
        params.setServerId(mData.getServerId());
        params.setProductId(mData.getProductId());
        params.setChannelProductId(mData.getChannelProductId());
        params.setProductName(mData.getProductName());
        params.setMoney(mData.getMoney());
        params.setCurrency(mData.getCurrency());
        params.setExtra(extra);
        params.setChargeType(chargeType);
        params.setAttachment(mData.getAttachment());
        params.setGameExtra(mData.getGameExtra());
        params.setNum(mData.getNum());
        params.setShelfId(mData.getShelfId());

        //目前写死
        params.setArea("CN");
        // This replaces the currency copied from mData a few steps earlier, so the order always
        // uses CNY.
        params.setCurrency("CNY");

        params.setNid(loginResult.getNid());
        params.setToken(loginResult.getToken());

        // Built before the request so failure handlers can report the charge type even if order
        // creation fails.
        mChargeEntity = new ChargeEntity();
        mChargeEntity.setPaydata(mData);
        mChargeEntity.setChargeType(params.getChargeType());

        IBffPay iBffPay = BffPayManager.getBffPayService();
        iBffPay.createOrder(params, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<CreateOrderResult>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<CreateOrderResult> baseResult) {
                // Success needs both code 0 and non-null data. Anything else is handled as an
                // order failure.
                if (baseResult.getCode() == 0 && baseResult.getData() != null) {
                    // Order info must be attached before the entity is handed to BeltadorSDK.pay.
                    mChargeEntity.setOrderInfo(baseResult.getData().getOrderInfo());
                    BeltadorSDK.pay(mChargeEntity);
                    //TLog付费的create上报
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mChargeEntity), 0, 0);
                    String orderId = null;String channelOrderId = null;
                    // Order info may be null even on success, in which case both ids are reported
                    // as null.
                    if(baseResult.getData().getOrderInfo() != null){
                        OrderInfo orderInfo = baseResult.getData().getOrderInfo();
                        orderId = orderInfo.getOrderId();
                        channelOrderId = orderInfo.getChannelOrderId();
                    }
                    PayEventReporter.createOrder(mData,1,Gsons.getJson(baseResult),null,chargeType,orderId,channelOrderId);
                } else {
                    // The server code is passed to payFailed as a string, together with its
                    // message.
                    BeltadorSDK.payFailed(String.valueOf(baseResult.getCode()),baseResult.getInfo());
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mChargeEntity), 0, baseResult.getCode());
                    PayEventReporter.createOrder(mData,baseResult.getCode(),null,Gsons.getJson(baseResult),chargeType,null,null);
                }
            }
        });

    }

    /**
     * Keeps the data for later order creation and fills the name and price views. It returns this
     * for chaining.
     */
    public PayChooseDialog setPay(PayData data) {
        this.mData = data;
        mPayWayAdapter.setPayData(data);
        mNameTV.setText(data.getProductName());
        mPriceTV.setText(data.getMoney());
        return this;
    }

    /**
     * Changes the caller's list in place: hidden ways are removed, the first remaining one is
     * preselected, and icons are set by substring matches on the name.
     */
    public PayChooseDialog setPayWay(List<PayWayEntity> data) {
        Iterator<PayWayEntity> iterator = data.iterator();
        while(iterator.hasNext()) {
            PayWayEntity entity=iterator.next();
            if(!entity.isShow()) {
                iterator.remove();
            }else {
                // Earlier hidden entries are already gone, so index 0 is the first visible way.
                // For [hidden A, B, C], B is selected and C is not.
                entity.setSelect(data.indexOf(entity) == 0);
                // getName must not be null. Only the first matching check applies, so a name
                // containing both 支付宝 and 花呗 gets the Alipay icon and no extra.
                if(entity.getName().contains("支付宝")){
                    entity.setIconId(R.mipmap.pay_ali);
                }else
                if(entity.getName().contains("微信")){
                    entity.setIconId(R.mipmap.pay_wx);
                }else
                if (entity.getName().contains("花呗")){
                    entity.setIconId(R.mipmap.pay_hb);
                    // This is the only branch that sets an extra. That extra becomes the string
                    // sent to startPay on commit.
                    JSONObject payJo = new JSONObject();
                    payJo.put("specified_channel", "pcredit");
                    entity.setExtra(payJo);
                }
            }
        }
        mPayWayAdapter.setList(data);
        return this;
    }

    /**
     * Does not take the caller's success on trust: it queries the trade status for orderId and
     * shows the success dialog only when the server confirms it. Missing service or login becomes
     * a NORMAL_FAILED (-1) failure with status 0.
     */
    public void paySuccess(String orderId) {
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (service == null) {
            String errInfo = "未挂载用户组件";
            PGLog.d(errInfo);
            payError(String.valueOf(ErrorCode.NORMAL_FAILED),errInfo,0);
            return;
        }
        LoginResult result = service.getLoginInfo();
        if (result == null) {
            String errInfo = "未登录，请登录重试";
            PGLog.d(errInfo);
            payError(String.valueOf(ErrorCode.NORMAL_FAILED),errInfo,0);
            return;
        }
        IBffPay iBffPay = BffPayManager.getBffPayService();
        iBffPay.getTradeStatus(result.getNid(), result.getToken(), orderId, new ICallback<com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus>>() {
            @Override
            public void callback(com.dalmeto.bffpay.api.bean.BaseResult<OrderStatus> data) {
                // Codes -13 and -12 go to the network-error dialog, which keeps the order id.
                // Other non-zero codes show a plain failure.
                if (data.getCode() != 0) {
                    // -13 / -12: 查询超时或网络异常
                    if (data.getCode() == -13 || data.getCode() == -12) {
                        payNetError(data.getInfo(), orderId);
                    } else {
                        payError(String.valueOf(data.getCode()),data.getInfo(),0);
                    }
                } else {
                    // Code 0 with null data matches no branch, so both dialogs stay as they are.
                    if (data.getData() != null) {
                        OrderStatus status = data.getData();
                        if (status.tradeSuccess()) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            new PaySuccessDialog(mContext).show();
                            dismiss();
                        } else {
                            // A known but unsuccessful trade uses its own status number as the
                            // error code.
                            payError(String.valueOf(status.getStatus()),status.getDesc(),0);
                        }
                    }
                }
            }
        });
    }

    public void payError(String errCode, String errorMsg, int status) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Status 0 marks a plain error. The other handlers use 1 for cancel, 2 for network errors
        // and 3 for timeouts.
        new PayFailedDialog(mContext).setErrCode(errCode).setErrMsg(errorMsg).setStatus(status).setChargeEntity(getChargeEntity()).show();
        // Dismissed after the result dialog is shown. The dismiss override also cancels the
        // countdown.
        dismiss();
    }

    public void payCancel(){
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        new PayFailedDialog(mContext).setStatus(1).setChargeEntity(getChargeEntity()).show();
        dismiss();
    }

    public void payTimeout(String orderId) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Keeps the order id so the failure dialog can refer to the order that timed out.
        new PayFailedDialog(mContext).setErrMsg("timeout").setOrderId(orderId).setStatus(3).setChargeEntity(getChargeEntity())
                .show();
        dismiss();
    }

    public void payNetError(String errInfo, String orderId) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        new PayFailedDialog(mContext).setErrMsg(errInfo).setOrderId(orderId).setStatus(2).setChargeEntity(getChargeEntity())
                .show();
        dismiss();
    }

    /**
     * Prefers the entity from the last order attempt. Before any commit it builds one from the
     * current data.
     */
    private ChargeEntity getChargeEntity(){
        if(mChargeEntity != null){
            return mChargeEntity;
        }
        return createChargeEntity();
    }

    /**
     * Order info and platform stay null, and charge type is set only when a way is selected.
     */
    private ChargeEntity createChargeEntity(){
        ChargeEntity chargeEntity = new ChargeEntity();
        chargeEntity.setPaydata(mData);
        PayWayEntity payWayEntity = mPayWayAdapter.getChargeType();
        if(payWayEntity != null){
            chargeEntity.setChargeType(payWayEntity.getChargeType());
        }
        return chargeEntity;
    }

    /**
     * Does nothing unless showing, so calling it before show starts no timer.
     */
    public void startCount() {
        if(!isShowing()){
            return;
        }
        CountDownHelper.addListener(getClass().getName(), new CountDownHelper.onCountGap() {
            @Override
            public void onCount(long time) {
                mCount = time;
                PGLog.d(time + "");
                // Negative time means the timer expired. mCount resets to 20 s; if BeltadorSDK has
                // no order id the user sees a generic failure, otherwise a timeout dialog with
                // that id.
                if (time < 0) {
                    mCount = PAY_TIMEOUT_TIME_MS;
                    String orderId = BeltadorSDK.getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        payError(String.valueOf(ErrorCode.NORMAL_FAILED),"failed",0);
                    } else {
                        payTimeout(orderId);
                    }
                }
            }
        });
        // Starts from mCount. After a fresh show that is the full 20 s, but a second commit in the
        // same showing resumes from the last reported value.
        CountDownHelper.addCounter(getClass().getName(), mCount);
        CountDownHelper.start(getClass().getName());
    }

    public void cancelCount() {
        CountDownHelper.cancel(getClass().getName());
    }

    @Override
    public void show() {
        // The layout needs a view with id root. Its width is set from the shorter screen side,
        // e.g. 1080 × 0.8506666666666667 truncates to 918 px.
        ConstraintLayout root = findViewById(ResourceHelper.getId(mContext, "root"));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int min = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = (int) (min * 0.8506666666666667);
        root.setLayoutParams(layoutParams);
        // Sent before super.show records the new show time, so this stay time is measured from the
        // previous show.
        LoginReport.event("pay", "pay_load", 3, getStayTime(), "success", "");
        // Reset here so each showing counts down the full timeout.
        mCount = PAY_TIMEOUT_TIME_MS;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every result handler and the close button end in dismiss, so each of them also stops the
        // timer.
        cancelCount();
        LoginReport.event("pay", "pay_unload", 4, getStayTime(), "success", "");
    }

}
