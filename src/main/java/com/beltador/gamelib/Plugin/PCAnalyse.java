/*
 * Lazily created singleton that routes analytics reports. Charge and login events go to
 * PaperAdAnalytics.track when ETUtils.enableEchoTracker() is true, and to the shared
 * PCAnalyseHelper otherwise. Router, register, login-UI and open-game reports always go through
 * the helper. Lifecycle calls and trackEvent use an IAnalytics plugin that getInstance fetches
 * once from PluginFactory, and they are skipped when that plugin is null.
 */
package com.beltador.gamelib.Plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.Plugin.base.ICallback;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.constant.TLogConstant;
import com.beltador.gamelib.echotracker.ETUtils;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.proguard.PCAnalyseHelper;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;

import java.util.Map;

public class PCAnalyse implements PluginHolder {

    /**
     * Stays null until the first getInstance call, which also loads the analytics plugin.
     */
    private static PCAnalyse mInstance=null;
    /**
     * Assigned only inside getInstance; it can stay null, which is why the plugin-backed methods
     * call checkNotNull first.
     */
    private IAnalytics mAnalytics;

    public void routerReport(String reportType,String userId,String serverId,int summaryState,int summaryCode){
        // Goes straight to the helper without checking mAnalytics, so router reports do not depend
        // on the plugin being present.
        helper.routerReport(reportType,userId,serverId,summaryState,summaryCode);
    }

    /**
     * Builds a flat JSON payload in which every empty string field becomes "0". For example, an
     * empty openId is sent as nid "0". getPaydata() is read without a null check, so callers must
     * always set a PayData.
     */
    public void sendChargeTLog(ChargeEntity data, @TLogConstant.ChargeState int isCharge,int errorCode) {
        if (ETUtils.enableEchoTracker()) {
            JSONObject param = new JSONObject();
            param.put("nid", TextUtils.isEmpty(data.getPaydata().getOpenId()) ? "0" : data.getPaydata().getOpenId());
            param.put("roleId", TextUtils.isEmpty(data.getPaydata().getRoleId()) ? "0" : data.getPaydata().getRoleId());
            param.put("subPlatId", TextUtils.isEmpty(DALREMEX.getInstance().getSubPlatId()) ? "0" : DALREMEX.getInstance().getSubPlatId());
            param.put("zoneId", TextUtils.isEmpty(data.getPaydata().getZoneId())?"0":data.getPaydata().getZoneId());
            param.put("serverId", TextUtils.isEmpty(data.getPaydata().getServerId()) ? "0" : data.getPaydata().getServerId());
            param.put("vipLevel", TextUtils.isEmpty(data.getPaydata().getVipLevel()) ? "0" : data.getPaydata().getVipLevel());
            param.put("productId", TextUtils.isEmpty(data.getPaydata().getProductId()) ? "0" : data.getPaydata().getProductId());
            // OrderInfo may be null, for example before an order exists; both order ids then fall
            // back to "0".
            param.put("orderId", (data.getOrderInfo() != null && !TextUtils.isEmpty(data.getOrderInfo().getOrderId())) ? data.getOrderInfo().getOrderId() : "0");
            param.put("channelOrderId", (data.getOrderInfo() != null && !TextUtils.isEmpty(data.getOrderInfo().getChannelOrderId())) ? data.getOrderInfo().getChannelOrderId() : "0");
            param.put("chargeType", TextUtils.isEmpty(data.getChargeType()) ? "0" : data.getChargeType());
            param.put("price",TextUtils.isEmpty(data.getPaydata().getPrice()) ? "0" : data.getPaydata().getPrice());
            // Unlike the text fields, chargeState and code are stored as ints.
            param.put("chargeState", isCharge);
            param.put("code", errorCode);
            PaperAdAnalytics.getInstance().track(8, "charge",param.toJSONString());
        }else {
            // The helper receives the raw entity and builds its own report.
            helper.sendChargeTLog(data,isCharge, errorCode);
        }
    }

    public void routerReport(String reportType,String subReportType,String userId,String serverId,int summaryState,int summaryCode){
        helper.routerReport(reportType,subReportType, userId, serverId, summaryState, summaryCode);
    }

    /**
     * Wraps a bare order id in a ChargeEntity. The empty PayData is needed because the full
     * overload dereferences getPaydata() without a null check.
     */
    public void sendChargeTLog(String code, @TLogConstant.ChargeState int chargeState, int state) {
        OrderInfo orderinfo = new OrderInfo();
        orderinfo.setOrderId(code);
        ChargeEntity data = new ChargeEntity();
        data.setOrderInfo(orderinfo);
        data.setPaydata(new PayData());
        sendChargeTLog(data, chargeState, state);
    }
    /**
     * Static and created at class load, so every instance and overload shares one helper.
     */
    private static final PCAnalyseHelper helper=PCAnalyseHelper.getInstance();

    /**
     * Logs at debug level when the plugin is missing and reports whether calls can be forwarded.
     */
    private boolean checkNotNull(){
        if (mAnalytics == null){
            PGLog.d("analyse plugin is null");
        }
        return mAnalytics!=null;
    }

    public static PCAnalyse getInstance() {
        if (mInstance==null){
            mInstance=new PCAnalyse();
            // The plugin is looked up only here. If the factory returns null, later getInstance
            // calls do not retry, because mInstance is already set.
            mInstance.mAnalytics = (IAnalytics)PluginFactory.getInstance().getPlugin(5);
        }
        return mInstance;
    }


    @Override
    public void init() {
        if (checkNotNull()){
            mAnalytics.init();
        }
        PGLog.e("mAnalytics=null");
    }

    @Since("1.9.8")
    public void onActiveEvent(ICallback callback){
        if (checkNotNull()){
            mAnalytics.onActiveEvent(callback);
        }else if (callback!=null){
            callback.callback(null);
        }
        PGLog.e("mAnalytics=null");
    }

    @Since("1.9.8")
    public void onApplicationCreate(Context context){
        if (checkNotNull()){
            mAnalytics.onApplicationCreate(context);
        }
        PGLog.e("mAnalytics=null");
    }

    /**
     * Sends a fixed sub-type string together with the registration time to the helper's
     * seven-argument routerReport overload.
     */
    public void registerReport(String reportType,String userId,String serverId,int summaryState,int summaryCode,Long registerTime){
        helper.routerReport(reportType,"Regitser",userId,serverId,summaryState,summaryCode,registerTime);
    }


    public void sendLoginTLog(Map<String, Object> data) {
        if (ETUtils.enableEchoTracker()){
            // The whole map is serialized as the payload, so its keys appear in the report exactly
            // as the caller named them.
            String params = JSON.toJSONString(data);
            PaperAdAnalytics.getInstance().track(8,"userLoginMessage",params);
        }else{
            helper.sendLoginTLog(data);
        }
    }

    public void sendLoginUITLog(Map<String, Object> data) {
        helper.sendLoginUITLog(data);
    }

    public void sendOpenGameTLog(Context context) {
        helper.sendOpenGameTLog(context);
    }

    public void sendRouterTLog(Map<String, Object> data) {
        helper.sendRouterTLog(data);
    }

    /**
     * The plugin is checked here but passed into the helper, which does the tracking with it.
     */
    public void trackEvent(String eventId,String label,int flag){
        if (checkNotNull()){
            helper.trackEvent(mAnalytics,eventId,label,flag);
        }
    }

}
