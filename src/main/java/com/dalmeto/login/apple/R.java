package com.dalmeto.login.apple;

/**
 * 占位 R 类，资源 id 指向 com.morefun.unisdk.R
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static int pppc_apple_login =  com.morefun.unisdk.R.drawable.pppc_apple_login;

        private drawable() {
        }
    }

    public static final class string {
        public static int pppc_apple_login_name =  com.morefun.unisdk.R.string.pppc_apple_login_name;

        private string(){

        }
    }
}
