/*
 * Defines a CommonLog record for overseas login pages. It adds uuid, sequence, activity and
 * session ids with negative field orders, and first-install and page-action fields with orders 46
 * to 55. init() copies the inherited RequestID into uuid and fills the first-install flag and ids
 * from TlogPersistent's data. The button, page, action, entry, policy and email fields are left
 * for callers to set.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SeqId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;

public class SDKRouterLoginOversea extends CommonLog {

    public static final String NAME = "SDKRouterLoginOversea";

    private static final float Index = 55f;

    @FieldOrder(-4)
    public String uuid;//同 RequestID

    /**
     * SeqId is read once per instance, when the object is built rather than in init().
     */
    @FieldOrder(-3)
    public int seqID = SeqId.getId();//自增逻辑id

    @FieldOrder(-2)
    @FieldProvider(ActivityIdProvider.class)
    public String activityID;

    @FieldOrder(-1)
    @FieldProvider(SessionIdProvider.class)
    public String sessionID;//sessionid

    @FieldOrder(46)
    public int IsFirstIns;//是否是第一次安装 1：第一次安装 0：不是第一次安装

    @FieldOrder(47)
    public String FirstInsDeviceID;//第一次安装设备id

    @FieldOrder(48)
    public String FirstInsBoxID;//第一次安装盒子id

    @FieldOrder(49)
    public String buttonName;//按钮名称

    @FieldOrder(50)
    public String pageName;//页面名称

    @FieldOrder(51)
    public String extra;//扩展字段

    @FieldOrder(52)
    public String actionType;//点击区分取消登录/切换账号

    @FieldOrder(53)
    public String loginOrder;//登录入口

    @FieldOrder(54)
    public String policyInfo;//隐私政策点击 上报隐私政策信息：隐私政策和客户协议

    @FieldOrder(Index)
    public String emailInfo;//邮件点击 上报邮件信息

    public SDKRouterLoginOversea() {
        this(NAME);
    }

    /**
     * Lets the same fields be logged under a different name than NAME.
     */
    public SDKRouterLoginOversea(String key) {
        super(key);
    }

    @Override
    public float getLastLocalIndex() {
        return Index;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init(), so uuid takes RequestID's value as the parent's init left it.
        uuid = RequestID;

        // The first-install flag and both ids come from a single TlogPersistent snapshot.
        TlogPersistent.Data data = TlogPersistent.getData();
        IsFirstIns = data.isFirstIns;
        FirstInsDeviceID = data.firstInsDeviceID;
        FirstInsBoxID = data.firstInsBoxID;
    }
}
