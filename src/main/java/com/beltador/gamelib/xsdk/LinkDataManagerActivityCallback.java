/*
 * Hands the activity's launch intent on create, and each later non-null intent, to
 * LinkDataManager.saveLinkUriFromIntent, so links from both paths go through one call.
 */
package com.beltador.gamelib.xsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LinkDataManagerActivityCallback extends SimpleActivityCallback {

    @Override
    public void onCreate(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        LinkDataManager.saveLinkUriFromIntent(activity.getIntent());
    }

    @Override
    public void onNewIntent(@NotNull Activity activity, @Nullable Intent intent) {
        // The intent parameter is nullable here, so a null intent is skipped rather than passed
        // on.
        if (intent != null) {
            LinkDataManager.saveLinkUriFromIntent(intent);
        }
    }

}
