package com.evrivel.unreal.standin;

import com.evrivel.unreal.SdkNativeActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: what SdkNativeActivity hands to the native engine through nativeRouterCallback reaches EngineStandIn. */
@Implements(SdkNativeActivity.class)
public class ShadowSdkNativeActivity extends ShadowNativeActivityNoLib {
    @Implementation
    public void nativeRouterCallback(String result) {
        EngineStandIn.onResult(result);
    }
}
