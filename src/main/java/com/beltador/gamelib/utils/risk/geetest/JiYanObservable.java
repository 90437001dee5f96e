/*
 * Runs a Geetest captcha as an RxJava stream of JiYanEvent. Builder collects request identifiers,
 * and build calls create, which first calls captchaInit on the server. An error result or a pass
 * result is emitted as an event at once; otherwise the raw init JSON is stored in data and the
 * observable subscribes to itself on the main thread. subscribeActual then sets up the Geetest
 * utils and config, registers a JiYanObserver as both the SDK listener and the Rx disposable, and
 * starts the custom flow. The observer supplies the init data when the button is clicked, verifies
 * the dialog result with captchaVerify, and turns success, failure or close into events.
 */
package com.beltador.gamelib.utils.risk.geetest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.CaptchaInitResult;
import com.beltador.gamelib.model.event.JiYanEvent;
import com.beltador.gamelib.utils.Results;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captcha outcomes, including close and failure, arrive as onNext events carrying a result code;
 * onError is reached when a request in the chain fails.
 */
public class JiYanObservable extends Observable<JiYanEvent> {

    public static class Builder {
        /**
         * Default channel sent to captchaInit and captchaVerify unless setChannel replaces it.
         */
        public static final String CHANNEL = "3";
        private final Context context;
        private String account;
        private String channel = CHANNEL;
        private String data;
        private String extra;
        /**
         * Stays 0 when setHandle is not called.
         */
        private int handle;
        private String nid;
        private String phone;

