package com.cmic.sso.sdk.view;

import android.app.Activity;

/** Stand-in for the China Mobile SSO SDK's auth page (bundled with Aliyun number auth; only its class is referenced). */
public class LoginAuthActivity extends Activity {
}
