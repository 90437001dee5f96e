package com.dalmeto.sdk.util;

public final class R {

    private R() {

    }

    public static final class attr {

        private attr() {

        }

        public static int clearTextDrawable = com.morefun.unisdk.R.attr.clearTextDrawable;
        public static int clearTextEnable = com.morefun.unisdk.R.attr.clearTextEnable;
        public static int floatClearEnable = com.morefun.unisdk.R.attr.floatClearEnable;
        public static int floatImOrientation = com.morefun.unisdk.R.attr.floatImOrientation;
        public static int floatNextActionId = com.morefun.unisdk.R.attr.floatNextActionId;
        public static int floatPasswordSwitchEnable = com.morefun.unisdk.R.attr.floatPasswordSwitchEnable;
        public static int showHidePasswordDrawable = com.morefun.unisdk.R.attr.showHidePasswordDrawable;
        public static int showHidePasswordEnable = com.morefun.unisdk.R.attr.showHidePasswordEnable;

    }

    public static final class drawable {

        private drawable() {

        }

        public static int pppc_util_clear = com.morefun.unisdk.R.drawable.pppc_util_clear;
        public static int pppc_util_h1_bg = com.morefun.unisdk.R.drawable.pppc_util_h1_bg;
        public static int pppc_util_input_bg = com.morefun.unisdk.R.drawable.pppc_util_input_bg;
        public static int pppc_util_loading = com.morefun.unisdk.R.drawable.pppc_util_loading;
        public static int pppc_util_pwd_active = com.morefun.unisdk.R.drawable.pppc_util_pwd_active;
        public static int pppc_util_pwd_dots = com.morefun.unisdk.R.drawable.pppc_util_pwd_dots;
        public static int pppc_util_pwd_visible = com.morefun.unisdk.R.drawable.pppc_util_pwd_visible;

    }

    public static final class id {

        private id() {

        }

        public static int all = com.morefun.unisdk.R.id.all;
        public static int landscape = com.morefun.unisdk.R.id.landscape;
        public static int none = com.morefun.unisdk.R.id.none;
        public static int portrait = com.morefun.unisdk.R.id.portrait;
        public static int pppc_util_clear = com.morefun.unisdk.R.id.pppc_util_clear;
        public static int pppc_util_floating_action = com.morefun.unisdk.R.id.pppc_util_floating_action;
        public static int pppc_util_floating_input = com.morefun.unisdk.R.id.pppc_util_floating_input;
        public static int pppc_util_input = com.morefun.unisdk.R.id.pppc_util_input;
        public static int pppc_util_pwd_switch = com.morefun.unisdk.R.id.pppc_util_pwd_switch;
        public static int pppc_util_view_scope = com.morefun.unisdk.R.id.pppc_util_view_scope;

    }

    public static final class layout {

        private layout() {

        }

        public static int pppc_util_float_input = com.morefun.unisdk.R.layout.pppc_util_float_input;
        public static int pppc_util_xeditlayout = com.morefun.unisdk.R.layout.pppc_util_xeditlayout;

    }

    public static final class string {

        private string() {

        }

        public static int pppc_util_float_input_next = com.morefun.unisdk.R.string.pppc_util_float_input_next;

    }

    public static final class style {

        private style() {

        }

        public static int EventActivity = com.morefun.unisdk.R.style.EventActivity;
        public static int XEditLayout_defaultEditText = com.morefun.unisdk.R.style.XEditLayout_defaultEditText;

    }

    public static final class styleable {

        private styleable() {

        }

        public static int[] FloatEditText = com.morefun.unisdk.R.styleable.FloatEditText;
        public static int FloatEditText_floatImOrientation = com.morefun.unisdk.R.styleable.FloatEditText_floatImOrientation;
        public static int FloatEditText_floatNextActionId = com.morefun.unisdk.R.styleable.FloatEditText_floatNextActionId;
        public static int FloatEditText_floatClearEnable = com.morefun.unisdk.R.styleable.FloatEditText_floatClearEnable;
        public static int FloatEditText_floatPasswordSwitchEnable = com.morefun.unisdk.R.styleable.FloatEditText_floatPasswordSwitchEnable;
        public static int[] XEditLayout = com.morefun.unisdk.R.styleable.XEditLayout;
        public static int XEditLayout_android_text = com.morefun.unisdk.R.styleable.XEditLayout_android_text;
        public static int XEditLayout_android_textSize = com.morefun.unisdk.R.styleable.XEditLayout_android_textSize;
        public static int XEditLayout_android_textColor = com.morefun.unisdk.R.styleable.XEditLayout_android_textColor;
        public static int XEditLayout_android_hint = com.morefun.unisdk.R.styleable.XEditLayout_android_hint;
        public static int XEditLayout_android_textColorHint = com.morefun.unisdk.R.styleable.XEditLayout_android_textColorHint;
        public static int XEditLayout_android_inputType = com.morefun.unisdk.R.styleable.XEditLayout_android_inputType;
        public static int XEditLayout_android_maxLines = com.morefun.unisdk.R.styleable.XEditLayout_android_maxLines;
        public static int XEditLayout_android_textAppearance = com.morefun.unisdk.R.styleable.XEditLayout_android_textAppearance;
        public static int XEditLayout_showHidePasswordEnable = com.morefun.unisdk.R.styleable.XEditLayout_showHidePasswordEnable;
        public static int XEditLayout_showHidePasswordDrawable = com.morefun.unisdk.R.styleable.XEditLayout_showHidePasswordDrawable;
        public static int XEditLayout_clearTextEnable = com.morefun.unisdk.R.styleable.XEditLayout_clearTextEnable;
        public static int XEditLayout_clearTextDrawable = com.morefun.unisdk.R.styleable.XEditLayout_clearTextDrawable;

    }

}
