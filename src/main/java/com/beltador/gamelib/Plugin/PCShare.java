package com.beltador.gamelib.Plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.Results;

public class PCShare implements PluginHolder{
    /**
     * Share in progress. Both share overloads set it, and the share-back handlers or intercepted
     * clear it, so a non-null value means a result is still owed.
     */
    private ShareData mShareData;
    private IShare mShare;
    private static PCShare mInstance;
    /**
     * One-shot listener for web shares. handleWebShare calls it at most once and then clears it.
     */
    private ShareListener mShareListener;
    /**
     * Set when follow has started another app's page. The next handleShareBack or
     * handleShareBackWebNew call reports the return as code 0 and resets it.
     */
    private boolean following = false; //是否是关注

    private static final String DY_PROFILE_URL = "snssdk1128://user/profile/"; //抖音用户个人主页
    private static final String XHS_PROFILE_URL = "xhsdiscover://user/"; //小红书用户个人主页
    private static final String ERROR_UID_EMPTY = "uid is empty"; //用户id为空
    private static final String ERROR_APP_NOT_INSTALLED = "app not installed"; //没有安装对应的app
    private static final String ERROR_LAUNCH = "launch page error"; //启动页面异常

    public void share(ShareData data){
        mShareData = data;
        if(checkNotNull()){
            mShare.share(data);
        }else{
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", Results.defaultError(-9, "not support"));
        }
    }

    /**
     * Web share variant. The data is marked as a web share so the share-back handlers route the
     * result to the listener instead of Unity. Without a plugin, the listener gets a null result
     * at once.
     */
    public void share(ShareData data, ShareListener listener) {
        mShareData = data;
        // setWebShare acts on the caller's object, which mShareData now references.
        mShareData.setWebShare(true);
        mShareListener = listener;
        if(checkNotNull()){
            mShare.share(data);
        }else{
            handleWebShare(data.getHandleId(), null);
        }
    }

    private boolean checkNotNull(){
        if(mShare == null){
            PGLog.d("share plugin is null");
        }
        return mShare != null;
    }


    /**
     * Creates the single instance on first call. PluginManager registers this same instance as the
     * SHARE holder.
     */
    public static PCShare getInstance() {
        if(mInstance == null){
            mInstance = new PCShare();
        }
        return mInstance;
    }

    /**
     * 判断应用是否安装
     * @param packageName 安卓平台的包名
     */
    private boolean isAPPInstalled(String packageName){
        // An empty name returns false before any package lookup.
        if(TextUtils.isEmpty(packageName)) return false;
        boolean installed;
        PackageInfo packageInfo;
        try {
            packageInfo = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PGLog.w(e);
            packageInfo = null;
        }
        installed = packageInfo != null;
        return installed;
    }

    /**
     * 跳转到链接
     * @param url 要打开的链接
     * @return 是否找到可打开的页面并已启动
     */
    private boolean launchPageByUrl(String url){
        if(TextUtils.isEmpty(url)) return false;
        boolean launched = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        // The activity is started only when some activity resolves the URI with
        // MATCH_DEFAULT_ONLY. A scheme no installed app handles therefore returns false instead of
        // throwing ActivityNotFoundException.
        if(DALREMEX.getInstance().getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null){
            DALREMEX.getInstance().getActivity().startActivity(intent);
            launched = true;
        }
        return launched;
    }

