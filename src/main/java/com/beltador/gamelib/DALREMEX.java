/*
 * Acts as the process-wide SDK facade: one eagerly created instance holds the Application, a weak
 * current Activity, client identity values, server and UI configuration, and the latest init
 * result. Identity getters prefer values set at runtime and fall back to resource config read
 * through ResUtils, with fixed defaults when that is missing too. Outgoing callbacks pass through
 * the RouterHelper and PCShare interceptors before reaching the single registered
 * InteractiveListener. The init result is stored and delivered only once the caller opts in with
 * setSetUrl, whichever of the two calls comes first. Several deprecated entry points only log a
 * warning through noEffectOnXSDK.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.callback.AbsLCListener;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.callback.ApplicationLCListener;
import com.beltador.gamelib.callback.InteractiveListener;
import com.beltador.gamelib.constant.RouterUrlType;
import com.beltador.gamelib.internal.OnFetchSdkConfigEventListener;
import com.beltador.gamelib.internal.SdkExecutors;
import com.beltador.gamelib.model.bean.RegionClient;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.CallBackEntity;
import com.beltador.gamelib.model.bean.result.InitResult;
import com.beltador.gamelib.model.helper.UserHelper;
import com.beltador.gamelib.receiver.NetworkConnectionReceiver;
import com.beltador.gamelib.router.interceptor.DependsInitInterceptor;
import com.beltador.gamelib.sdk.Sdk;
import com.beltador.gamelib.ui.webview.NativeWebviewActivity;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.RouterHelper;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.dalmeto.sdk.annotation.SuppressPSDKApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK接口
 */
public class DALREMEX {

	/**
	 * 获取version信息
	 * @return 返回sdk的version信息
	 */
	public static String version() {
		return BuildConfig.SDK_VERSION;
	}

	@Deprecated
	public void onAttachBaseContext(final Context base) {

	}

	@Deprecated
	public void onTerminate(){
	}

	/**
	 * Reads the current Application through the framework's hidden
	 * ActivityThread.currentApplication static method by reflection; the static call ignores its
	 * receiver, and any failure, including a missing class or method, yields null.
	 */
	private static Application getCurrentApplication() {
		try {
			final Class<?> activityThreadClass = Class
					.forName("android.app.ActivityThread");
			final Method method = activityThreadClass.getDeclaredMethod(
					"currentApplication");
			return (Application) method.invoke(activityThreadClass);
		} catch (final Throwable ignore) {
		}
		return null;
	}

	/**
	 * Becomes true only when InternalOnFetchClientConfigListener sees the FINISH status; nothing
	 * in this class sets it back to false.
	 */
	private volatile boolean initiallized;
	/**
	 * Either set explicitly or filled lazily by getApplication; volatile so a value written on one
	 * thread is seen by others.
	 */
	private volatile Application mApplication;
	/**
	 * Weak so the SDK does not keep a finished Activity alive; get may return null once the
	 * Activity is collected.
	 */
	private WeakReference<Activity> mActivityRef;
	/**
	 * 主动获取初始化结果时，switch打开，状态持久化
	 */
	private volatile boolean mIsSetUrl = false;
	/**
	 * Zero means unset, which makes getAppId fall back to the U8_APPID config; setRegion and
	 * setClientId overwrite it.
	 */
	private int mClientId;
	private String mClientKey;

	private String mTlogTestBaseUrl = "http://10.10.50.177:3001";
	private String mTlogTestToken;
	private String mRegion;
	private volatile ServerConfig mServerConfig;
	private UiConfigEntity mUiConfigEntity;
	/**
	 * 初始化结果，持久化
	 */
	private volatile InitResult mInitResult;
	private InteractiveListener mListener;

	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final DALREMEX mInstance = new DALREMEX();

	@Since("2.0.0")
	public static void execute(Runnable command) {
		// Runs the task on the SDK's shared default executor instead of the caller's thread.
		SdkExecutors.getDefaultExecutorService().execute(command);
	}

	public static DALREMEX getInstance() {
		return mInstance;
	}

	/**
	 * <p>Returns the number of milliseconds since January 1, 1970, 00:00:00.0 UTC,
	 * synchronized by service.<br/>
	 * <p>Note:The system time before the call is different from the system time after the call
	 */
	@Since("1.9.9")
	public static long getSdkTimeMillis() {
		return Sdk.getSdkTimeMillis();
	}

