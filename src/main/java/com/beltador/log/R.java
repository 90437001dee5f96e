package com.beltador.log;

public final class R {
    private R() {}

    public static final class array {
        public static int dalremex_log_levels = 0x7f020000;

        private array() {}
    }

    public static final class attr {
        public static int alpha = 0x7f030027;
        public static int coordinatorLayoutStyle = 0x7f030068;
        public static int fastScrollEnabled = 0x7f030086;
        public static int fastScrollHorizontalThumbDrawable = 0x7f030087;
        public static int fastScrollHorizontalTrackDrawable = 0x7f030088;
        public static int fastScrollVerticalThumbDrawable = 0x7f030089;
        public static int fastScrollVerticalTrackDrawable = 0x7f03008a;
        public static int font = 0x7f030090;
        public static int fontProviderAuthority = 0x7f030092;
        public static int fontProviderCerts = 0x7f030093;
        public static int fontProviderFetchStrategy = 0x7f030094;
        public static int fontProviderFetchTimeout = 0x7f030095;
        public static int fontProviderPackage = 0x7f030096;
        public static int fontProviderQuery = 0x7f030097;
        public static int fontStyle = 0x7f030098;
        public static int fontVariationSettings = 0x7f030099;
        public static int fontWeight = 0x7f03009a;
        public static int keylines = 0x7f0300ac;
        public static int layoutManager = 0x7f0300af;
        public static int layout_anchor = 0x7f0300b0;
        public static int layout_anchorGravity = 0x7f0300b1;
        public static int layout_behavior = 0x7f0300b2;
        public static int layout_dodgeInsetEdges = 0x7f0300dc;
        public static int layout_insetEdge = 0x7f0300e5;
        public static int layout_keyline = 0x7f0300e6;
        public static int reverseLayout = 0x7f03011b;
        public static int spanCount = 0x7f030128;
        public static int stackFromEnd = 0x7f03012e;
        public static int statusBarBackground = 0x7f030130;
        public static int ttcIndex = 0x7f030164;

        private attr() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f05004b;
        public static int notification_icon_bg_color = 0x7f05004c;
        public static int ripple_material_light = 0x7f05005a;
        public static int secondary_text_default_material_light = 0x7f05005c;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f06004e;
        public static int compat_button_inset_vertical_material = 0x7f06004f;
        public static int compat_button_padding_horizontal_material = 0x7f060050;
        public static int compat_button_padding_vertical_material = 0x7f060051;
        public static int compat_control_corner_material = 0x7f060052;
        public static int compat_notification_large_icon_max_height = 0x7f060053;
        public static int compat_notification_large_icon_max_width = 0x7f060054;
        public static int fastscroll_default_thickness = 0x7f060057;
        public static int fastscroll_margin = 0x7f060058;
        public static int fastscroll_minimum_range = 0x7f060059;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f060061;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f060062;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f060063;
        public static int notification_action_icon_size = 0x7f060064;
        public static int notification_action_text_size = 0x7f060065;
        public static int notification_big_circle_margin = 0x7f060066;
        public static int notification_content_margin_start = 0x7f060067;
        public static int notification_large_icon_height = 0x7f060068;
        public static int notification_large_icon_width = 0x7f060069;
        public static int notification_main_column_padding_top = 0x7f06006a;
        public static int notification_media_narrow_margin = 0x7f06006b;
        public static int notification_right_icon_size = 0x7f06006c;
        public static int notification_right_side_padding_top = 0x7f06006d;
        public static int notification_small_icon_background_padding = 0x7f06006e;
        public static int notification_small_icon_size_as_large = 0x7f06006f;
        public static int notification_subtext_size = 0x7f060070;
        public static int notification_top_pad = 0x7f060071;
        public static int notification_top_pad_large_text = 0x7f060072;

        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f07007b;
        public static int notification_bg = 0x7f07007c;
        public static int notification_bg_low = 0x7f07007d;
        public static int notification_bg_low_normal = 0x7f07007e;
        public static int notification_bg_low_pressed = 0x7f07007f;
        public static int notification_bg_normal = 0x7f070080;
        public static int notification_bg_normal_pressed = 0x7f070081;
        public static int notification_icon_background = 0x7f070082;
        public static int notification_template_icon_bg = 0x7f070083;
        public static int notification_template_icon_low_bg = 0x7f070084;
        public static int notification_tile_bg = 0x7f070085;
        public static int notify_panel_notification_icon_bg = 0x7f070086;
        public static int dalremex_log_level_spinner_bg = 0x7f07008d;

        private drawable() {}
    }

    public static final class id {
        public static int action_container = 0x7f08002f;
        public static int action_divider = 0x7f080031;
        public static int action_image = 0x7f080032;
        public static int action_text = 0x7f080038;
        public static int actions = 0x7f080039;
        public static int async = 0x7f080044;
        public static int blocking = 0x7f08004a;
        public static int bottom = 0x7f08004b;
        public static int chronometer = 0x7f080057;
        public static int end = 0x7f08006b;
        public static int forever = 0x7f080074;
        public static int icon = 0x7f08007f;
        public static int icon_group = 0x7f080080;
        public static int info = 0x7f080085;
        public static int italic = 0x7f080087;
        public static int item_touch_helper_previous_elevation = 0x7f080088;
        public static int left = 0x7f08008a;
        public static int level_spinner = 0x7f08008b;
        public static int line1 = 0x7f08008d;
        public static int line3 = 0x7f08008e;
        public static int log_filter = 0x7f080093;
        public static int log_level = 0x7f080095;
        public static int log_list = 0x7f080096;
        public static int log_text = 0x7f080097;
        public static int log_time = 0x7f080098;
        public static int log_tool = 0x7f080099;
        public static int none = 0x7f0800a3;
        public static int normal = 0x7f0800a4;
        public static int notification_background = 0x7f0800a6;
        public static int notification_main_column = 0x7f0800a7;
        public static int notification_main_column_container = 0x7f0800a8;
        public static int right = 0x7f0800f5;
        public static int right_icon = 0x7f0800f6;
        public static int right_side = 0x7f0800f7;
        public static int start = 0x7f080114;
        public static int submit_data_tv = 0x7f08011a;
        public static int tag_transition_group = 0x7f080121;
        public static int tag_unhandled_key_event_manager = 0x7f080122;
        public static int tag_unhandled_key_listeners = 0x7f080123;
        public static int text = 0x7f080124;
        public static int text2 = 0x7f080125;
        public static int time = 0x7f08012a;
        public static int time_sort_tv = 0x7f08012c;
        public static int title = 0x7f08012d;
        public static int top = 0x7f080134;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f090005;

