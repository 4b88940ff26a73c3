/*
 * Maps names to fixed int identifiers, one public static final int per name, with no methods and
 * no instance state. Each value is a compile-time constant, so Java copies the number into every
 * class that reads it; a changed number here reaches callers only once they are recompiled as
 * well. Names are declared in ascending character order, and the values rise strictly with them,
 * so no two names share a value and the mapping is one-to-one in both directions. The numbers fall
 * into contiguous runs separated by gaps, as traced where each run begins.
 */
package app.colors;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so the compiler still
 * supplies a public no-argument one; an instance can be created but holds nothing, because every
 * member is static.
 */
public final class DrawableIds {
	/**
	 * First run, through corner_vertical_radius_10dp_ccc: 62 names valued 2131230988 up to
	 * 2131231049, each exactly one above the previous, since 2131231049 - 2131230988 = 61. A name
	 * placed inside this run with a new number would break either the name order or the gapless
	 * numbering.
	 */
	public static final int corner_outline_radius45_ff7e00 = 2131230988;
	public static final int corner_radius18_cc000000 = 2131230989;
	/**
	 * corner_radius18, corner_radius30 and corner_radius45 come before every corner_radius_ name
	 * because the comparison is character by character and digits sort before the underscore.
	 */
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
	/**
	 * corner_radius_20dp_ffffff precedes corner_radius_2dp_dab176_stroke because '0' sorts before
	 * 'd'. The number spelled in a name never decides the order; only its characters do.
	 */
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
	/**
	 * Names ending in the same pieces recur under other prefixes with different values, so one
	 * cannot stand in for another. This one is 2131231026, p_draw_45dp_ff7e00 is 2131231248 and
	 * p_w_draw_radius45_ff7e00 is 2131231318.
	 */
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
	/**
	 * corner_radius_80ffe9ca_80e6af64 sorts between corner_radius_6dp_white and
	 * corner_radius_8dp_dab176_trans20. Its '0' after the '8' sorts before 'd', and the '8' sorts
	 * after the '6'.
	 */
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
	 * default_refresh_bg stands alone. Its value 2131231061 is 12 above the previous 2131231049,
	 * and the next name jumps a further 15 to 2131231076, so the numbers in between are not
	 * assigned anywhere in this class.
	 */
	public static final int default_refresh_bg = 2131231061;
	/**
	 * Second run, f_c_add through f_w_home_mask_lock: 84 names from 2131231076 to 2131231159,
	 * again one apart (2131231159 - 2131231076 = 83).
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
	/**
	 * f_c_idcard_fit sits before f_c_idcard_flash_trong because 'i' sorts before 'l', and
	 * f_c_idcard_front_default_ic follows both.
	 */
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
	 * All f_p_ names come before the f_plus_ names because the underscore sorts before 'l'. For
	 * the same reason, f_dialog_ and f_m_ sit between the f_c_ and f_p_ groups.
	 */
	public static final int f_p_detail_in = 2131231106;
	public static final int f_p_detail_mul_ic = 2131231107;
	public static final int f_p_detail_out = 2131231108;
	public static final int f_p_detail_plus_ic = 2131231109;
	public static final int f_p_home_card_bg = 2131231110;
	public static final int f_p_home_mask_back = 2131231111;
	public static final int f_p_plus_icon_left = 2131231112;
	public static final int f_p_plus_icon_right = 2131231113;
	public static final int f_p_primary_account_mask = 2131231114;
	public static final int f_plus_bg_home_head = 2131231115;
	public static final int f_plus_bg_home_no_upgrade = 2131231116;
	public static final int f_plus_bg_home_no_upgrade_new = 2131231117;
	public static final int f_plus_bottom_bg = 2131231118;
	public static final int f_plus_common_btn_selected = 2131231119;
	public static final int f_plus_common_btn_unselected = 2131231120;
	public static final int f_plus_content_right_arrow = 2131231121;
	public static final int f_plus_detail_index_bg = 2131231122;
	public static final int f_plus_detail_round_gray_bg = 2131231123;
	public static final int f_plus_detail_round_yellow_bg = 2131231124;
	public static final int f_plus_gradient_enable_btn = 2131231125;
	public static final int f_plus_header_right_arrow = 2131231126;
	public static final int f_plus_ic_cancel = 2131231127;
	public static final int f_plus_ic_down_arrow = 2131231128;
	public static final int f_plus_ic_home_center_title = 2131231129;
	public static final int f_plus_ic_home_horn = 2131231130;
	public static final int f_plus_ic_predict_detail_rule_close = 2131231131;
	public static final int f_plus_ic_predict_rule_close = 2131231132;
	public static final int f_plus_ic_predict_rule_open = 2131231133;
	public static final int f_plus_ic_predict_rule_unselected = 2131231134;
	public static final int f_plus_ic_protocol_checked = 2131231135;
	public static final int f_plus_ic_security = 2131231136;
	public static final int f_plus_ic_tips = 2131231137;
	public static final int f_plus_ic_title_back = 2131231138;
	public static final int f_plus_ic_title_more = 2131231139;
	public static final int f_plus_ic_unselect = 2131231140;
	public static final int f_plus_ic_up_arrow = 2131231141;
	public static final int f_plus_interest_home_no_record = 2131231142;
	public static final int f_plus_keyboard_pwd_selector = 2131231143;
	public static final int f_plus_money_icon = 2131231144;
	public static final int f_plus_pop_tips_bg = 2131231145;
	public static final int f_plus_product_title_bg = 2131231146;
	public static final int f_plus_profit_tips_bg = 2131231147;
	/**
	 * The three protocol names run check_bg, checkbox_selector, checked, in that order, because
	 * the underscore sorts before 'b' and 'b' sorts before 'e'. Their values, 2131231148 to
	 * 2131231150, follow the same order.
	 */
	public static final int f_plus_protocol_check_bg = 2131231148;
	public static final int f_plus_protocol_checkbox_selector = 2131231149;
	public static final int f_plus_protocol_checked = 2131231150;
	public static final int f_plus_radio_account_selected = 2131231151;
	public static final int f_plus_rect_rounded_left_arc_button = 2131231152;
	public static final int f_plus_round_point = 2131231153;
	public static final int f_plus_round_point_item = 2131231154;
	public static final int f_plus_round_white_bg = 2131231155;
	public static final int f_plus_tips_pop_triange = 2131231156;
	public static final int f_s_primary_account_problem = 2131231157;
	public static final int f_upload_id_card_right_corner = 2131231158;
	public static final int f_w_home_mask_lock = 2131231159;
	/**
	 * Third run, p_add_2 through p_w_uncheck_1: 130 names from 2131231225 to 2131231354. The step
	 * up from 2131231159 leaves 65 numbers unassigned between the second and third runs.
	 */
	public static final int p_add_2 = 2131231225;
	public static final int p_add_3 = 2131231226;
	public static final int p_arrow_1 = 2131231227;
	/**
	 * p_arrow_11 follows p_arrow_1 because a name that is a prefix of another sorts first.
	 * p_arrow_12 and p_arrow_13 then follow in character order.
	 */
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
	public static final int p_draw_10dp_ff7e00 = 2131231239;
	public static final int p_draw_10dp_rb_ff7e00 = 2131231240;
	public static final int p_draw_10dp_rb_white = 2131231241;
	public static final int p_draw_10dp_white = 2131231242;
	/**
	 * p_draw_15dp_black is 2131231243, while the similarly named corner_radius_15dp_black is
	 * 2131231004; matching suffixes do not imply matching values.
	 */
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
	/**
	 * The p_loading_ numbered names hold 2131231255 to 2131231258. p_loading_style_two comes after
	 * them because '5' sorts before 's'.
	 */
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
	 * The p_w_ names continue the third run without a gap: p_w_add_3 is 2131231269, one above
	 * p_vcode_editor_cursor.
	 */
	public static final int p_w_add_3 = 2131231269;
	public static final int p_w_advertising_space = 2131231270;
	public static final int p_w_arrow = 2131231271;
	public static final int p_w_arrow_10 = 2131231272;
	public static final int p_w_arrow_13 = 2131231273;
	public static final int p_w_arrow_14 = 2131231274;
	/**
	 * p_w_arrow_9 sits after p_w_arrow_14 because '9' sorts above '1'. p_w_arrow_selector follows
	 * because digits sort before letters.
	 */
	public static final int p_w_arrow_9 = 2131231275;
	public static final int p_w_arrow_selector = 2131231276;
	public static final int p_w_balance_icon = 2131231277;
	public static final int p_w_bank_credit_card_bg = 2131231278;
	public static final int p_w_bankcardscan_icon = 2131231279;
	public static final int p_w_check_1 = 2131231280;
	/**
	 * p_w_check_1_new_style falls between p_w_check_1 and p_w_check_2, because its shorter prefix
	 * p_w_check_1 sorts first.
	 */
	public static final int p_w_check_1_new_style = 2131231281;
	public static final int p_w_check_2 = 2131231282;
	public static final int p_w_circle_bg = 2131231283;
	public static final int p_w_close_3 = 2131231284;
	public static final int p_w_cny_money = 2131231285;
	public static final int p_w_credit_card = 2131231286;
	public static final int p_w_default_bank_card_icon = 2131231287;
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
	/**
	 * This name has no _selector suffix, unlike corner_radius45_ff7e00_ffd8b2_selector. The two
	 * names differ, and so do their values: 2131231319 here against 2131230992 there.
	 */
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
	public static final int p_w_plus_gold_anim = 2131231339;
	public static final int p_w_plus_product_tip = 2131231340;
	public static final int p_w_protocol_check_bg = 2131231341;
	public static final int p_w_protocol_new_style_check_bg = 2131231342;
	public static final int p_w_securtiy_icon = 2131231343;
	public static final int p_w_selector_banner_white_dot = 2131231344;
	/**
	 * The four p_w_switch_ios_ names take the consecutive values 2131231345 to 2131231348, ordered
	 * thumb, track_off, track_on, track_selector.
	 */
	public static final int p_w_switch_ios_thumb = 2131231345;
	public static final int p_w_switch_ios_track_off = 2131231346;
	public static final int p_w_switch_ios_track_on = 2131231347;
	public static final int p_w_switch_ios_track_selector = 2131231348;
	public static final int p_w_text_ff7e00_999999_selector = 2131231349;
	/**
	 * The _new variant comes right after the plain selector name, since a prefix sorts first, and
	 * its value is one higher.
	 */
	public static final int p_w_text_ff7e00_999999_selector_new = 2131231350;
	public static final int p_w_thumb = 2131231351;
	public static final int p_w_track_close = 2131231352;
	public static final int p_w_track_open = 2131231353;
	/**
	 * p_w_uncheck_1 closes the third run at 2131231354. 2131231354 - 2131231225 = 129 confirms 130
	 * names with no gap.
	 */
	public static final int p_w_uncheck_1 = 2131231354;
	/**
	 * phone_webview_divideline sorts after every p_w_ name because the underscore sorts before
	 * 'h'. Its value 2131231375 skips 20 numbers past 2131231354, and it is distinct from
	 * p_draw_webview_divideline at 2131231252.
	 */
	public static final int phone_webview_divideline = 2131231375;
	/**
	 * psdk_tips_dialog_bg stands alone at 2131231538, 163 above the previous value.
	 */
	public static final int psdk_tips_dialog_bg = 2131231538;
	/**
	 * thumb (2131231666) and track (2131231684) are separate identifiers from p_w_thumb
	 * (2131231351) and the p_w_track_ names. The gaps before them are 128 and 18.
	 */
	public static final int thumb = 2131231666;
	public static final int track = 2131231684;
	/**
	 * Last run: three consecutive values, 2131231686 to 2131231688, two above track.
	 * w_keyboard_d_bg precedes w_keyboard_op_bg since 'd' sorts before 'o', and both precede
	 * w_plus_btn_tips_bg since 'k' sorts before 'p'.
	 */
	public static final int w_keyboard_d_bg = 2131231686;
	public static final int w_keyboard_op_bg = 2131231687;
	public static final int w_plus_btn_tips_bg = 2131231688;
}
