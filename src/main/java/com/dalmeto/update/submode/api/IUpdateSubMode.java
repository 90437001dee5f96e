/*
 * Update provider that runs an update for a version on an activity.
 */
package com.dalmeto.update.submode.api;

import android.app.Activity;

public interface IUpdateSubMode {

    String name();

    void update(String version, Activity activity, IUpdateCallback callback);

}
