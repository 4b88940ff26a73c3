/*
 * Declares named public static final int values for other code to read, with no methods, instances
 * or mutable state. Most are compile-time constants that javac copies into the classes that read
 * them. Three, p_w_kb_dele_icon, w_keyboard_d_bg and w_keyboard_op_bg, are blank finals given
 * values in the static block, so reads of those go through this class and trigger its
 * initialization first. Declaration order does not follow value order.
 */
package app.res;

/**
 * Final, with only static members; no field initializer reads another field, so reordering
 * declarations changes no value.
 */
public final class DrawableRes {
    /**
     * These three selector fields are listed out of value order: 2131230992, 2131230993, then
     * 2131230991.
     */
    public static final int corner_radius45_ff7e00_ffd8b2_selector = 2131230992;
    public static final int corner_radius45_ffd4ae_ffd8b2_selector = 2131230993;
    public static final int corner_radius45_eeeeee_ffe457_selector = 2131230991;

    /**
     * corner_radius18_cc000000 holds 2131230989, one above corner_outline_radius45_ff7e00 near the
     * end, whose 2131230988 is the lowest value in the class.
     */
    public static final int corner_radius18_cc000000 = 2131230989;
    public static final int corner_radius30_ff7e00 = 2131230990;
    public static final int corner_radius_10dp_bottom_white = 2131230995;

    public static final int corner_radius_10dp_dab176_3 = 2131230996;
    public static final int corner_radius_10dp_fafafa = 2131230997;
    public static final int corner_radius_10dp_rb_ff7b23 = 2131231000;
    public static final int corner_radius_10dp_rb_ff7e00 = 2131231001;
    public static final int corner_radius_10dp_white = 2131231002;

    /**
     * The 15dp fields interleave by value. This one is 2131231004, the three dab176 and e2bc81
     * entries below fill 2131231005 to 2131231007, and efcc96_to_cfaa77 takes 2131231008.
     */
    public static final int corner_radius_15dp_black = 2131231004;
    public static final int corner_radius_15dp_efcc96_to_cfaa77 = 2131231008;
    public static final int corner_radius_15dp_f0f0f0 = 2131231009;
    public static final int corner_radius_15dp_f9f9f9 = 2131231010;
    public static final int corner_radius_15dp_white = 2131231011;
    public static final int corner_radius_15dp_dab176 = 2131231005;
    public static final int corner_radius_15dp_dab176_stroke = 2131231006;
    public static final int corner_radius_15dp_e2bc81_stroke = 2131231007;
    public static final int corner_radius_18dp_transparent80 = 2131231012;


    public static final int corner_radius_20dp_ffffff = 2131231013;

    public static final int corner_radius_2dp_dab176_stroke = 2131231014;
    public static final int corner_radius_30_cc000000 = 2131231015;
    public static final int corner_radius_3dp_ffe9ca_e6af64 = 2131231016;
    /**
     * The 4dp through 8dp run climbs by one, from 2131231031 to 2131231045, after
     * corner_radius_3dp_ffe9ca_e6af64 at 2131231016. The numbers between are held by the 3dp
     * selectors and the 45dp fields further down.
     */
    public static final int corner_radius_4dp_696969 = 2131231031;
    public static final int corner_radius_4dp_f9f9f9 = 2131231032;
    public static final int corner_radius_5dp_black = 2131231033;
    public static final int corner_radius_5dp_black_to_none = 2131231034;
    public static final int corner_radius_5dp_cccccc = 2131231035;

    public static final int corner_radius_5dp_dab176 = 2131231036;
    public static final int corner_radius_6dp_f9f9f9 = 2131231037;
    public static final int corner_radius_6dp_white = 2131231038;
    public static final int corner_radius_80ffe9ca_80e6af64 = 2131231039;
    public static final int corner_radius_8dp_dab176_trans20 = 2131231040;
    public static final int corner_radius_8dp_dcbb88 = 2131231041;
    public static final int corner_radius_8dp_e4e4e4_stroke = 2131231042;

