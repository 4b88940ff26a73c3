/*
 * Assigns fixed int identifiers to a long list of named entries, so other code can refer to each
 * one by name instead of by raw number. Like DimenResources, it holds only public static final int
 * fields with constant initializers and no methods, so it has no behaviour and no mutable state.
 * Unlike that class, values here rise strictly in declaration order, but they are not consecutive
 * throughout. Several names that differ only in their prefix carry unrelated values.
 */
package app.ui.ids;

/**
 * Final and all-static, the class serves only as a namespace for the constants below, read as
 * DrawableResources.name.
 */
public final class DrawableResources {

	/**
	 * As compile-time constants, these values are fixed into any code that reads them when that
	 * code is compiled, so an edited number takes effect there only after a rebuild. The corner_
	 * block that starts here runs without gaps from 2131230988 to 2131231048, one value per field
	 * in declaration order.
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
	 * After the corner_ block the values jump: default_refresh_bg is 2131231061, thirteen above
	 * corner_vertical_radius_10dp_ccc at 2131231048.
	 */
	public static final int default_refresh_bg = 2131231061;
	/**
	 * The f_ fields are spaced unevenly, for example f_c_ic_security at 2131231082 and
	 * f_c_idcard_cancel at 2131231086. f_c_idcard_cancel shares a name stem with
	 * DimenResources.f_c_idcard_cancel_l and f_c_idcard_cancel_t, but those are separate constants
	 * in another class with their own values.
	 */
	public static final int f_c_ic_security = 2131231082;
	public static final int f_c_idcard_cancel = 2131231086;
	public static final int f_m_id_card_back_ic = 2131231101;
	public static final int f_m_id_card_front_ic = 2131231102;
	public static final int f_m_ocr_cancel_ic = 2131231103;
	public static final int f_m_ocr_confirm_ic = 2131231104;
	public static final int f_m_take_photo_btn = 2131231105;
	public static final int f_s_primary_account_problem = 2131231157;
	public static final int f_w_home_mask_lock = 2131231159;
	/**
	 * The p_ fields from p_add_2 through p_vcode_editor_cursor take the consecutive values
	 * 2131231225 to 2131231268. For instance, p_close_1 to p_close_4 are 2131231235 to 2131231238.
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
	 * Similar names do not share values across prefixes. p_draw_45dp_ff7e00 is 2131231248, while
	 * corner_radius_45dp_ff7e00 is 2131231026, so swapping one name for its look-alike yields a
	 * different identifier.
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
	 * From p_w_arrow on, values skip: p_w_arrow is 2131231271, p_w_arrow_14 is 2131231274 and
	 * p_w_arrow_selector is 2131231276. No identifier in this stretch can be computed from its
	 * neighbour.
	 */
	public static final int p_w_arrow = 2131231271;
	public static final int p_w_arrow_14 = 2131231274;
	public static final int p_w_arrow_selector = 2131231276;
	public static final int p_w_bank_credit_card_bg = 2131231278;
	public static final int p_w_bankcardscan_icon = 2131231279;
	/**
	 * p_w_check_1 (2131231280) and p_w_check_2 (2131231282) are two apart, and 2131231281 belongs
	 * to no field in this class. Adding one to p_w_check_1 therefore gives a value this class does
	 * not name.
	 */
	public static final int p_w_check_1 = 2131231280;
	public static final int p_w_check_2 = 2131231282;
	public static final int p_w_circle_bg = 2131231283;
	public static final int p_w_default_bank_card_icon = 2131231287;
	public static final int p_w_draw_3dp_left_selector = 2131231293;
	public static final int p_w_draw_3dp_right_selector = 2131231294;
	public static final int p_w_draw_3dp_selector = 2131231295;
	public static final int p_w_draw_45dp_ff7e00_ffd8b2_selector = 2131231301;
	public static final int p_w_draw_6dp_f9f9f9 = 2131231305;
	public static final int p_w_draw_bankcardscan_btn_next = 2131231306;
	public static final int p_w_draw_bankcardscan_editor_divider = 2131231307;
	public static final int p_w_draw_bankcardscan_progressbar_bg = 2131231308;
	public static final int p_w_draw_bankcardscan_result_editor_bg = 2131231309;
	public static final int p_w_draw_circle_dot_d7d7d7 = 2131231310;
	public static final int p_w_draw_oval_radius_19dp_selector = 2131231314;
	/**
	 * p_w_draw_radius30_ff7e00 (2131231317) and corner_radius30_ff7e00 (2131230990) are separate
	 * identifiers despite their shared suffix.
	 */
	public static final int p_w_draw_radius30_ff7e00 = 2131231317;
	public static final int p_w_draw_radius45_ff7e00_ffd8b2 = 2131231319;
	public static final int p_w_draw_set_pay_pwd_btn_bg = 2131231321;
	public static final int p_w_gesture_default_icon = 2131231322;
	public static final int p_w_ic_bank_add_bank_card = 2131231323;
	public static final int p_w_ic_credit_card_arrow = 2131231324;
	public static final int p_w_ic_credit_card_logo = 2131231325;
	public static final int p_w_info_1 = 2131231327;
	public static final int p_w_info_2 = 2131231328;
	public static final int p_w_kb_dele_icon = 2131231329;
	public static final int p_w_keyboard_pwd_selector = 2131231330;
	public static final int p_w_new_keyboard_pwd_selector = 2131231337;
	public static final int p_w_protocol_check_bg = 2131231341;
	/**
	 * The p_w_switch_ios_ fields run from 2131231345 to 2131231348 in the order thumb, track_off,
	 * track_on, track_selector.
	 */
	public static final int p_w_switch_ios_thumb = 2131231345;
	public static final int p_w_switch_ios_track_off = 2131231346;
	public static final int p_w_switch_ios_track_on = 2131231347;
	public static final int p_w_switch_ios_track_selector = 2131231348;
	public static final int p_w_text_ff7e00_999999_selector = 2131231349;
	public static final int p_w_text_ff7e00_999999_selector_new = 2131231350;
	/**
	 * p_w_thumb, p_w_track_close and p_w_track_open (2131231351 to 2131231353) are distinct from
	 * the unprefixed thumb (2131231666) and track (2131231684) further down. Code must name the
	 * exact field it needs.
	 */
	public static final int p_w_thumb = 2131231351;
	public static final int p_w_track_close = 2131231352;
	public static final int p_w_track_open = 2131231353;
	public static final int p_w_uncheck_1 = 2131231354;
	/**
	 * The tail of the file spreads widely: phone_webview_divideline is 2131231375,
	 * psdk_tips_dialog_bg is 2131231538 and thumb is 2131231666. Yet p_draw_webview_divideline,
	 * with a near-identical name, is 2131231252.
	 */
	public static final int phone_webview_divideline = 2131231375;
	public static final int psdk_tips_dialog_bg = 2131231538;
	public static final int thumb = 2131231666;
	public static final int track = 2131231684;
	/**
	 * The two w_keyboard_ fields take the highest values in this class, 2131231686 and 2131231687,
	 * and are distinct from p_w_kb_dele_icon at 2131231329.
	 */
	public static final int w_keyboard_d_bg = 2131231686;
	public static final int w_keyboard_op_bg = 2131231687;
}
