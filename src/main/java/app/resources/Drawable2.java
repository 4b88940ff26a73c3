/*
 * Maps names to fixed integer identifiers, and every value here begins with 0x7F08. The class is
 * final and has no methods or instance state, so it is used only through its static fields. Most
 * fields get their value in the declaration and are compile-time constants, which the compiler
 * copies into every class that reads them. Six fields are blank finals that the static block at
 * the end assigns once. Callers read those six from this class at run time, and a read triggers
 * this class's initialization.
 */
package app.resources;

public final class Drawable2 {
	/**
	 * This value is a literal in the declaration, so other classes keep their own copy of it. A
	 * change here reaches them only when they are recompiled.
	 */
	public final static int f_c_idcard_cancel = 0x7F08016E;
	/**
	 * This field is declared without a value, and the static block below assigns it. Removing that
	 * assignment, or assigning the field twice, stops the class from compiling. A field like this
	 * is not a constant expression, so it cannot be used as a case label in a switch.
	 */
	public final static int f_m_id_card_back_ic;
	public final static int f_m_id_card_front_ic;
	public final static int f_m_ocr_cancel_ic = 0x7F08017F;
	public final static int f_m_ocr_confirm_ic = 0x7F080180;
	public final static int f_m_take_photo_btn = 0x7F080181;

	/**
	 * The fields from here to corner_vertical_radius_10dp_ccc run one step apart, from 0x7F08010C
	 * to 0x7F080149, in declaration order. Each value is written by hand, so inserting a field in
	 * the middle does not renumber the others.
	 */
	public final static int corner_outline_radius45_ff7e00 = 0x7F08010C;
	public final static int corner_radius18_cc000000 = 0x7F08010D;
	public final static int corner_radius30_ff7e00 = 0x7F08010E;
	public final static int corner_radius45_eeeeee_ffe457_selector = 0x7F08010F;
	public final static int corner_radius45_ff7e00_ffd8b2_selector = 0x7F080110;
	public final static int corner_radius45_ffd4ae_ffd8b2_selector = 0x7F080111;
	public final static int corner_radius_10dp_b_ff7e00 = 0x7F080112;
	public final static int corner_radius_10dp_bottom_white = 0x7F080113;
	public final static int corner_radius_10dp_dab176_3 = 0x7F080114;
	public final static int corner_radius_10dp_fafafa = 0x7F080115;
	public final static int corner_radius_10dp_fef6e9 = 0x7F080116;
	public final static int corner_radius_10dp_ff7e00_3 = 0x7F080117;
	public final static int corner_radius_10dp_rb_ff7b23 = 0x7F080118;
	public final static int corner_radius_10dp_rb_ff7e00 = 0x7F080119;
	public final static int corner_radius_10dp_white = 0x7F08011A;
	public final static int corner_radius_15dp_23d41e_stroke = 0x7F08011B;
	public final static int corner_radius_15dp_black = 0x7F08011C;
	public final static int corner_radius_15dp_dab176 = 0x7F08011D;
	public final static int corner_radius_15dp_dab176_stroke = 0x7F08011E;
	public final static int corner_radius_15dp_e2bc81_stroke = 0x7F08011F;
	public final static int corner_radius_15dp_efcc96_to_cfaa77 = 0x7F080120;
	public final static int corner_radius_15dp_f0f0f0 = 0x7F080121;
	public final static int corner_radius_15dp_f9f9f9 = 0x7F080122;
	public final static int corner_radius_15dp_white = 0x7F080123;
	public final static int corner_radius_18dp_transparent80 = 0x7F080124;
	public final static int corner_radius_20dp_ffffff = 0x7F080125;
	public final static int corner_radius_2dp_dab176_stroke = 0x7F080126;
	public final static int corner_radius_30_cc000000 = 0x7F080127;
	public final static int corner_radius_3dp_ffe9ca_e6af64 = 0x7F080128;
	public final static int corner_radius_3dp_left_selector = 0x7F080129;
	public final static int corner_radius_3dp_right_selector = 0x7F08012A;
	public final static int corner_radius_3dp_selector = 0x7F08012B;
	public final static int corner_radius_45dp_23d41e = 0x7F08012C;
	public final static int corner_radius_45dp_c8c8c8 = 0x7F08012D;
	public final static int corner_radius_45dp_e6333333 = 0x7F08012E;
	public final static int corner_radius_45dp_ff7539 = 0x7F08012F;
	public final static int corner_radius_45dp_ff7b23 = 0x7F080130;
	public final static int corner_radius_45dp_ff7b3c_to_f98d58 = 0x7F080131;
	public final static int corner_radius_45dp_ff7e00 = 0x7F080132;
	public final static int corner_radius_45dp_ff7e00_666666_selector = 0x7F080133;
	public final static int corner_radius_45dp_ff7e00_ffd8b2_selector = 0x7F080134;
	public final static int corner_radius_45dp_ffbd91 = 0x7F080135;
	public final static int corner_radius_45dp_ffc39e = 0x7F080136;
	public final static int corner_radius_4dp_696969 = 0x7F080137;
	public final static int corner_radius_4dp_f9f9f9 = 0x7F080138;
	public final static int corner_radius_5dp_black = 0x7F080139;
	public final static int corner_radius_5dp_black_to_none = 0x7F08013A;
	public final static int corner_radius_5dp_cccccc = 0x7F08013B;
	public final static int corner_radius_5dp_dab176 = 0x7F08013C;
	public final static int corner_radius_6dp_f9f9f9 = 0x7F08013D;
	public final static int corner_radius_6dp_white = 0x7F08013E;
	public final static int corner_radius_80ffe9ca_80e6af64 = 0x7F08013F;
	public final static int corner_radius_8dp_dab176_trans20 = 0x7F080140;
	public final static int corner_radius_8dp_dcbb88 = 0x7F080141;
	public final static int corner_radius_8dp_e4e4e4_stroke = 0x7F080142;
	public final static int corner_radius_8dp_e7bb78_stroke = 0x7F080143;
	public final static int corner_radius_8dp_ff6b4e = 0x7F080144;
	public final static int corner_radius_8dp_ff6b4e_stroke = 0x7F080145;
	public final static int corner_radius_half_45dp_e1fff0 = 0x7F080146;
	public final static int corner_radius_half_45dp_f6f6f6 = 0x7F080147;
	public final static int corner_vertical_radius_10dp_25d41d = 0x7F080148;
	public final static int corner_vertical_radius_10dp_ccc = 0x7F080149;

