package com.dalmeto.sdk.scanlogin;

public final class R {
    private R() {
    }

    public static final class id {
        public static int nopermission = com.morefun.unisdk.R.id.nopermission;
        public static int gallery = com.morefun.unisdk.R.id.gallery;
        public static int pop = com.morefun.unisdk.R.id.pop;
        public static int service = com.morefun.unisdk.R.id.service;
        public static int back = com.morefun.unisdk.R.id.back;
        public static int guide_line = com.morefun.unisdk.R.id.guide_line;
        public static int protocols_layout = com.morefun.unisdk.R.id.protocols_layout;
        public static int tips = com.morefun.unisdk.R.id.tips;
        public static int protocol = com.morefun.unisdk.R.id.protocol;
        public static int cancel = com.morefun.unisdk.R.id.cancel;
        public static int icon = com.morefun.unisdk.R.id.icon;
        public static int check = com.morefun.unisdk.R.id.check;
        public static int info = com.morefun.unisdk.R.id.info;
        public static int login = com.morefun.unisdk.R.id.login;
        public static int auth_info = com.morefun.unisdk.R.id.auth_info;
        public static int pppc_scanlogin_scan = com.morefun.unisdk.R.id.pppc_scanlogin_scan;
        public static int pppc_scanlogin_title_bar = com.morefun.unisdk.R.id.pppc_scanlogin_title_bar;

        private id() {
        }
    }

    public static final class layout {
        public static int pppc_scanlogin_qr = com.morefun.unisdk.R.layout.pppc_scanlogin_qr;
        public static int pppc_scanlogin_nopermission = com.morefun.unisdk.R.layout.pppc_scanlogin_nopermission;
        public static int pppc_scanlogin_auth = com.morefun.unisdk.R.layout.pppc_scanlogin_auth;
        public static int pppc_scanlogin_tip_item = com.morefun.unisdk.R.layout.pppc_scanlogin_tip_item;
        public static int pppc_scanlogin_gallery = com.morefun.unisdk.R.layout.pppc_scanlogin_gallery;

        private layout() {
        }
    }

    public static final class dimen {
        private dimen() {
        }

        public static int pppc_scanlogin_gallery_margin_bottom = com.morefun.unisdk.R.dimen.pppc_scanlogin_gallery_margin_bottom;
    }

    public static final class drawable {
        public static int pppc_scanlogin_auth_back = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_back;
        public static int pppc_scanlogin_auth_bg = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_bg;
        public static int pppc_scanlogin_auth_service = com.morefun.unisdk.R.drawable.pppc_scanlogin_auth_service;
        public static int pppc_scanlogin_cancel_bg = com.morefun.unisdk.R.drawable.pppc_scanlogin_cancel_bg;
        public static int pppc_scanlogin_camera = com.morefun.unisdk.R.drawable.pppc_scanlogin_camera;
        public static int pppc_scanlogin_dot = com.morefun.unisdk.R.drawable.pppc_scanlogin_dot;
        public static int pppc_scanlogin_gallery_bg = com.morefun.unisdk.R.drawable.pppc_scanlogin_gallery_bg;
        public static int pppc_scanlogin_gallery = com.morefun.unisdk.R.drawable.pppc_scanlogin_gallery;
        public static int pppc_scanlogin_scrollbar_thumb = com.morefun.unisdk.R.drawable.pppc_scanlogin_scrollbar_thumb;
        public static int pppc_scanlogin_shadow = com.morefun.unisdk.R.drawable.pppc_scanlogin_shadow;
        public static int pppc_scanlogin_tip_divider = com.morefun.unisdk.R.drawable.pppc_scanlogin_tip_divider;

        private drawable() {
        }
    }

    public static final class string {
        public static int pppc_scanlogin_authtips = com.morefun.unisdk.R.string.pppc_scanlogin_authtips;
        public static int pppc_scanlogin_unknown_qrcode = com.morefun.unisdk.R.string.pppc_scanlogin_unknown_qrcode;
        public static int pppc_scanlogin_no_gallery_permission = com.morefun.unisdk.R.string.pppc_scanlogin_no_gallery_permission;
        public static int pppc_scanlogin_authsuccess = com.morefun.unisdk.R.string.pppc_scanlogin_authsuccess;
        public static int pppc_scanlogin_info = com.morefun.unisdk.R.string.pppc_scanlogin_info;
        public static int pppc_scanlogin_gallery_disable = com.morefun.unisdk.R.string.pppc_scanlogin_gallery_disable;
        public static int pppc_scanlogin_gallery = com.morefun.unisdk.R.string.pppc_scanlogin_gallery;
        public static int pppc_scanlogin_neterror = com.morefun.unisdk.R.string.pppc_scanlogin_neterror;
        public static int pppc_scanlogin_authlogin = com.morefun.unisdk.R.string.pppc_scanlogin_authlogin;
        public static int pppc_scanlogin_no_camera_permission = com.morefun.unisdk.R.string.pppc_scanlogin_no_camera_permission;
        public static int pppc_scanlogin_authcancel = com.morefun.unisdk.R.string.pppc_scanlogin_authcancel;
        public static int pppc_scanlogin_nologin = com.morefun.unisdk.R.string.pppc_scanlogin_nologin;
        public static int pppc_scanlogin_scan = com.morefun.unisdk.R.string.pppc_scanlogin_scan;

        private string() {
        }
    }
}