    /**
     * 查询app是否安装，结果通过回调返回 0 -> 未安装; 1 -> 已安装;
     *
     * @param type 0 -> 微信; 1 -> 微博; 2,3 -> qq; 4 -> facebook; 5 -> instagram; 6 line; 7 twitter; 8=小红书;9=抖音;10=bilibili
     */
    public void appInstall(int type) {
        // Maps type to an Android package name. Types 2 and 3 map to the same package, and any
        // type outside 0 to 10 leaves an empty name that produces error -4.
        String packageName;
        switch (type) {
            case 10:
                packageName = "tv.danmaku.bili";
                break;
            case 9:
                packageName = "com.ss.android.ugc.aweme";
                break;
            case 8:
                packageName = "com.xingin.xhs";
                break;
            case 7:
                packageName = "com.twitter.android";
                break;
            case 6:
                packageName = "jp.naver.line.android";
                break;
            case 5:
                packageName = "com.instagram.android";
                break;
            case 4:
                packageName = "com.facebook.katana";
                break;
            case 3:
                packageName = "com.tencent.mobileqq";
                break;
            case 2:
                packageName = "com.tencent.mobileqq";
                break;
            case 1:
                packageName = "com.sina.weibo";
                break;
            case 0:
                packageName = "com.tencent.mm";
                break;
            default:
                packageName = "";
                break;
        }
        if(TextUtils.isEmpty(packageName)){
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/install", new BaseResult(-4, "type error"));
        }else{
            // The reply carries ret 0, and response is 1 when the package is found and 0
            // otherwise. For example, type 9 with that package absent sends ret 0 and response 0.
            JSONObject object = new JSONObject();
            object.put("ret" , 0);
            object.put("response", isAPPInstalled(packageName)?1:0);
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/install", object.toJSONString());
        }
    }

