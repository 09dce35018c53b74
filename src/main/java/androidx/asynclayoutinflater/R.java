package androidx.asynclayoutinflater;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968633;
        public static final int font = 2130969206;
        public static final int fontProviderAuthority = 2130969209;
        public static final int fontProviderCerts = 2130969210;
        public static final int fontProviderFetchStrategy = 2130969212;
        public static final int fontProviderFetchTimeout = 2130969213;
        public static final int fontProviderPackage = 2130969214;
        public static final int fontProviderQuery = 2130969215;
        public static final int fontStyle = 2130969217;
        public static final int fontVariationSettings = 2130969218;
        public static final int fontWeight = 2130969219;
        public static final int ttcIndex = 2130970331;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100633;
        public static final int notification_icon_bg_color = 2131100634;
        public static final int ripple_material_light = 2131100665;
        public static final int secondary_text_default_material_light = 2131100669;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165323;
        public static final int compat_button_inset_vertical_material = 2131165324;
        public static final int compat_button_padding_horizontal_material = 2131165325;
        public static final int compat_button_padding_vertical_material = 2131165326;
        public static final int compat_control_corner_material = 2131165327;
        public static final int compat_notification_large_icon_max_height = 2131165328;
        public static final int compat_notification_large_icon_max_width = 2131165329;
        public static final int notification_action_icon_size = 2131166147;
        public static final int notification_action_text_size = 2131166148;
        public static final int notification_big_circle_margin = 2131166149;
        public static final int notification_content_margin_start = 2131166150;
        public static final int notification_large_icon_height = 2131166151;
        public static final int notification_large_icon_width = 2131166152;
        public static final int notification_main_column_padding_top = 2131166153;
        public static final int notification_media_narrow_margin = 2131166154;
        public static final int notification_right_icon_size = 2131166155;
        public static final int notification_right_side_padding_top = 2131166156;
        public static final int notification_small_icon_background_padding = 2131166157;
        public static final int notification_small_icon_size_as_large = 2131166158;
        public static final int notification_subtext_size = 2131166159;
        public static final int notification_top_pad = 2131166160;
        public static final int notification_top_pad_large_text = 2131166161;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231536;
        public static final int notification_bg = 2131231537;
        public static final int notification_bg_low = 2131231538;
        public static final int notification_bg_low_normal = 2131231539;
        public static final int notification_bg_low_pressed = 2131231540;
        public static final int notification_bg_normal = 2131231541;
        public static final int notification_bg_normal_pressed = 2131231542;
        public static final int notification_icon_background = 2131231543;
        public static final int notification_template_icon_bg = 2131231545;
        public static final int notification_template_icon_low_bg = 2131231546;
        public static final int notification_tile_bg = 2131231547;
        public static final int notify_panel_notification_icon_bg = 2131231548;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361882;
        public static final int action_divider = 2131361884;
        public static final int action_image = 2131361885;
        public static final int action_text = 2131361894;
        public static final int actions = 2131361895;
        public static final int async = 2131362001;
        public static final int blocking = 2131362060;
        public static final int chronometer = 2131362252;
        public static final int forever = 2131362648;
        public static final int icon = 2131362729;
        public static final int icon_group = 2131362742;
        public static final int info = 2131362760;
        public static final int italic = 2131362789;
        public static final int line1 = 2131362819;
        public static final int line3 = 2131362820;
        public static final int normal = 2131363045;
        public static final int notification_background = 2131363049;
        public static final int notification_main_column = 2131363050;
        public static final int notification_main_column_container = 2131363051;
        public static final int right_icon = 2131363428;
        public static final int right_side = 2131363429;
        public static final int tag_transition_group = 2131363649;
        public static final int tag_unhandled_key_event_manager = 2131363650;
        public static final int tag_unhandled_key_listeners = 2131363651;
        public static final int text = 2131363671;
        public static final int text2 = 2131363672;
        public static final int time = 2131363717;
        public static final int title = 2131363735;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427408;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558657;
        public static final int notification_action_tombstone = 2131558658;
        public static final int notification_template_custom_big = 2131558665;
        public static final int notification_template_icon_group = 2131558666;
        public static final int notification_template_part_chronometer = 2131558670;
        public static final int notification_template_part_time = 2131558671;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2132021925;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083307;
        public static final int TextAppearance_Compat_Notification_Info = 2132083308;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083310;
        public static final int TextAppearance_Compat_Notification_Time = 2132083313;
        public static final int TextAppearance_Compat_Notification_Title = 2132083315;
        public static final int Widget_Compat_NotificationActionContainer = 2132083691;
        public static final int Widget_Compat_NotificationActionText = 2132083692;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968633, 2130969568};
        public static final int[] FontFamily = {2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969216};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969206,
                2130969217, 2130969218, 2130969219, 2130970331};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