    public static final int corner_radius_8dp_e7bb78_stroke = 2131231043;
    public static final int corner_radius_8dp_ff6b4e = 2131231044;
    public static final int corner_radius_8dp_ff6b4e_stroke = 2131231045;

    public static final int corner_radius_half_45dp_e1fff0 = 2131231046;
    public static final int corner_radius_half_45dp_f6f6f6 = 2131231047;
    /**
     * The corner_radius_45dp_ fields span 2131231020 to 2131231030, but the two lowest, 23d41e and
     * c8c8c8, are declared after the rest.
     */
    public static final int corner_radius_45dp_e6333333 = 2131231022;
    public static final int corner_radius_45dp_ff7539 = 2131231023;

    public static final int corner_radius_45dp_ff7b23 = 2131231024;
    public static final int corner_radius_45dp_ff7b3c_to_f98d58 = 2131231025;
    public static final int corner_radius_45dp_ff7e00 = 2131231026;
    public static final int corner_radius_45dp_ff7e00_666666_selector = 2131231027;
    public static final int corner_radius_45dp_ff7e00_ffd8b2_selector = 2131231028;


    public static final int corner_radius_45dp_ffbd91 = 2131231029;

    public static final int corner_radius_45dp_ffc39e = 2131231030;
    public static final int corner_radius_45dp_23d41e = 2131231020;
    public static final int corner_radius_45dp_c8c8c8 = 2131231021;

    public static final int corner_vertical_radius_10dp_25d41d = 2131231048;
    public static final int corner_vertical_radius_10dp_ccc = 2131231049;

    /**
     * Holds 2131230994, between corner_radius45_ffd4ae_ffd8b2_selector at 2131230993 and
     * corner_radius_10dp_bottom_white at 2131230995, though it is declared far from both.
     */
    public static final int corner_radius_10dp_b_ff7e00 = 2131230994;

    public static final int corner_radius_3dp_left_selector = 2131231017;
    public static final int corner_radius_3dp_right_selector = 2131231018;
    public static final int corner_radius_3dp_selector = 2131231019;
    public static final int corner_radius_15dp_23d41e_stroke = 2131231003;

    /**
     * This field and corner_radius_10dp_ff7e00_3 sit at 2131230998 and 2131230999, between
     * corner_radius_10dp_fafafa at 2131230997 and corner_radius_10dp_rb_ff7b23 at 2131231000.
     */
    public static final int corner_radius_10dp_fef6e9 = 2131230998;


    public static final int corner_radius_10dp_ff7e00_3 = 2131230999;


    public static final int corner_outline_radius45_ff7e00 = 2131230988;


