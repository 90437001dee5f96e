package com.beltador.oss.callback;

/**
 * An OssCallback that needs nothing on completion; subclasses handle the result and the failure.
 */
public abstract class OssAndroidCallback<T> implements OssCallback<T> {

    @Override
    public void onComplete() {
    }
}
