package com.dalmeto.sdk.multilanguage;

public final class R {
    private R() {
    }

    public static final class string {
        public static int permission_agree_permission = com.morefun.unisdk.R.string.permission_agree_permission;
        public static int permission_camera_content = com.morefun.unisdk.R.string.permission_camera_content;
        public static int permission_camera_title = com.morefun.unisdk.R.string.permission_camera_title;
        public static int permission_default_content = com.morefun.unisdk.R.string.permission_default_content;
        public static int permission_default_title = com.morefun.unisdk.R.string.permission_default_title;
        public static int permission_deny_permission = com.morefun.unisdk.R.string.permission_deny_permission;

        private string() {

        }
    }
}