        /**
         * Instances come from JiYanObservable.builder.
         */
        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the init-request chain from create, not the JiYanObservable itself, so
         * subscribing always hits captchaInit first.
         */
        public Observable<JiYanEvent> build() {
            return new JiYanObservable(this).create();
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setHandle(int handle) {
            this.handle = handle;
            return this;
        }

        public Builder setNid(String nid) {
            this.nid = nid;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }

    /**
     * Bridges Geetest callbacks to one Rx observer and is also the Disposable handed to
     * onSubscribe, so disposing suppresses later events and tears down the SDK.
     */
    static class JiYanObserver extends GT3Listener implements Disposable {
        /**
         * Shared by all instances and bound to the main looper, so posted work always runs on the
         * UI thread.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        private static void uiThread(Runnable runnable) {
            mainHandler.post(runnable);
        }

        private static void uiThread(Runnable runnable, long delayMillis) {
            mainHandler.postDelayed(runnable, delayMillis);
        }

        final JiYanObservable param;
        boolean isDisposed;
        final GT3GeetestUtils utils;
        final GT3ConfigBean bean;
        final Observer<? super JiYanEvent> observer;
        /**
         * Holds captchaVerify subscriptions so that dispose cancels a verify call still in flight.
         */
        CompositeDisposable disposable = new CompositeDisposable();

        public JiYanObserver(JiYanObservable param, Observer<? super JiYanEvent> observer, GT3GeetestUtils utils, GT3ConfigBean bean) {
            this.param = param;
            this.observer = observer;
            this.utils = utils;
            this.bean = bean;
        }

        @Override
        public void dispose() {
            // The flag is set first so callbacks that arrive during teardown emit nothing.
            isDisposed = true;
            // Teardown is posted to the main thread because dispose may be called from whatever
            // thread the subscriber disposes on.
            uiThread(utils::destory);
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.isDisposed;
        }

        @Override
        public void onButtonClick() {
            // param.data holds the init JSON that create stored before subscribing; if it fails to
            // parse, null is handed to the config.
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(param.data);
            } catch (JSONException ignored) {
            }
            bean.setApi1Json(dataJson);
            utils.getGeetest();
        }

        @Override
        public void onClosed(int i) {
            if (!isDisposed()) {
                // Closing the dialog emits an error event with code -1, and the close number
                // appears in the message.
                observer.onNext(Results.error(new JiYanEvent(), -1, "closed, num=" + i));
            }
        }

        @Override
        public void onDialogReady(String s) {
            super.onDialogReady(s);
        }

        @Override
        public void onDialogResult(String result) {
            // The dialog result is flattened to a string map, skipping null values, e.g.
            // {"a":1,"b":null} becomes {a="1"}.
            com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(result);
            HashMap<String, String> params = new HashMap<>();
            for (String key : resultJson.keySet()) {
                Object value = resultJson.get(key);
                if (value == null) {
                    continue;
                }
                params.put(key, value.toString());
            }
            // Cleared so that a failure in this round never reports a verify result left over from
            // an earlier round.
            captchaVerifyResult = null;
            Disposable disposable = RetrofitClient.create(UserApi.class)
                    .captchaVerify(param.channel, param.nid, param.account, param.phone, params, param.handle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(captchaVerifyResult -> {
                        // On rejection the server result is saved, so that onFailed, when called,
                        // reports it instead of the SDK error.
                        if (Results.isSuccess(captchaVerifyResult)) {
                            utils.showSuccessDialog();
                        } else {
                            JiYanObserver.this.captchaVerifyResult = captchaVerifyResult;
                            utils.showFailedDialog();
                        }
                    }, observer::onError);
            // Tracked so that dispose cancels the pending verify request.
            this.disposable.add(disposable);
        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            if (!isDisposed()) {
                // A saved server rejection takes precedence; otherwise the SDK error text is sent
                // with code -1.
                if (captchaVerifyResult != null) {
                    observer.onNext(Results.assign(new JiYanEvent(), captchaVerifyResult));
                } else {
                    observer.onNext(Results.error(new JiYanEvent(), -1, gt3ErrorBean.toString()));
                }
            }
        }

        @Override
        public void onReceiveCaptchaCode(int i) {
        }

        @Override
        public void onStatistics(String s) {
        }

        @Override
        public void onSuccess(String s) {
            if (!isDisposed()) {
                observer.onNext(Results.success(new JiYanEvent(), "success"));
            }
        }


        /**
         * Written in onDialogResult and read in onFailed; null means the server has not rejected
         * the current attempt.
         */
        private BaseSvrResult captchaVerifyResult;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private final String account;
    private final String channel;
    private final String extra;
    private final int handle;
    /**
     * bean and utils are created anew in subscribeActual, so each subscription replaces the
     * previous ones.
     */
    private GT3ConfigBean bean;
    private final String nid;
    private final String phone;
    private Context context;
    /**
     * Not final because create fills it with the raw captchaInit response before the
     * self-subscription starts.
     */
    private String data;
    private GT3GeetestUtils utils;

    private JiYanObservable(Builder builder) {
        this.context = builder.context;
        this.channel = builder.channel;
        this.nid = builder.nid;
        this.account = builder.account;
        this.phone = builder.phone;
        this.extra = builder.extra;
        this.handle = builder.handle;
        this.data = builder.data;
    }

    private Observable<JiYanEvent> create() {
        // Without the SDK on the classpath, a single default event is emitted and no server call
        // is made.
        if (!JiYanUtil.hasGeetestEnv()) {
            return Observable.just(new JiYanEvent());
        }
        return RetrofitClient.create(UserApi.class)
                .captchaInit(channel, nid, account, phone, extra, handle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(captchaInit -> {
                    // The init response arrives as a raw string; it is parsed here and kept raw in
                    // data for the SDK.
                    CaptchaInitResult result = JSON.parseObject(captchaInit, CaptchaInitResult.class);
                    if (Results.isError(result)) {
                        JiYanEvent event = new JiYanEvent();
                        Results.assign(event, result);
                        return Observable.just(event);
                    }
                    // A pass flag means the server needs no challenge, so a plain event is emitted
                    // without opening the dialog.
                    if (result.pass) {
                        return Observable.just(new JiYanEvent());
                    }
                    // Must run before the subscription below, because onButtonClick reads
                    // param.data.
                    data = captchaInit;
                    // Subscribing to this observable runs subscribeActual on the main thread,
                    // where the SDK builds its dialog.
                    return this.subscribeOn(AndroidSchedulers.mainThread());
                });
    }

    @Override
    protected void subscribeActual(Observer<? super JiYanEvent> observer) {
        // A new utils instance per subscription keeps the SDK state apart when the observable is
        // subscribed again.
        this.utils = new GT3GeetestUtils(context);
        // 配置bean
        this.bean = new GT3ConfigBean();
        // 设置验证模式
        bean.setPattern(1);
        bean.setLang(null);
        bean.setCanceledOnTouchOutside(false);
        // 设置返回响应超时，单位毫秒
        bean.setTimeout(5000);
        // 设置webview请求超时, 单位毫秒
        bean.setWebviewTimeout(5000);
        bean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
        // 自行配置显示进度loading
        GT3LoadImageView view = new GT3LoadImageView(context);
        view.setLoadViewWidth(48);
        view.setLoadViewHeight(48);

        bean.setLoadImageView(view);

        // The listener receives the same utils and bean so that its callbacks drive this
        // configured session.
        JiYanObserver listener = new JiYanObserver(this, observer, utils, bean);
        bean.setListener(listener);

        utils.init(bean);

        // onSubscribe is handed the listener before the flow starts, so the subscriber can dispose
        // before any callback fires.
        observer.onSubscribe(listener);

        // 使用自定义按钮流程, 需手动触发startCustomFlow()
        utils.startCustomFlow();
    }
}