    /**
     * 跳转到个人主页
     * @param type 1 - > 微博; 2-> b站 3 -> 抖音; 4->小红书;
     * @param wbPageId 微博未安装时用浏览器打开的页面地址
     * @param wbUid 微博已安装时使用的uid
     * @param biliId bilibili的id
     * @param uid 抖音，小红书的uid
     */
    public void follow(int type,String wbPageId, String biliId, String wbUid, String uid) {
        switch (type) {
            case 4:
                if(TextUtils.isEmpty(uid)){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                }else{
                    if(!isAPPInstalled("com.xingin.xhs")){
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));

                    }else{
                        // The profile URI is the prefix constant followed by the uid; for example,
                        // uid 123 gives XHS_PROFILE_URL plus "123".
                        if(launchPageByUrl(XHS_PROFILE_URL + uid)){
                            following = true;
                        }else{
                            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                        }

                    }
                }
                break;
            case 3:
                if(TextUtils.isEmpty(uid)){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_UID_EMPTY));
                }else{
                    if(!isAPPInstalled("com.ss.android.ugc.aweme")){
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-3, ERROR_APP_NOT_INSTALLED));

                    }else{
                        if(launchPageByUrl(DY_PROFILE_URL + uid)){
                            following = true;
                        }else{
                            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
                        }

                    }
                }
                break;
            case 1:
                // When the app is missing, wbPageId is opened with a plain VIEW intent. When the
                // app is installed, a named component is started with wbUid as the "uid" extra,
                // and wbPageId is not used.
                if(!isAPPInstalled("com.sina.weibo")){
                    if(TextUtils.isEmpty(wbPageId)){
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
                    }else{

                        following = true;
                        Uri uri = Uri.parse(wbPageId);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        DALREMEX.getInstance().getActivity().startActivity(intent);
                    }
                }else {
                    following = true;
                    Intent intent = new Intent();
                    // 微博的包名+微博个人信息界面的路径
                    ComponentName componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    /*uid 微博的uid*/
                    intent.putExtra("uid", wbUid);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                }
                break;
            case 2:
                // An empty id returns early with -4 and leaves following unchanged.
                if(TextUtils.isEmpty(biliId)){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "BiliId is empty"));
                    return;
                }
                // In this branch, start failures are caught and reported as -1 with the exception
                // message.
                try {
                    following = true;
                    Uri uri_bilibili = null;
                    // Uses the app's own scheme when the app is installed and the web profile URL
                    // otherwise, with biliId appended in both cases.
                    if(isAPPInstalled("tv.danmaku.bili")){
                        uri_bilibili = Uri.parse("bilibili://space/" + biliId);
                    }else {
                        uri_bilibili = Uri.parse("https://space.bilibili.com/"+biliId);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri_bilibili);
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                } catch (Exception e) {
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, e.getMessage()));
                }
                break;
            default:
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-4, "type error"));
                break;
        }
    }

    /**
     * 处理分享回调，网页分享交给监听处理
     */
    public void handleShareBack() {
        // The share and follow results are handled separately, so one return can report both.
        // Clearing mShareData after reporting makes a second call do nothing for the same share.
        if(mShareData != null){
            ShareResult shareResult = new ShareResult();
            shareResult.setRet(0);
            shareResult.setMsg("share back");
            shareResult.setShareId(mShareData.getShareId());
            shareResult.setType(mShareData.getType());
            // A web share goes to the listener only while one is still set; otherwise the result
            // falls through to Unity.
            if(mShareData.isWebShare() && mShareListener != null){
                handleWebShare(mShareData.getHandleId(), shareResult);
            }else{
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", shareResult);
            }
            mShareData = null;
        }
        if(following) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(0, "follow back"));
            following = false;
        }
    }
    /**
     * Same flow as handleShareBack, except it fills originalType and transformType, both with the
     * share's type, instead of type.
     */
    public void handleShareBackWebNew() {
        if(mShareData != null){
            ShareResult shareResult = new ShareResult();
            shareResult.setRet(0);
            shareResult.setMsg("share back");
            shareResult.setShareId(mShareData.getShareId());
            shareResult.setOriginalType(mShareData.getType());
            shareResult.setTransformType(mShareData.getType());
            if(mShareData.isWebShare() && mShareListener != null){
                handleWebShare(mShareData.getHandleId(), shareResult);
            }else{
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", shareResult);
            }
            mShareData = null;
        }
        if(following) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(0, "follow back"));
            following = false;
        }
    }

    /**
     * Calls the listener and then clears it, so each listener gets at most one result. With no
     * listener set, the result is dropped.
     */
    public void handleWebShare(String handleId, ShareResult result) {
        if(mShareListener != null){
            mShareListener.result(handleId, result);
            mShareListener = null;
        }
    }

    @Override
    public void init() {
        // PluginFactory.getPlugin(4) returns a default IShare when no class is configured for type
        // 4. mShare can therefore only be null after init if a configured class fails to load.
        mShare = (IShare) PluginFactory.getInstance().getPlugin(4);
    }

    public interface ShareListener {
        void result(String handleId, ShareResult result);
    }

    public boolean intercepted(String protocol, String extInfo) {
        if(!"papersdk://api/share".equals(protocol)) return false;
        if(mShareData == null){
            return false;
        }
        if(mShareListener == null){
            mShareData = null;
            return false;
        }
        handleWebShare(mShareData.getHandleId(), JSON.parseObject(extInfo, ShareResult.class));
        mShareData = null;
        return true;
    }

    /**
     * 拉起app
     *
     * @param type 1 -> 微信; 2 -> qq; 3 -> 通过qqKey打开qq群页面
     */
    public void openApp(int type,String qqKey) {
        PGLog.d("type = " + type + "  key = " + qqKey);
        switch (type) {
            case 3:
                if(!isAPPInstalled("com.tencent.mobileqq")){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                }else if(TextUtils.isEmpty(qqKey)){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-4, "qqKey is null"));
                }else {
                    Intent intent3 = new Intent();
                    // qqKey is appended to the end of the fixed URI without any encoding.
                    intent3.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey));
                    // Only type 3 catches start failures, and reports them as -1.
                    try {
                        DALREMEX.getInstance().getActivity().startActivity(intent3);
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                    } catch (Exception e) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
                    }
                }
                break;
            case 2:
                if(!isAPPInstalled("com.tencent.mobileqq")){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
                }else{
                    Intent intent = DALREMEX.getInstance().getActivity().getPackageManager().
                            getLaunchIntentForPackage("com.tencent.mobileqq");
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                }
                break;
            case 1:
                if(!isAPPInstalled("com.tencent.mm")){
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-3, "未安装微信"));
                }else {
                    Intent intent = DALREMEX.getInstance().getActivity().getPackageManager().
                            getLaunchIntentForPackage("com.tencent.mm");
                    DALREMEX.getInstance().getActivity().startActivity(intent);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(0, ""));
                }
                break;
            default:
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/wakeup", new BaseResult(-4, "type error"));
                break;
        }
    }
}
