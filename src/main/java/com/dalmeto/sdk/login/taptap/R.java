package com.dalmeto.sdk.login.taptap;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int login_taptap_description = com.morefun.unisdk.R.string.login_taptap_description;
    }

    public static final class drawable {
        private drawable() {}
        public static int login_icon_taptap = com.morefun.unisdk.R.drawable.login_icon_taptap;
    }
}