	/**
	 * This group is not contiguous. For example, p_banner_black_background is 0x7F0801FF and
	 * p_close_1 is 0x7F080203. The skipped values 0x7F080200 to 0x7F080202 belong to the three
	 * p_banner fields that the static block assigns.
	 */
	public final static int default_refresh_bg = 0x7F080155;
	public final static int p_add_2 = 0x7F0801F9;
	public final static int p_add_3 = 0x7F0801FA;
	public final static int p_arrow_1 = 0x7F0801FB;
	public final static int p_arrow_11 = 0x7F0801FC;
	public final static int p_arrow_12 = 0x7F0801FD;
	public final static int p_arrow_13 = 0x7F0801FE;
	public final static int p_banner_black_background = 0x7F0801FF;
	public final static int p_close_1 = 0x7F080203;
	public final static int p_close_2 = 0x7F080204;
	public final static int p_close_3 = 0x7F080205;
	public final static int p_close_4 = 0x7F080206;
	/**
	 * The value 0x7F080207, which falls between p_close_4 and this field, belongs to
	 * p_draw_10dp_ff7e00. That field is declared further down and assigned in the static block.
	 */
	public final static int p_draw_10dp_rb_ff7e00 = 0x7F080208;
	public final static int p_draw_10dp_rb_white = 0x7F080209;
	public final static int p_draw_10dp_white = 0x7F08020A;
	public final static int p_draw_15dp_black = 0x7F08020B;
	public final static int p_draw_15dp_white = 0x7F08020C;
	public final static int p_draw_18dp_transparent80 = 0x7F08020D;
	public final static int p_draw_30_cc000000 = 0x7F08020E;
	public final static int p_draw_3dp_f0d391_e7bb78 = 0x7F08020F;
	public final static int p_draw_45dp_ff7e00 = 0x7F080210;
	public final static int p_draw_5dp_black_to_none = 0x7F080211;
	public final static int p_draw_f6c68a_to_be9155 = 0x7F080212;
	public final static int p_draw_ff7e00_999999_selector = 0x7F080213;
	public final static int p_draw_webview_divideline = 0x7F080214;
	public final static int p_empty_data = 0x7F080215;
	public final static int p_empty_data_2 = 0x7F080216;
	public final static int p_loading_2 = 0x7F080217;
	public final static int p_loading_3 = 0x7F080218;
	public final static int p_loading_4 = 0x7F080219;
	public final static int p_loading_5 = 0x7F08021A;
	public final static int p_loading_style_two = 0x7F08021B;
	public final static int p_loud_speaker_1 = 0x7F08021C;
	public final static int p_loud_speaker_2 = 0x7F08021D;
	public final static int p_phone_icon = 0x7F08021E;
	public final static int p_security_loading = 0x7F08021F;
	public final static int p_security_loading_6 = 0x7F080220;
	public final static int p_security_shield = 0x7F080221;
	public final static int p_vcode_editor_bg = 0x7F080222;
	public final static int p_vcode_editor_bg_highlight = 0x7F080223;
	public final static int p_vcode_editor_cursor = 0x7F080224;
	/**
	 * This value and the next two, 0x7F080276, 0x7F08028F and 0x7F080332, lie far beyond the
	 * 0x7F080224 just above them. These fields therefore do not form a dense numeric range.
	 */
	public final static int p_w_text_ff7e00_999999_selector_new = 0x7F080276;
	public final static int phone_webview_divideline = 0x7F08028F;
	public final static int psdk_tips_dialog_bg = 0x7F080332;

	/**
	 * These are blank finals, so callers read them from the field at run time instead of using a
	 * copy made at compile time. A changed value here takes effect without recompiling those
	 * callers.
	 */
	public final static int p_banner_gray_radius;
	public final static int p_banner_no_banner;
	public final static int p_banner_white_radius;

	public final static int p_draw_10dp_ff7e00;

	static {
		// This block runs once, when the class is initialized. Each of the six blank finals must
		// be assigned exactly once here, or the class does not compile.
		f_m_id_card_back_ic = 0x7F08017D;
		f_m_id_card_front_ic = 0x7F08017E;
		p_banner_gray_radius = 0x7F080200;
		p_banner_no_banner = 0x7F080201;
		p_banner_white_radius = 0x7F080202;
		p_draw_10dp_ff7e00 = 0x7F080207;
	}

}
