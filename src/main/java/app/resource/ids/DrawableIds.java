/*
 * Holds integer identifiers, one per named drawable, as public static final fields for other code
 * to read; nothing here computes or looks anything up. Every value is a literal, so each field is
 * a compile-time constant that javac copies into any class that reads it. Changing a value here
 * therefore has no effect on already-compiled callers until they are recompiled too. Names appear
 * in ASCII order and values rise strictly in that same order, from 2131230988 to 2131231688, with
 * gaps between runs, so no two fields share a value.
 */
package app.resource.ids;

/**
 * Final, so it cannot be subclassed. With no declared constructor, Java supplies a public
 * no-argument one, so instances can still be created, though every member is static and an
 * instance carries no state. Fields are reached as DrawableIds.name. Because they are constants,
 * they may serve as case labels in a switch over an int, and their distinct values mean no two
 * such labels clash.
 */
public final class DrawableIds {

    /**
     * The corner-prefixed run is contiguous: 62 fields from 2131230988 through 2131231049, each
     * exactly one above the field before. A field's value is therefore 2131230988 plus its
     * position in the run. For example, corner_radius_10dp_fafafa is at offset 9 and holds
     * 2131230997.
     */
    public static final int corner_outline_radius45_ff7e00 = 2131230988;
    public static final int corner_radius18_cc000000 = 2131230989;
    public static final int corner_radius30_ff7e00 = 2131230990;
    public static final int corner_radius45_eeeeee_ffe457_selector = 2131230991;
    public static final int corner_radius45_ff7e00_ffd8b2_selector = 2131230992;
    public static final int corner_radius45_ffd4ae_ffd8b2_selector = 2131230993;
    public static final int corner_radius_10dp_b_ff7e00 = 2131230994;
    public static final int corner_radius_10dp_bottom_white = 2131230995;
    public static final int corner_radius_10dp_dab176_3 = 2131230996;
    public static final int corner_radius_10dp_fafafa = 2131230997;
    public static final int corner_radius_10dp_fef6e9 = 2131230998;
    public static final int corner_radius_10dp_ff7e00_3 = 2131230999;
    public static final int corner_radius_10dp_rb_ff7b23 = 2131231000;
    public static final int corner_radius_10dp_rb_ff7e00 = 2131231001;
    public static final int corner_radius_10dp_white = 2131231002;
    public static final int corner_radius_15dp_23d41e_stroke = 2131231003;
    public static final int corner_radius_15dp_black = 2131231004;
    public static final int corner_radius_15dp_dab176 = 2131231005;
    public static final int corner_radius_15dp_dab176_stroke = 2131231006;
    public static final int corner_radius_15dp_e2bc81_stroke = 2131231007;
    public static final int corner_radius_15dp_efcc96_to_cfaa77 = 2131231008;
    public static final int corner_radius_15dp_f0f0f0 = 2131231009;
    public static final int corner_radius_15dp_f9f9f9 = 2131231010;
    public static final int corner_radius_15dp_white = 2131231011;
    public static final int corner_radius_18dp_transparent80 = 2131231012;
    public static final int corner_radius_20dp_ffffff = 2131231013;
    public static final int corner_radius_2dp_dab176_stroke = 2131231014;
    public static final int corner_radius_30_cc000000 = 2131231015;
    public static final int corner_radius_3dp_ffe9ca_e6af64 = 2131231016;
    public static final int corner_radius_3dp_left_selector = 2131231017;
    public static final int corner_radius_3dp_right_selector = 2131231018;
    public static final int corner_radius_3dp_selector = 2131231019;
    public static final int corner_radius_45dp_23d41e = 2131231020;
    public static final int corner_radius_45dp_c8c8c8 = 2131231021;
    public static final int corner_radius_45dp_e6333333 = 2131231022;
    public static final int corner_radius_45dp_ff7539 = 2131231023;
    public static final int corner_radius_45dp_ff7b23 = 2131231024;
    public static final int corner_radius_45dp_ff7b3c_to_f98d58 = 2131231025;
    public static final int corner_radius_45dp_ff7e00 = 2131231026;
    public static final int corner_radius_45dp_ff7e00_666666_selector = 2131231027;
    public static final int corner_radius_45dp_ff7e00_ffd8b2_selector = 2131231028;
    public static final int corner_radius_45dp_ffbd91 = 2131231029;
    public static final int corner_radius_45dp_ffc39e = 2131231030;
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
    public static final int corner_vertical_radius_10dp_25d41d = 2131231048;
    public static final int corner_vertical_radius_10dp_ccc = 2131231049;
    /**
     * The sequence breaks here for the first time: the value jumps from 2131231049 to 2131231061.
     * The skipped values 2131231050 through 2131231060 belong to no field in this class.
     */
    public static final int default_refresh_bg = 2131231061;
    /**
     * Another contiguous run starts here: 30 fields from 2131231076 up to f_m_take_photo_btn at
     * 2131231105. Within it, the same offset rule holds: f_c_select_item, the 22nd field, holds
     * 2131231076 plus 21, or 2131231097.
     */
    public static final int f_c_add = 2131231076;
    public static final int f_c_auth_ic_tips = 2131231077;
    public static final int f_c_bank_icon = 2131231078;
    public static final int f_c_close = 2131231079;
    public static final int f_c_edit_cursor = 2131231080;
    public static final int f_c_edit_delete_ic = 2131231081;
    public static final int f_c_ic_security = 2131231082;
    public static final int f_c_idcard_back_default_ic = 2131231083;
    public static final int f_c_idcard_blur = 2131231084;
    public static final int f_c_idcard_camera_ic = 2131231085;
    public static final int f_c_idcard_cancel = 2131231086;
    public static final int f_c_idcard_correct = 2131231087;
    public static final int f_c_idcard_error_corner = 2131231088;
    public static final int f_c_idcard_fit = 2131231089;
    public static final int f_c_idcard_flash_trong = 2131231090;
    public static final int f_c_idcard_front_default_ic = 2131231091;
    public static final int f_c_idcard_miss_border = 2131231092;
    public static final int f_c_idcard_uncorrect = 2131231093;
    public static final int f_c_not_select = 2131231094;
    public static final int f_c_plus_home_dialog_btn = 2131231095;
    public static final int f_c_select = 2131231096;
    public static final int f_c_select_item = 2131231097;
    public static final int f_dialog_right_corner_blue = 2131231098;
    public static final int f_dialog_right_corner_translate = 2131231099;
    public static final int f_m_crop_img_ic = 2131231100;
    public static final int f_m_id_card_back_ic = 2131231101;
    public static final int f_m_id_card_front_ic = 2131231102;
    public static final int f_m_ocr_cancel_ic = 2131231103;
    public static final int f_m_ocr_confirm_ic = 2131231104;
    public static final int f_m_take_photo_btn = 2131231105;
    /**
     * From here to 2131231159 the values advance in uneven steps: 2131231120 to 2131231125,
     * 2131231125 to 2131231127, 2131231127 to 2131231136, and 2131231137 to 2131231157. The
     * offset-from-start rule of the earlier runs does not hold in this stretch, so each value has
     * to be read from its own line.
     */
    public static final int f_plus_common_btn_selected = 2131231119;
    public static final int f_plus_common_btn_unselected = 2131231120;
    public static final int f_plus_gradient_enable_btn = 2131231125;
    public static final int f_plus_ic_cancel = 2131231127;
    public static final int f_plus_ic_security = 2131231136;
    public static final int f_plus_ic_tips = 2131231137;
    public static final int f_s_primary_account_problem = 2131231157;
    public static final int f_upload_id_card_right_corner = 2131231158;
    public static final int f_w_home_mask_lock = 2131231159;
    /**
     * After skipping the 65 values 2131231160 through 2131231224, the longest contiguous run
     * begins. It has 114 fields, from p_add_2 at 2131231225 to p_w_phone_title_setting at
     * 2131231338, each one above the field before it.
     */
    public static final int p_add_2 = 2131231225;
    public static final int p_add_3 = 2131231226;
    public static final int p_arrow_1 = 2131231227;
    public static final int p_arrow_11 = 2131231228;
    public static final int p_arrow_12 = 2131231229;
    public static final int p_arrow_13 = 2131231230;
    public static final int p_banner_black_background = 2131231231;
    public static final int p_banner_gray_radius = 2131231232;
    public static final int p_banner_no_banner = 2131231233;
    public static final int p_banner_white_radius = 2131231234;
    public static final int p_close_1 = 2131231235;
    public static final int p_close_2 = 2131231236;
    public static final int p_close_3 = 2131231237;
    public static final int p_close_4 = 2131231238;
    /**
     * Several p_draw_ names repeat the suffix of a corner_ field, yet they hold different numbers.
     * For example, p_draw_45dp_ff7e00 holds 2131231248 while corner_radius_45dp_ff7e00 holds
     * 2131231026. Code comparing identifiers treats the two as separate entries, and passing one
     * name where the other was used changes the value passed.
     */
    public static final int p_draw_10dp_ff7e00 = 2131231239;
    public static final int p_draw_10dp_rb_ff7e00 = 2131231240;
    public static final int p_draw_10dp_rb_white = 2131231241;
    public static final int p_draw_10dp_white = 2131231242;
    public static final int p_draw_15dp_black = 2131231243;
    public static final int p_draw_15dp_white = 2131231244;
    public static final int p_draw_18dp_transparent80 = 2131231245;
    public static final int p_draw_30_cc000000 = 2131231246;
    public static final int p_draw_3dp_f0d391_e7bb78 = 2131231247;
    public static final int p_draw_45dp_ff7e00 = 2131231248;
    public static final int p_draw_5dp_black_to_none = 2131231249;
    public static final int p_draw_f6c68a_to_be9155 = 2131231250;
    public static final int p_draw_ff7e00_999999_selector = 2131231251;
    public static final int p_draw_webview_divideline = 2131231252;
    public static final int p_empty_data = 2131231253;
    public static final int p_empty_data_2 = 2131231254;
    public static final int p_loading_2 = 2131231255;
    public static final int p_loading_3 = 2131231256;
    public static final int p_loading_4 = 2131231257;
    public static final int p_loading_5 = 2131231258;
    public static final int p_loading_style_two = 2131231259;
    public static final int p_loud_speaker_1 = 2131231260;
    public static final int p_loud_speaker_2 = 2131231261;
    public static final int p_phone_icon = 2131231262;
    public static final int p_security_loading = 2131231263;
    public static final int p_security_loading_6 = 2131231264;
    public static final int p_security_shield = 2131231265;
    public static final int p_vcode_editor_bg = 2131231266;
    public static final int p_vcode_editor_bg_highlight = 2131231267;
    public static final int p_vcode_editor_cursor = 2131231268;
    /**
     * The p_w_ names start here, still inside the contiguous run. They keep the ASCII ordering, so
     * p_w_add_3 at 2131231269 follows p_vcode_editor_cursor at 2131231268.
     */
    public static final int p_w_add_3 = 2131231269;
    public static final int p_w_advertising_space = 2131231270;
    public static final int p_w_arrow = 2131231271;
    public static final int p_w_arrow_10 = 2131231272;
    public static final int p_w_arrow_13 = 2131231273;
    public static final int p_w_arrow_14 = 2131231274;
    public static final int p_w_arrow_9 = 2131231275;
    public static final int p_w_arrow_selector = 2131231276;
    public static final int p_w_balance_icon = 2131231277;
    public static final int p_w_bank_credit_card_bg = 2131231278;
    public static final int p_w_bankcardscan_icon = 2131231279;
    public static final int p_w_check_1 = 2131231280;
    public static final int p_w_check_1_new_style = 2131231281;
    public static final int p_w_check_2 = 2131231282;
    public static final int p_w_circle_bg = 2131231283;
    public static final int p_w_close_3 = 2131231284;
    public static final int p_w_cny_money = 2131231285;
    public static final int p_w_credit_card = 2131231286;
    public static final int p_w_default_bank_card_icon = 2131231287;
    /**
     * Inside a contiguous run there is no free number between neighbours. Adding a field in name
     * order while keeping values ascending would therefore mean renumbering every later field,
     * which changes the constants inlined in every caller. Reusing one of the gap values keeps
     * existing numbers intact but breaks the ascending order.
     */
    public static final int p_w_draw_10dp_bottom_white = 2131231288;
    public static final int p_w_draw_10dp_rb_ff7b23 = 2131231289;
    public static final int p_w_draw_19dp_ff6a30_e6e6e6 = 2131231290;
    public static final int p_w_draw_1dp_ff6a30 = 2131231291;
    public static final int p_w_draw_2dp_dab176_stroke = 2131231292;
    public static final int p_w_draw_3dp_left_selector = 2131231293;
    public static final int p_w_draw_3dp_right_selector = 2131231294;
    public static final int p_w_draw_3dp_selector = 2131231295;
    public static final int p_w_draw_45dp_e6333333 = 2131231296;
    public static final int p_w_draw_45dp_ff7539 = 2131231297;
    public static final int p_w_draw_45dp_ff7b23 = 2131231298;
    public static final int p_w_draw_45dp_ff7b3c_to_f98d58 = 2131231299;
    /**
     * As with the p_draw_ case above, this name shares its suffix with
     * corner_radius_45dp_ff7e00_666666_selector, yet the two hold 2131231300 and 2131231027.
     * Matching names do not imply matching identifiers anywhere in this class.
     */
    public static final int p_w_draw_45dp_ff7e00_666666_selector = 2131231300;
    public static final int p_w_draw_45dp_ff7e00_ffd8b2_selector = 2131231301;
    public static final int p_w_draw_45dp_ffbd91 = 2131231302;
    public static final int p_w_draw_45dp_ffc39e = 2131231303;
    public static final int p_w_draw_5dp_black = 2131231304;
    public static final int p_w_draw_6dp_f9f9f9 = 2131231305;
    public static final int p_w_draw_bankcardscan_btn_next = 2131231306;
    public static final int p_w_draw_bankcardscan_editor_divider = 2131231307;
    public static final int p_w_draw_bankcardscan_progressbar_bg = 2131231308;
    public static final int p_w_draw_bankcardscan_result_editor_bg = 2131231309;
    public static final int p_w_draw_circle_dot_d7d7d7 = 2131231310;
    public static final int p_w_draw_half_45dp_e1fff0 = 2131231311;
    public static final int p_w_draw_half_45dp_f6f6f6 = 2131231312;
    public static final int p_w_draw_my_bankcard_add = 2131231313;
    public static final int p_w_draw_oval_radius_19dp_selector = 2131231314;
    public static final int p_w_draw_plus_index_bar_bg = 2131231315;
    public static final int p_w_draw_radius18_cc000000 = 2131231316;
    public static final int p_w_draw_radius30_ff7e00 = 2131231317;
    public static final int p_w_draw_radius45_ff7e00 = 2131231318;
    public static final int p_w_draw_radius45_ff7e00_ffd8b2 = 2131231319;
    public static final int p_w_draw_radius45_ffd4ae_ffd8b2_selector = 2131231320;
    public static final int p_w_draw_set_pay_pwd_btn_bg = 2131231321;
    public static final int p_w_gesture_default_icon = 2131231322;
    public static final int p_w_ic_bank_add_bank_card = 2131231323;
    public static final int p_w_ic_credit_card_arrow = 2131231324;
    public static final int p_w_ic_credit_card_logo = 2131231325;
    public static final int p_w_ic_loan_dialog_close = 2131231326;
    public static final int p_w_info_1 = 2131231327;
    public static final int p_w_info_2 = 2131231328;
    public static final int p_w_kb_dele_icon = 2131231329;
    public static final int p_w_keyboard_pwd_selector = 2131231330;
    public static final int p_w_loading = 2131231331;
    public static final int p_w_loan_dialog_banner_default = 2131231332;
    public static final int p_w_loan_dialog_shape_bottom_10 = 2131231333;
    public static final int p_w_loan_dialog_shape_top_10 = 2131231334;
    public static final int p_w_loan_shape_60 = 2131231335;
    public static final int p_w_loud_speaker_2 = 2131231336;
    public static final int p_w_new_keyboard_pwd_selector = 2131231337;
    public static final int p_w_phone_title_setting = 2131231338;
    /**
     * The two values 2131231339 and 2131231340 are skipped before this field. After that, 14
     * fields run contiguously through p_w_uncheck_1 at 2131231354, giving
     * p_w_switch_ios_track_selector, the eighth of them, the value 2131231341 plus 7, or
     * 2131231348.
     */
    public static final int p_w_protocol_check_bg = 2131231341;
    public static final int p_w_protocol_new_style_check_bg = 2131231342;
    public static final int p_w_securtiy_icon = 2131231343;
    public static final int p_w_selector_banner_white_dot = 2131231344;
    public static final int p_w_switch_ios_thumb = 2131231345;
    public static final int p_w_switch_ios_track_off = 2131231346;
    public static final int p_w_switch_ios_track_on = 2131231347;
    public static final int p_w_switch_ios_track_selector = 2131231348;
    public static final int p_w_text_ff7e00_999999_selector = 2131231349;
    public static final int p_w_text_ff7e00_999999_selector_new = 2131231350;
    public static final int p_w_thumb = 2131231351;
    public static final int p_w_track_close = 2131231352;
    public static final int p_w_track_open = 2131231353;
    public static final int p_w_uncheck_1 = 2131231354;
    /**
     * From here to the end the values are sparse: 2131231375, 2131231538, 2131231666 and
     * 2131231684, followed by a final short run. Neighbouring names in this stretch therefore
     * cannot be assumed to hold adjacent numbers.
     */
    public static final int phone_webview_divideline = 2131231375;
    public static final int psdk_tips_dialog_bg = 2131231538;
    public static final int thumb = 2131231666;
    public static final int track = 2131231684;
    /**
     * The last three fields run contiguously from 2131231686 to 2131231688, with 2131231685
     * skipped just before them.
     */
    public static final int w_keyboard_d_bg = 2131231686;
    public static final int w_keyboard_op_bg = 2131231687;
    /**
     * 2131231688 is the largest value in the class. All values are positive and sit below the int
     * maximum of 2147483647, leaving 16251959 of headroom, so none of these literals overflows the
     * field type.
     */
    public static final int w_plus_btn_tips_bg = 2131231688;
}