	@Since("1.9.9")
	public static boolean isInitSuccess() {
		return DependsInitInterceptor.isInitSuccess();
	}


	/**
	 * Logs where a no-longer-effective API was called. Frames before this method are skipped. The
	 * deprecated method's frame gets a header and is printed as frame 1, and its caller is frame
	 * 2. If that caller's class, or any of its declared methods with the same name, carries
	 * SuppressPSDKApi, nothing is logged. Otherwise printing stops after frame 6, so a call to
	 * setApplicationLCListener shows that method plus up to five callers.
	 */
	public static void noEffectOnXSDK() {
		StackTraceElement[] traces = new RuntimeException().getStackTrace();

		int printLines = -1;
		StringBuilder content = new StringBuilder(200);
		for (StackTraceElement trace : traces) {
			if (DALREMEX.class.getCanonicalName().equals(trace.getClassName()) && "noEffectOnXSDK".equals(trace.getMethodName())) {
				printLines = 0;
			} else {
				if (printLines == 0) {
					content.append(String.format("[%s.%s]", trace.getClassName(), trace.getMethodName()));
					content.append("在XSDK中调用已无任何实际效果, 请检查:\n");
				}
				// Only the direct caller of the deprecated API is checked for suppression; a class
				// that cannot be loaded is ignored and logging continues.
				if (printLines == 1) {
					try {
						//排除被排除扫描的方法, 对应字段为: SuppressPSDKApi
						Class<?> callerClass = Class.forName(trace.getClassName());
						//1.校验类注解
						if (callerClass.getAnnotation(SuppressPSDKApi.class) != null) {
							return;
						}
						//2.校验方法注解
						Method[] methods = callerClass.getDeclaredMethods();
						for (Method m : methods) {
							if (m.getName().equals(trace.getMethodName())) {
								if (m.getAnnotation(SuppressPSDKApi.class) != null) {
									return;
								}
							}
						}
					} catch (ClassNotFoundException ignore) {
					}
				}
				if (printLines > -1) {
					printLines++;
					content.append(trace.toString()).append("\n");
				}
				if (printLines > 5) {
					break;
				}
			}
		}//for
		// Stays empty when this method's own frame was not found in the trace, so nothing is
		// logged in that case.
		if (content.length() > 0) {
			PGLog.w(content.toString());
		}
	}

	private DALREMEX() {
	}

	public void sendCB2Unity(@RouterUrlType String url, BaseResult result) {
		// Serializes the result to JSON and sends it through the url-and-content overload, so the
		// same interceptors apply.
		sendCB2Unity(url, JSON.toJSONString(result));
	}

	public boolean isDebugMode() {
		return isDebugMode(getApplication());
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the package's own ApplicationInfo. Any exception, including a
	 * missing package or a null context from an unset Application, is logged and reported as
	 * false.
	 */
	public boolean isDebugMode(Context context) {
		try {
			PackageManager mgr = context.getPackageManager();
			PackageInfo packageInfo = mgr.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo == null) {
				return false;
			}
			return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			PGLog.d(e.getMessage());
		}
		return false;
	}

