/*
 * Turns one compliance-permission router request into an RxJava Observable: each subscription
 * sends {"permission": ...} to the compliance route, then emits the parsed Compliance once and
 * completes. The router callback object also serves as the observer's Disposable.
 */
package com.beltador.gamelib.rx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.model.bean.request.Compliance;
import com.beltador.gamelib.router.interceptor.RouterCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CompliancePermissionObservable extends Observable<Compliance> {
    String permission;

    public CompliancePermissionObservable(String permission) {
        this.permission = permission;
    }

    /**
     * Cold: nothing is sent until subscription, and each subscriber triggers its own request.
     */
    public static Observable<Compliance> create(String permission) {
        return new CompliancePermissionObservable(permission);
    }

    @Override
    protected void subscribeActual(Observer<? super Compliance> observer) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("permission", permission);
        RouterCallbackObserver extraCallback = new RouterCallbackObserver(observer);
        // onSubscribe comes before the router call so the observer holds its Disposable even if
        // the result arrives during that call.
        observer.onSubscribe(extraCallback);
        PCRouter.router("papersdk://api/permission/compliancerequest", jsonObject.toJSONString(), extraCallback);
    }

    private static class RouterCallbackObserver implements Disposable, RouterCallback {
        boolean isDispose = false;
        Observer<? super Compliance> source;

        public RouterCallbackObserver(Observer<? super Compliance> source) {
            this.source = source;
        }

        @Override
        public void dispose() {
            isDispose = true;
        }

        @Override
        public boolean isDisposed() {
            return isDispose;
        }

        @Override
        public void onRouterResult(String route, String result) {
            if (isDispose) {
                return;
            }
            // Because of the dispose below, a second router callback for the same request delivers
            // nothing.
            Compliance compliance = JSON.parseObject(result, Compliance.class);
            source.onNext(compliance);
            source.onComplete();
            // Disposing only sets a flag. The request runs whether or not it was set; the result
            // delivery above is skipped once it is set.
            dispose();
        }
    }
}
