package com.dalmeto.bfflogin.uiconfig;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pc_uiconfig_checked = com.morefun.unisdk.R.drawable.pc_uiconfig_checked;
        public static int pc_uiconfig_cn_checked = com.morefun.unisdk.R.drawable.pc_uiconfig_cn_checked;
        public static int pc_uiconfig_cn_unchecked = com.morefun.unisdk.R.drawable.pc_uiconfig_cn_unchecked;
        public static int pc_uiconfig_dialog_bg = com.morefun.unisdk.R.drawable.pc_uiconfig_dialog_bg;
        public static int pc_uiconfig_unchecked = com.morefun.unisdk.R.drawable.pc_uiconfig_unchecked;
    }

    public static final class id {
        private id() {
        }

        public static int pppc_protocol_tv = com.morefun.unisdk.R.id.pppc_protocol_tv;
        public static int protocol_agree_iv = com.morefun.unisdk.R.id.protocol_agree_iv;
        public static int root = com.morefun.unisdk.R.id.root;
        public static int split_h = com.morefun.unisdk.R.id.split_h;
        public static int split_v = com.morefun.unisdk.R.id.split_v;
        public static int title = com.morefun.unisdk.R.id.title;
        public static int tv_agree = com.morefun.unisdk.R.id.tv_agree;
        public static int tv_deny = com.morefun.unisdk.R.id.tv_deny;
    }

    public static final class layout {
        private layout() {
        }

        public static int pc_uiconfig_privacy_confirm = com.morefun.unisdk.R.layout.pc_uiconfig_privacy_confirm;
    }

    public static final class string {
        private string() {
        }

        public static int pc_uiconfig_agree = com.morefun.unisdk.R.string.pc_uiconfig_agree;
        public static int pc_uiconfig_disagree = com.morefun.unisdk.R.string.pc_uiconfig_disagree;
        public static int pc_uiconfig_please_agree_protocol = com.morefun.unisdk.R.string.pc_uiconfig_please_agree_protocol;
        public static int pc_uiconfig_privacy_protocol = com.morefun.unisdk.R.string.pc_uiconfig_privacy_protocol;
        public static int pc_uiconfig_protocol_connector_and = com.morefun.unisdk.R.string.pc_uiconfig_protocol_connector_and;
        public static int pc_uiconfig_protocol_connector_global = com.morefun.unisdk.R.string.pc_uiconfig_protocol_connector_global;
        public static int pc_uiconfig_protocol_prefix = com.morefun.unisdk.R.string.pc_uiconfig_protocol_prefix;
        public static int pc_uiconfig_protocol_suffix = com.morefun.unisdk.R.string.pc_uiconfig_protocol_suffix;
        public static int pc_uiconfig_user_and_privacy_protocol = com.morefun.unisdk.R.string.pc_uiconfig_user_and_privacy_protocol;
        public static int pc_uiconfig_user_protocol = com.morefun.unisdk.R.string.pc_uiconfig_user_protocol;
    }
}
