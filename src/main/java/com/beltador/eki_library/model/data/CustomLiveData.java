/*
 * Extends a LiveData of Resource values so that a ResourceObserver gets a separate callback for
 * each status instead of the raw Resource.
 */
package com.beltador.eki_library.model.data;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.beltador.eki_library.model.data.observer.ResourceObserver;

public class CustomLiveData<T> extends MutableLiveData<Resource<T>> {
    public void observe(LifecycleOwner owner, ResourceObserver<T> observer) {
        // A null owner or observer is ignored silently and nothing is registered.
        if (owner != null && observer != null) {
            observe(owner, new Observer<Resource<T>>() {
                @Override
                public void onChanged(@Nullable Resource<T> tResource) {
                    // A null value is reported as onReturn with null, followed by an error with a
                    // fixed message.
                    if (tResource == null) {
                        observer.onReturn(null);
                        observer.onError(null, "null resource error");
                        return;
                    }
                    switch (tResource.getStatus()) {
                        // Loading calls only onLoading; onReturn is not invoked for this state.
                        case LOADING:
                            observer.onLoading(tResource.getData());
                            break;
                        case ERROR:
                            observer.onReturn(tResource.getData());
                            observer.onError(tResource.getData(), tResource.getMessage());
                            break;
                        // onReturn fires first for both error and success, and a success with null
                        // data is sent to onError with the resource's message.
                        case SUCCESS:
                            observer.onReturn(tResource.getData());
                            if (tResource.getData() == null) {
                                observer.onError(null, tResource.getMessage());
                            } else {
                                observer.onSuccess(tResource.getData());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