    public static final int p_banner_black_background = 2131231231;
    /**
     * Blank final set to 2131231329 in the static block. It is therefore not a constant expression
     * and cannot be a switch case label or an annotation value.
     */
    public static final int p_w_kb_dele_icon;
    public static final int p_arrow_1 = 2131231227;
    public static final int p_arrow_11 = 2131231228;
    public static final int p_arrow_12 = 2131231229;
    public static final int p_arrow_13 = 2131231230;
    public static final int p_add_2 = 2131231225;
    public static final int p_add_3 = 2131231226;
    public static final int p_close_1 = 2131231235;
    public static final int p_close_2 = 2131231236;
    public static final int p_close_3 = 2131231237;
    public static final int p_close_4 = 2131231238;
    public static final int p_empty_data = 2131231253;
    public static final int p_empty_data_2 = 2131231254;
    public static final int p_loud_speaker_1 = 2131231260;
    public static final int p_loud_speaker_2 = 2131231261;
    public static final int p_loading_2 = 2131231255;
    public static final int p_loading_3 = 2131231256;
    public static final int p_loading_4 = 2131231257;
    public static final int p_loading_5 = 2131231258;
    public static final int p_loading_style_two = 2131231259;
    public static final int p_security_loading = 2131231263;
    public static final int p_security_loading_6 = 2131231264;
    /**
     * The _new variant on the next line is its own field, 2131231350 against 2131231349 here;
     * callers pick one by name.
     */
    public static final int p_w_text_ff7e00_999999_selector = 2131231349;
    public static final int p_w_text_ff7e00_999999_selector_new = 2131231350;
    public static final int p_w_draw_oval_radius_19dp_selector = 2131231314;
    public static final int p_w_keyboard_pwd_selector = 2131231330;
    public static final int p_w_draw_3dp_left_selector = 2131231293;
    public static final int p_w_draw_3dp_right_selector = 2131231294;
    public static final int p_w_draw_45dp_ff7e00_ffd8b2_selector = 2131231301;
    public static final int p_security_shield = 2131231265;
    public static final int p_w_check_1 = 2131231280;
    public static final int p_w_uncheck_1 = 2131231354;
    public static final int p_w_protocol_check_bg = 2131231341;
    public static final int p_banner_no_banner = 2131231233;
    public static final int p_banner_gray_radius = 2131231232;
    public static final int p_banner_white_radius = 2131231234;
    public static final int p_vcode_editor_bg = 2131231266;
    public static final int p_vcode_editor_bg_highlight = 2131231267;
    public static final int p_vcode_editor_cursor = 2131231268;

    public static final int default_refresh_bg = 2131231061;


    public static final int f_c_idcard_cancel = 2131231086;
    public static final int f_m_id_card_back_ic = 2131231101;
    public static final int f_m_id_card_front_ic = 2131231102;
    public static final int f_m_ocr_cancel_ic = 2131231103;
    public static final int f_m_ocr_confirm_ic = 2131231104;
    public static final int f_m_take_photo_btn = 2131231105;

    /**
     * Both are blank finals. The static block assigns w_keyboard_d_bg 2131231686 and then this
     * field 2131231687, the reverse of the declaration order, which is harmless because neither
     * assignment reads the other.
     */
    public static final int w_keyboard_op_bg;
    public static final int w_keyboard_d_bg;

    /**
     * The p_draw_ fields cover 2131231239 to 2131231252 in scattered order; p_draw_10dp_ff7e00,
     * declared last in the group, holds the lowest value.
     */
    public static final int p_draw_15dp_black = 2131231243;
    public static final int p_draw_30_cc000000 = 2131231246;
    public static final int p_draw_5dp_black_to_none = 2131231249;

    public static final int p_draw_f6c68a_to_be9155 = 2131231250;

    public static final int p_draw_18dp_transparent80 = 2131231245;
    public static final int p_draw_15dp_white = 2131231244;
    public static final int p_draw_10dp_white = 2131231242;
    public static final int p_draw_45dp_ff7e00 = 2131231248;
    /**
     * Distinct from phone_webview_divideline below: 2131231252 here, 2131231375 there.
     */
    public static final int p_draw_webview_divideline = 2131231252;

    public static final int p_draw_ff7e00_999999_selector = 2131231251;
    public static final int p_draw_10dp_rb_white = 2131231241;
    public static final int p_draw_10dp_rb_ff7e00 = 2131231240;
    public static final int p_draw_3dp_f0d391_e7bb78 = 2131231247;
    public static final int p_draw_10dp_ff7e00 = 2131231239;

    public static final int phone_webview_divideline = 2131231375;
    public static final int p_phone_icon = 2131231262;
    public static final int psdk_tips_dialog_bg = 2131231538;

    static {
        // Assigns the three blank finals once during class initialization. Java rejects a blank
        // static final that is left unassigned or assigned twice, so any new blank final needs its
        // own line here.
        p_w_kb_dele_icon = 2131231329;
        w_keyboard_d_bg = 2131231686;
        w_keyboard_op_bg = 2131231687;
    }
}