	/**
	 * Wraps url and content in a CallBackEntity. If RouterHelper intercepts it, the entity is only
	 * logged; if PCShare intercepts it, it is dropped silently. Only the remaining calls reach the
	 * listener, as the entity's JSON.
	 */
	public void sendCB2Unity(@RouterUrlType String url, String content) {
		CallBackEntity callBackEntity = new CallBackEntity();
		callBackEntity.setUrl(url);
		callBackEntity.setContent(content);
		if (RouterHelper.intercept(url, content)) {
			PGLog.d(JSON.toJSONString(callBackEntity));
			return;
		}
		if (PCShare.getInstance().intercepted(url, content)) {
			return;
		}
		sendCB2Unity(JSON.toJSONString(callBackEntity));
		// Only delivered init callbacks reach the Qos report, because intercepted ones returned
		// above. Content that fails to parse leaves result null, and that null is still passed to
		// Results.getRet.
		if ("papersdk://api/game/init".equals(url)) {
			BaseResult result = null;
			try {
				result = JSON.parseObject(content, BaseResult.class);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			Qos.reportInitialized(Results.getRet(result));
		}
	}

	/**
	 * Logs the raw string, then forwards it to the single listener; with no listener set, the
	 * message is only logged.
	 */
	public void sendCB2Unity(@Nullable String result) {
		PGLog.d(result);
		if (mListener != null) {
			mListener.onResult(result);
		}
	}

	/**
	 * 设置Application
	 *
	 * @param application
	 */
	public void setApplication(Application application) {
		mApplication = application;
	}

	@Deprecated
	public void setApplicationLCListener(ApplicationLCListener appLCListener) {
		noEffectOnXSDK();
	}

	/**
	 * 添加生命LC监听器
	 *
	 * @param lcListener
	 */
	@Deprecated
	public void addLifeCycleListener(AbsLCListener lcListener) {
		throw new UnsupportedOperationException("unsupported method");
	}

	/**
	 * 生命LC监听器列表
	 *
	 * @return
	 */
	@Deprecated
	public List<AbsLCListener> getLifeCycleListener() {
		throw new UnsupportedOperationException("unsupported method");
	}

	@Deprecated
	public void addActivityLifeCycleListener(ActivityLifecycleListener listener) {
		noEffectOnXSDK();
	}

	@Deprecated
	public void removeActivityLifeCycleListener(ActivityLifecycleListener listener) {
		noEffectOnXSDK();
	}

	@Deprecated
	public List<ActivityLifecycleListener> getActivityLifeCycleListener() {
		noEffectOnXSDK();
		return new ArrayList<>();
	}

	/**
	 * <p>Get the current Application
	 *
	 * @return 返回Application
	 */
	public Application getApplication() {
		// Lazy fallback for when setApplication was never called; if reflection also fails, this
		// stays null and is retried on the next call.
		if (mApplication == null) {
			mApplication = getCurrentApplication();
		}
		return mApplication;
	}

	public void setActivity(@Nullable Activity activity) {
		// A null activity is wrapped as well, so getActivity then returns null.
		mActivityRef = new WeakReference<>(activity);
	}

	public Activity getActivity() {
		return mActivityRef == null ? null : mActivityRef.get();
	}

	public void onApplicationCreate(Application application) {
		PcActivityManager.init(application);
	}

	/**
	 * 设置初始化结果回调开关，若已有初始化结果则立即回调
	 */
	public void setSetUrl(boolean isSetUrl) {
		mIsSetUrl = isSetUrl;
		// The replay takes the full sendCB2Unity(url, content) path, so interceptors and the Qos
		// report apply again. Example: initCallback(0, null) before setSetUrl(true) stores the
		// result without sending it, and this call then delivers it.
		if (mInitResult != null) {
			sendCB2Unity("papersdk://api/game/init", JSON.toJSONString(mInitResult));
		}
	}

	public void clearInitResult() {
		// Resets both halves of the gate, so a later initCallback stays unsent until
		// setSetUrl(true) is called again.
		mIsSetUrl = false;
		mInitResult = null;
	}

	public boolean isInitialized() {
		return initiallized;
	}

	public String getAssembledRegion() {
		// A null or empty region falls back to the channel; for example, no region and no
		// U8_Channel config gives "2".
		if (TextUtils.isEmpty(mRegion)) {
			return getChannel();
		} else {
			return mRegion;
		}
	}

	public String getRegion() {
		return mRegion;
	}

	/**
	 * Stores the region even when it is empty. Only a non-empty region is looked up in the
	 * region_client JSON config, and the first entry whose getR equals it sets the client id from
	 * getC. No config, an empty list or no match leaves the client id unchanged.
	 */
	void setRegion(String region) {
		this.mRegion = region;
		if (TextUtils.isEmpty(region)) {
			return;
		}

		List<RegionClient> clients = JSON.parseArray(
				ResUtils.getStringConfig(getApplication(), "region_client"),
				RegionClient.class
		);
		if (clients == null || clients.isEmpty()) {
			return;
		}
		for (RegionClient client : clients) {
			if (region.equals(client.getR())) {
				mClientId = client.getC();
				break;
			}
		}
	}

	/**
	 * <p>Get game_id
	 *
	 * @return 返回game_id
	 */
	public int getAppId() {
		// Example: if setClientId was never called or was given 0, the U8_APPID config value is
		// returned; after setClientId(5) it returns 5.
		return mClientId == 0 ? ResUtils.getIntConfig(getApplication(), "U8_APPID") : mClientId;
	}

	public void setClientId(int clientID) {
		mClientId = clientID;
	}


	/**
	 * <p>Get game_key
	 *
	 * @return 返回game_key
	 */
	public String getAppKey() {
		// A null or empty key falls back to the U8_APPKEY config.
		return TextUtils.isEmpty(mClientKey) ? ResUtils.getStringConfig(getApplication(), "U8_APPKEY") : mClientKey;
	}

	public void setClientKey(String clientKey) {
		mClientKey = clientKey;
	}

	public int getAccountType() {
		return UserHelper.getAccountType();
	}

	/**
	 * <p>Get subplat_id
	 * <p>获得subplat_id
	 *
	 * @return 返回subplat_id
	 */
	public String getSubPlatId() {
		return String.valueOf(getSubPlatId2());
	}

	/**
	 * <p>Get subplat_id
	 *
	 * @return 返回subplat_id
	 */
	public int getSubPlatId2() {
		return SubPlatIdProvider.getId();
	}

	/**
	 * <p>Get serviceCenter_id
	 * <p>The actual call function does not return an int type value, please confirm the order service api support支持 displays a string type. return string type
	 *
	 * @return 返回serviceCenter_id
	 * <p>实际调用函数并不返回int类型值，请确认下单服务api支持显示字符串类型。返回字符串类型
	 */
	public String getChannel() {
		String channel = ResUtils.getStringConfig(getApplication(), "U8_Channel");
		// A missing U8_Channel config yields "2", the same value isOfficial checks for.
		return channel == null ? "2" : channel;
	}

	/**
	 * <p>Get the serviceCenter_id of the integer type.</p>
	 * <p>获取整型的serviceCenter_id。</p>
	 *
	 * @return 返回serviceCenter_id的整型数据
	 */
	public int getChannelInt() {
		try {
			// Example: a config of "17" gives 17, while a non-numeric or empty value gives 2,
			// matching getChannel's default.
			return Integer.parseInt(getChannel());
		} catch (NumberFormatException ex) {
			return 2;//refer to getChannel()
		}
	}

	/**
	 * <p>Get channel version number.</p>
	 * <p>获取渠道版本号。</p>
	 *
	 * @return 返回渠道的版本号
	 */
	public String getChannelVersion() {
		String channelVersion = ResUtils.getStringConfig(getApplication(), "CHANNEL_VERSION");
		return channelVersion == null ? "unknown" : channelVersion;
	}

	/**
	 * <p>Get oversea</p>
	 * <p>获取国内外判断</p>
	 *
	 * @return 如果是国外渠道，返回true
	 */
	public boolean getOversea() {
		return ResUtils.getBooleanConfig(getApplication(), "U8_SDK_OVERSEA_CHANNEL");
	}

	public Activity getContext() {
		return getActivity();
	}

	/**
	 * <p>Whether it is the official site</p>
	 * <p>是否是官网</p>
	 *
	 * @return 是官网返回true,否则为false
	 */
	public boolean isOfficial() {
		return "2".equals(getChannel());
	}

	/**
	 * 是否同意隐私政策
	 * @return true：是
	 */
	public boolean isAgreeUserPrivacyProtocol() {
		// Ties privacy agreement to the initialized flag, so it becomes true only after the config
		// fetch reports FINISH.
		return isInitialized();
	}

	public String getTlogUrl() {
		// Example: a base of X gives X/v1/log/sendtlog; the base is never empty because
		// getTlogBaseUrl supplies a default.
		return String.format("%s/v1/log/sendtlog", getTlogBaseUrl());
	}

	/**
	 * Resolves in three steps: the server config's send URL, then the TLOG_URL resource config
	 * (exceptions are logged and skipped), then a built-in default. Each step is used only if the
	 * previous one gave null or empty.
	 */
	public String getTlogBaseUrl() {
		String sendTlogUrl = null;
		if (mServerConfig != null) {
			sendTlogUrl = mServerConfig.getSendTlogUrl();
		}
		if (TextUtils.isEmpty(sendTlogUrl)) {//如果从配置中没获取到，执行缺省
			try {
				sendTlogUrl = ResUtils.getStringConfig(getApplication(), "TLOG_URL");
			} catch (Exception e) {
				PGLog.w(e);
			}
		}
		if (TextUtils.isEmpty(sendTlogUrl)) {//再取写死的正式域名
			sendTlogUrl = "https://apm.example:12101";
		}
		return sendTlogUrl;
	}

	@Since(description = "synchronized", value = "1.9.5")
	public synchronized void setServerConfig(ServerConfig config) {
		mServerConfig = config;
	}

	@Since(description = "synchronized", value = "1.9.5")
	public synchronized ServerConfig getServerConfig() {
		return mServerConfig;
	}

	private final OnFetchSdkConfigEventListener listener = new OnFetchSdkConfigEventListener();

	@Since("1.9.5")
	public void addOnFetchConfigListener(FetchSdkConfig.OnFetchListener listener) {
		// Deduplicates by listener class, so a second instance of the same class is ignored even
		// when it is a different object.
		if (!this.listener.contains(listener.getClass())) {
			this.listener.add(listener);
		}
	}

	public void fetchServerConfig() {
		// Starts a fetch that reports to the composite listener holding every listener added
		// through addOnFetchConfigListener.
		FetchSdkConfig.start(listener);
	}

	public void setUiConfigEntity(UiConfigEntity uiConfigEntity) {
		mUiConfigEntity = uiConfigEntity;
	}

	public UiConfigEntity getUiConfigEntity() {
		return mUiConfigEntity;
	}

	public void openUrl(String url, String title) {
		Intent intent = new Intent();
		Context activity = getActivity();
		// Falls back to the application via getApplication. A non-Activity context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		activity = activity == null ? getApplication() : activity;
		intent.setClass(activity, NativeWebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
	}

	/**
	 * 初始化结果回调，原则上只保留最新结果。
	 *
	 * @param ret 状态码
	 * @param msg 错误信息
	 */
	public void initCallback(int ret, String msg) {
		// Overwrites any earlier result, so only the latest is kept. A null or empty msg becomes
		// "", and the plat and sub ids come from getChannel and getSubPlatId at call time.
		InitResult result = new InitResult();
		result.setRet(ret);
		result.setMsg(TextUtils.isEmpty(msg) ? "" : msg);
		result.setPlatId(getChannel());
		result.setSubId(getSubPlatId());
		mInitResult = result;
		//原则上是只有数技初始化，因此此处可以仅加日志
		//如果连发，结果会产生错乱
		if (mIsSetUrl) {
			sendCB2Unity("papersdk://api/game/init", JSON.toJSONString(result));
		}
	}

	public long getEventId() {
		return TLogLazy.getEventId();
	}

	public int getRetryTimes() {
		// Example: no server config, or a deliver retry count of 0, gives 20; a configured count
		// of 3 gives 3.
		if (mServerConfig != null && mServerConfig.getDeliver_retry_count() != 0) {
			return mServerConfig.getDeliver_retry_count();
		} else {
			return 20;
		}
	}

	public void registerNetworkConnectionCallback(NetworkConnectionReceiver.Callback callback) {
		NetworkConnectionReceiver.registerCallbacks(callback);
	}

	public void unregisterNetworkConnectionCallback(NetworkConnectionReceiver.Callback callback) {
		NetworkConnectionReceiver.unregisterCallbacks(callback);
	}

	//region Tlog test
	public void setTlogTestBaseUrl(String url) {
		mTlogTestBaseUrl = url;
	}

	public void setTlogTestToken(String token) {
		mTlogTestToken = token;
	}

	public String getTlogTestToken() {
		return mTlogTestToken;
	}

	public String getTlogTestUrl() {
		// Appends /find to the test base URL, which keeps its built-in default until
		// setTlogTestBaseUrl replaces it; getTlogTestUrlPost appends /data in the same way.
		return mTlogTestBaseUrl + "/find";
	}

	public String getTlogTestUrlPost() {
		return mTlogTestBaseUrl + "/data";
	}
	//endregion

	@Since("1.9.5")
	public static class InternalOnFetchClientConfigListener implements FetchSdkConfig.OnFetchListener {

		/**
		 * Marks the shared instance initialized on FINISH. Other statuses leave the flag as it is,
		 * so a later failed fetch does not clear an earlier success.
		 */
		@Override
		public void onEvent(FetchSdkConfig.Status status, Object data) {
			if (status == FetchSdkConfig.Status.FINISH) {
				DALREMEX.getInstance().initiallized = true;
			}
		}
	}

	/**
	 * 供外部注册监听
	 *
	 * @param listener listener
	 */
	public void setListener(InteractiveListener listener) {
		// Replaces any earlier listener; passing null stops delivery, and callbacks are then only
		// logged.
		mListener = listener;
	}
}
