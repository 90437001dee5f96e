package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;

/** Stand-in for the Aliyun number-auth SDK's AuthWebVeiwActivity (only its class is referenced). */
public class AuthWebVeiwActivity extends Activity {
}