        private integer() {}
    }

    public static final class layout {
        public static int notification_action = 0x7f0b0020;
        public static int notification_action_tombstone = 0x7f0b0021;
        public static int notification_template_custom_big = 0x7f0b0028;
        public static int notification_template_icon_group = 0x7f0b0029;
        public static int notification_template_part_chronometer = 0x7f0b002d;
        public static int notification_template_part_time = 0x7f0b002e;
        public static int dalremex_item_logcat = 0x7f0b0034;
        public static int dalremex_view_logcat = 0x7f0b0039;

        private layout() {}
    }

    public static final class string {
        public static int dalremex_log_copy_success = 0x7f0e007c;
        public static int dalremex_log_filter = 0x7f0e007d;
        public static int dalremex_log_search = 0x7f0e007e;
        public static int dalremex_log_submit_data = 0x7f0e007f;
        public static int dalremex_log_time = 0x7f0e0080;
        public static int status_bar_notification_info_overflow = 0x7f0e00cd;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f0f00f8;
        public static int TextAppearance_Compat_Notification_Info = 0x7f0f00f9;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f0f00fb;
        public static int TextAppearance_Compat_Notification_Time = 0x7f0f00fe;
        public static int TextAppearance_Compat_Notification_Title = 0x7f0f0100;
        public static int Widget_Compat_NotificationActionContainer = 0x7f0f0172;
        public static int Widget_Compat_NotificationActionText = 0x7f0f0173;
        public static int Widget_Support_CoordinatorLayout = 0x7f0f0174;

        private style() {}
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 0x00000002;
        public static int ColorStateListItem_android_alpha = 0x00000001;
        public static int ColorStateListItem_android_color = 0x00000000;
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;
        public static int CoordinatorLayout_Layout_layout_behavior = 0x00000003;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;
        public static int CoordinatorLayout_Layout_layout_keyline = 0x00000006;
        public static int CoordinatorLayout_keylines = 0x00000000;
        public static int CoordinatorLayout_statusBarBackground = 0x00000001;
        public static int FontFamilyFont_android_font = 0x00000000;
        public static int FontFamilyFont_android_fontStyle = 0x00000002;
        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static int FontFamilyFont_android_fontWeight = 0x00000001;
        public static int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static int FontFamilyFont_font = 0x00000005;
        public static int FontFamilyFont_fontStyle = 0x00000006;
        public static int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static int FontFamilyFont_fontWeight = 0x00000008;
        public static int FontFamilyFont_ttcIndex = 0x00000009;
        public static int FontFamily_fontProviderAuthority = 0x00000000;
        public static int FontFamily_fontProviderCerts = 0x00000001;
        public static int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static int FontFamily_fontProviderPackage = 0x00000004;
        public static int FontFamily_fontProviderQuery = 0x00000005;
        public static int GradientColorItem_android_color = 0x00000000;
        public static int GradientColorItem_android_offset = 0x00000001;
        public static int GradientColor_android_centerColor = 0x00000007;
        public static int GradientColor_android_centerX = 0x00000003;
        public static int GradientColor_android_centerY = 0x00000004;
        public static int GradientColor_android_endColor = 0x00000001;
        public static int GradientColor_android_endX = 0x0000000a;
        public static int GradientColor_android_endY = 0x0000000b;
        public static int GradientColor_android_gradientRadius = 0x00000005;
        public static int GradientColor_android_startColor = 0x00000000;
        public static int GradientColor_android_startX = 0x00000008;
        public static int GradientColor_android_startY = 0x00000009;
        public static int GradientColor_android_tileMode = 0x00000006;
        public static int GradientColor_android_type = 0x00000002;
        public static int RecyclerView_android_descendantFocusability = 0x00000001;
        public static int RecyclerView_android_orientation = 0x00000000;
        public static int RecyclerView_fastScrollEnabled = 0x00000002;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
        public static int RecyclerView_layoutManager = 0x00000007;
        public static int RecyclerView_reverseLayout = 0x00000008;
        public static int RecyclerView_spanCount = 0x00000009;
        public static int RecyclerView_stackFromEnd = 0x0000000a;
        public static int[] ColorStateListItem = {
                android.R.attr.color, android.R.attr.alpha, R.attr.alpha
        };
        public static int[] CoordinatorLayout = {
                R.attr.keylines, R.attr.statusBarBackground
        };
        public static int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline
        };
        public static int[] FontFamily = {
                R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };
        public static int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex
        };
        public static int[] GradientColor = {
                android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
        };
        public static int[] GradientColorItem = {
                android.R.attr.color, android.R.attr.offset
        };
        public static int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
        };

        private styleable() {}
    }
}
