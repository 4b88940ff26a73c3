package org.velreren.android.pingback.api;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968918;
        public static final int fontProviderAuthority = 2130968920;
        public static final int fontProviderCerts = 2130968921;
        public static final int fontProviderFetchStrategy = 2130968922;
        public static final int fontProviderFetchTimeout = 2130968923;
        public static final int fontProviderPackage = 2130968924;
        public static final int fontProviderQuery = 2130968925;
        public static final int fontStyle = 2130968926;
        public static final int fontWeight = 2130968928;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131100102;
        public static final int notification_icon_bg_color = 2131100103;
        public static final int ripple_material_light = 2131100347;
        public static final int secondary_text_default_material_light = 2131100354;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165285;
        public static final int compat_button_inset_vertical_material = 2131165286;
        public static final int compat_button_padding_horizontal_material = 2131165287;
        public static final int compat_button_padding_vertical_material = 2131165288;
        public static final int compat_control_corner_material = 2131165289;
        public static final int notification_action_icon_size = 2131165451;
        public static final int notification_action_text_size = 2131165452;
        public static final int notification_big_circle_margin = 2131165453;
        public static final int notification_content_margin_start = 2131165454;
        public static final int notification_large_icon_height = 2131165455;
        public static final int notification_large_icon_width = 2131165456;
        public static final int notification_main_column_padding_top = 2131165457;
        public static final int notification_media_narrow_margin = 2131165458;
        public static final int notification_right_icon_size = 2131165459;
        public static final int notification_right_side_padding_top = 2131165460;
        public static final int notification_small_icon_background_padding = 2131165461;
        public static final int notification_small_icon_size_as_large = 2131165462;
        public static final int notification_subtext_size = 2131165463;
        public static final int notification_top_pad = 2131165464;
        public static final int notification_top_pad_large_text = 2131165465;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231213;
        public static final int notification_bg = 2131231214;
        public static final int notification_bg_low = 2131231215;
        public static final int notification_bg_low_normal = 2131231216;
        public static final int notification_bg_low_pressed = 2131231217;
        public static final int notification_bg_normal = 2131231218;
        public static final int notification_bg_normal_pressed = 2131231219;
        public static final int notification_icon_background = 2131231220;
        public static final int notification_template_icon_bg = 2131231221;
        public static final int notification_template_icon_low_bg = 2131231222;
        public static final int notification_tile_bg = 2131231223;
        public static final int notify_panel_notification_icon_bg = 2131231224;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296289;
        public static final int action_divider = 2131296291;
        public static final int action_image = 2131296292;
        public static final int action_text = 2131296298;
        public static final int actions = 2131296299;
        public static final int async = 2131296327;
        public static final int blocking = 2131296372;
        public static final int chronometer = 2131296459;
        public static final int forever = 2131296820;
        public static final int icon = 2131296942;
        public static final int icon_group = 2131296943;
        public static final int info = 2131296972;
        public static final int italic = 2131296985;
        public static final int line1 = 2131297296;
        public static final int line3 = 2131297298;
        public static final int normal = 2131297442;
        public static final int notification_background = 2131297445;
        public static final int notification_main_column = 2131297446;
        public static final int notification_main_column_container = 2131297447;
        public static final int right_icon = 2131298089;
        public static final int right_side = 2131298095;
        public static final int tag_transition_group = 2131298424;
        public static final int text = 2131298448;
        public static final int text2 = 2131298449;
        public static final int time = 2131298467;
        public static final int title = 2131298473;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493282;
        public static final int notification_action_tombstone = 2131493283;
        public static final int notification_template_custom_big = 2131493290;
        public static final int notification_template_icon_group = 2131493291;
        public static final int notification_template_part_chronometer = 2131493295;
        public static final int notification_template_part_time = 2131493296;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131822427;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886416;
        public static final int TextAppearance_Compat_Notification_Info = 2131886417;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886419;
        public static final int TextAppearance_Compat_Notification_Time = 2131886422;
        public static final int TextAppearance_Compat_Notification_Title = 2131886424;
        public static final int Widget_Compat_NotificationActionContainer = 2131886615;
        public static final int Widget_Compat_NotificationActionText = 2131886616;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {
                2130968920, 2130968921, 2130968922, 2130968923, 2130968924,
                2130968925
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968918,
                2130968926, 2130968927, 2130968928, 2130969582
        };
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
    }
}
