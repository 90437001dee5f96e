/*
 * Runs the native game in a NativeActivity and connects it to XSdk. Route requests come in through
 * two public methods, move to the UI thread and go to XSdk.route. Results come back through the
 * game callback set in onCreate and reach native code through nativeRouterCallback. Each lifecycle
 * override calls super first and then forwards the same event to the callbacks object from XSdk.
 */
package com.evrivel.unreal;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.IActivityCallback;

public class SdkNativeActivity extends NativeActivity {

	/**
	 * Fetched once when the activity object is constructed, which is before onCreate, and reused
	 * by every forwarding override.
	 */
	private final IActivityCallback activityCallbacks = XSdk.getActivityCallbacks();

	private static void routeToSdk(String route, String params) {
		// Route all requests to SDK
		XSdk.route(route, params);
	}

	private static void routeApiCall(String route, String params) {
		// Route all requests to SDK
		XSdk.route(route, params);
	}

	/**
	 * This method and callSdkRouterApi both post to runOnUiThread, so they return at once and
	 * XSdk.route runs later on the main thread.
	 */
	public void AndroidThunkJava_Router(String route, String params) {
		// Run on the UI thread
		runOnUiThread(()->{
			routeToSdk(route,params);
		});
	}

	public void callSdkRouterApi(String route, String params) {
		// Run on the UI thread
		runOnUiThread(()->{
			routeApiCall(route, params);
		});
	}

	// Send game result
	public void sendResultToGame(String result) {
		// XSdk reaches this through the callback set in onCreate. The result goes straight to
		// native code on the thread XSdk calls from, with no thread switch.
		nativeRouterCallback(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityCallbacks.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		activityCallbacks.onConfigurationChanged(this, newConfig);
	}

	public native void nativeRouterCallback(String result);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback is registered before activityCallbacks.onCreate, so a result sent during
		// that call already reaches sendResultToGame.
		XSdk.setGameCallback(this::sendResultToGame);
		activityCallbacks.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityCallbacks.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		activityCallbacks.onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityCallbacks.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		activityCallbacks.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		activityCallbacks.onRestart(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		activityCallbacks.onRestoreInstanceState(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call gives the callbacks a focus-gained event on every resume, ahead of their
		// onResume, whatever the window's real focus is.
		onWindowFocusChanged(true);
		activityCallbacks.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		activityCallbacks.onSaveInstanceState(this, outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityCallbacks.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityCallbacks.onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		activityCallbacks.onWindowFocusChanged(this, hasFocus);
	}

	@SuppressLint("WrongConstant")
	@Override
	public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // From API level 33 on, ConsoleCmdReceiver instances use the three-argument overload with
        // flags 2. Other receivers, and all receivers on older versions, use the plain overload,
        // and the lint suppression covers that literal flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && receiver instanceof ConsoleCmdReceiver) {
            return super.registerReceiver(receiver, filter, 2);
        }
        return super.registerReceiver(receiver, filter);
    }
}
