package com.mobile.auth.gatewayauth;

import android.app.Activity;

/** Stand-in for the Aliyun number-auth SDK's LoginAuthActivity (only its class is referenced). */
public class LoginAuthActivity extends Activity {
}
