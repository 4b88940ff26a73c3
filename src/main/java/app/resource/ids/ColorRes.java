/*
 * Maps color names to fixed int values exposed as public static final fields, which other classes
 * read directly with no instance or method call. Every field is a constant variable, so Java
 * copies each value into the classes that reference it when they are compiled. A changed number
 * here therefore reaches those classes only after they are rebuilt. Values rise in listing order
 * and are all distinct, so any of them can serve as a map key or switch case label without
 * clashing inside this class.
 */
package app.resource.ids;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so the implicit public
 * one still allows instances, but an instance carries no fields of its own and all use goes
 * through the class name.
 */
public final class ColorRes {
    /**
     * Neighbouring values can leave gaps: black is 2131099685 and black_trans_10 is 2131099688, so
     * one color id must never be derived from another by arithmetic.
     */
    public static final int black = 2131099685;
    public static final int black_trans_10 = 2131099688;
    public static final int blue_loading = 2131099694;
    /**
     * The default_ group spans 2131099905 to 2131099919 but skips 2131099908, 2131099909 and
     * 2131099917, so looping over that numeric range would produce values that match no field
     * here.
     */
    public static final int default_finger_lineto_color = 2131099905;
    public static final int default_finger_on_color = 2131099906;
    public static final int default_finger_on_inner_color = 2131099907;
    public static final int default_little_fill_color = 2131099910;
    public static final int default_little_inner_fill_color = 2131099911;
    public static final int default_little_lineto_color = 2131099912;
    public static final int default_little_normal_color = 2131099913;
    public static final int default_little_normal_inner_color = 2131099914;
    public static final int default_normal_color = 2131099915;
    public static final int default_normal_inner_color = 2131099916;
    public static final int default_wrong_finger_on_color = 2131099918;
    public static final int default_wrong_lineto_color = 2131099919;
    /**
     * These f_c_ and f_ fields form one unbroken run of 25 values, 2131099946 through 2131099970,
     * each one above the field listed before it.
     */
    public static final int f_c_authenticate_change_text = 2131099946;
    public static final int f_c_authenticate_error_tips_color = 2131099947;
    public static final int f_c_authenticate_input_hint = 2131099948;
    public static final int f_c_authenticate_input_text = 2131099949;
    public static final int f_c_authenticate_protocol = 2131099950;
    public static final int f_c_authenticate_step_gray1 = 2131099951;
    public static final int f_c_authenticate_tips_color = 2131099952;
    public static final int f_c_default_black = 2131099953;
    public static final int f_c_dialog_left_color = 2131099954;
    public static final int f_c_dialog_title_color = 2131099955;
    public static final int f_c_idcard_corner_red = 2131099956;
    public static final int f_c_idcard_info_tv = 2131099957;
    public static final int f_c_idcard_pop_cancel = 2131099958;
    public static final int f_c_loan_text_bg_color = 2131099959;
    public static final int f_c_olud_dialog_btn_bg = 2131099960;
    public static final int f_c_proxy_tips = 2131099961;
    public static final int f_c_support_bank_bottom_error = 2131099962;
    public static final int f_c_support_bank_desc_not_avaiable = 2131099963;
    public static final int f_c_support_bank_name_not_avaiable = 2131099964;
    public static final int f_c_upload_ocrdesc_black = 2131099965;
    public static final int f_c_upload_pop_deliver_black = 2131099966;
    public static final int f_image_overlay_bg = 2131099967;
    public static final int f_image_windowBackground = 2131099968;
    public static final int f_list_divider_color = 2131099969;
    public static final int f_list_divider_color_ececec = 2131099970;
    /**
     * The f_plus_ entries restart at 2131099979, and their run has holes at 2131099982,
     * 2131099983, 2131099986, 2131099993 and 2131099994 before it continues without gaps up to
     * 2131100025.
     */
    public static final int f_plus_bg = 2131099979;
    public static final int f_plus_black = 2131099980;
    public static final int f_plus_black_90 = 2131099981;
    public static final int f_plus_btn_grey = 2131099984;
    public static final int f_plus_button_black = 2131099985;
    public static final int f_plus_default_bg = 2131099987;
    public static final int f_plus_default_bg2 = 2131099988;
    public static final int f_plus_default_unclick_bg = 2131099989;
    public static final int f_plus_divider = 2131099990;
    public static final int f_plus_divider2 = 2131099991;
    public static final int f_plus_divider3 = 2131099992;
    public static final int f_plus_grey = 2131099995;
    public static final int f_plus_home_title_bg = 2131099996;
    public static final int f_plus_home_translate = 2131099997;
    public static final int f_plus_interest_sub_title = 2131099998;
    public static final int f_plus_item_bg_color = 2131099999;
    public static final int f_plus_item_blue = 2131100000;
    public static final int f_plus_item_grey = 2131100001;
    public static final int f_plus_nextbtn_cover_color = 2131100002;
    public static final int f_plus_recharge_desc_color = 2131100003;
    public static final int f_plus_recharge_sub_title_color = 2131100004;
    public static final int f_plus_round_point = 2131100005;
    public static final int f_plus_rw_enable_end_color = 2131100006;
    public static final int f_plus_rw_enable_start_color = 2131100007;
    public static final int f_plus_security_text_color = 2131100008;
    public static final int f_plus_take_out_all_color = 2131100009;
    public static final int f_plus_title = 2131100010;
    public static final int f_plus_title_grey = 2131100011;
    public static final int f_plus_title_white = 2131100012;
    public static final int f_plus_transparent = 2131100013;
    public static final int f_plus_update_btn_cover_color = 2131100014;
    public static final int f_plus_update_dilive_color = 2131100015;
    public static final int f_plus_update_step_blue = 2131100016;
    public static final int f_plus_update_step_circle_gray = 2131100017;
    public static final int f_plus_white = 2131100018;
    public static final int f_plus_white_item = 2131100019;
    public static final int f_plus_withdraw_bottom_color = 2131100020;
    public static final int f_plus_withdraw_bottom_predict_gray_color = 2131100021;
    public static final int f_plus_withdraw_bottom_subtitle_color = 2131100022;
    public static final int f_plus_withdraw_gray_color = 2131100023;
    public static final int f_plus_withdraw_pop_bg_color = 2131100024;
    public static final int f_plus_withdraw_red_tips_color = 2131100025;
    public static final int green_loading = 2131100047;
    /**
     * The p_color_ block runs without holes from 2131100106 to 2131100227, 122 fields one apart,
     * and the p_w_ fields follow directly up to 2131100234.
     */
    public static final int p_color_0abe06 = 2131100106;
    public static final int p_color_0fd651 = 2131100107;
    public static final int p_color_19181A = 2131100108;
    public static final int p_color_191919 = 2131100109;
    public static final int p_color_23d41e = 2131100110;
    public static final int p_color_252625 = 2131100111;
    public static final int p_color_333333 = 2131100112;
    public static final int p_color_333337 = 2131100113;
    public static final int p_color_333337_trans_90 = 2131100114;
    public static final int p_color_3a3a3a = 2131100115;
    public static final int p_color_3d3d40 = 2131100116;
    public static final int p_color_464646 = 2131100117;
    public static final int p_color_4Dffd8b2 = 2131100118;
    public static final int p_color_4c000000 = 2131100119;
    public static final int p_color_4c4c4c = 2131100120;
    public static final int p_color_4d4d4d = 2131100121;
    public static final int p_color_5e3b20 = 2131100122;
    public static final int p_color_666666 = 2131100123;
    public static final int p_color_66ffffff = 2131100124;
    public static final int p_color_68400b = 2131100125;
    public static final int p_color_7F000000 = 2131100126;
    /**
     * Java identifiers are case-sensitive, so this field and the next one coexist with values
     * 2131100127 and 2131100128. A caller that types the wrong case silently gets the other id,
     * with no compile error.
     */
    public static final int p_color_7FFFFFFF = 2131100127;
    public static final int p_color_7fffffff = 2131100128;
    public static final int p_color_808080 = 2131100129;
    public static final int p_color_85c210 = 2131100130;
    public static final int p_color_875e3c = 2131100131;
    public static final int p_color_8C735A = 2131100132;
    public static final int p_color_8a93ff = 2131100133;
    public static final int p_color_8b8b8b = 2131100134;
    public static final int p_color_917c68 = 2131100135;
    public static final int p_color_96704a = 2131100136;
    public static final int p_color_999999 = 2131100137;
    public static final int p_color_9e9e9e = 2131100138;
    public static final int p_color_C8C8C8 = 2131100139;
    public static final int p_color_D0D0D0 = 2131100140;
    public static final int p_color_EDEDED = 2131100141;
    public static final int p_color_EEEEEE = 2131100142;
    public static final int p_color_F5F5F5 = 2131100143;
    public static final int p_color_FBAB7A = 2131100144;
    public static final int p_color_FEFEFE = 2131100145;
    /**
     * p_color_FF6100, p_color_FF6200 and p_color_FF6201 are three separate fields with ids
     * 2131100146 to 2131100148, so callers must name the exact one they mean.
     */
    public static final int p_color_FF6100 = 2131100146;
    public static final int p_color_FF6200 = 2131100147;
    public static final int p_color_FF6201 = 2131100148;
    public static final int p_color_FF7E00 = 2131100149;
    public static final int p_color_FFE457 = 2131100150;
    public static final int p_color_FFF0F0F0 = 2131100151;
    public static final int p_color_a57459 = 2131100152;
    public static final int p_color_aaaaaa = 2131100153;
    public static final int p_color_ad8d68 = 2131100154;
    public static final int p_color_b0b0b0 = 2131100155;
    public static final int p_color_b1b1b1 = 2131100156;
    public static final int p_color_b1b6bf = 2131100157;
    public static final int p_color_b27a5c = 2131100158;
    public static final int p_color_b2b2b2 = 2131100159;
    public static final int p_color_b9b9b9 = 2131100160;
    public static final int p_color_ba8d50 = 2131100161;
    public static final int p_color_bb8b51 = 2131100162;
    public static final int p_color_bbbbbb = 2131100163;
    public static final int p_color_c07c57 = 2131100164;
    public static final int p_color_c35aff = 2131100165;
    public static final int p_color_c8a06a = 2131100166;
    public static final int p_color_ca5f00 = 2131100167;
    public static final int p_color_cccccc = 2131100168;
    public static final int p_color_d2d5dc = 2131100169;
    public static final int p_color_d3a25f = 2131100170;
    public static final int p_color_d4b27e = 2131100171;
    public static final int p_color_d5d5d5 = 2131100172;
    public static final int p_color_d7d7d7 = 2131100173;
    public static final int p_color_dab176 = 2131100174;
    public static final int p_color_dab176_trans20 = 2131100175;
    public static final int p_color_db2540 = 2131100176;
    public static final int p_color_dbb286 = 2131100177;
    public static final int p_color_dcbb88 = 2131100178;
    public static final int p_color_e0e0e0 = 2131100179;
    public static final int p_color_e1c08d = 2131100180;
    public static final int p_color_e2bc81 = 2131100181;
    public static final int p_color_e32024 = 2131100182;
    public static final int p_color_e4e4e4 = 2131100183;
    public static final int p_color_e5e5e5 = 2131100184;
    public static final int p_color_e64550 = 2131100185;
    public static final int p_color_e6e6e6 = 2131100186;
    public static final int p_color_e7bb78 = 2131100187;
    public static final int p_color_e7e7e7 = 2131100188;
    public static final int p_color_eaba78 = 2131100189;
    public static final int p_color_ebebeb = 2131100190;
    public static final int p_color_ececec = 2131100191;
    public static final int p_color_f0d19e = 2131100192;
    public static final int p_color_f0f0f0 = 2131100193;
    public static final int p_color_f2f2f2 = 2131100194;
    public static final int p_color_f3510e = 2131100195;
    public static final int p_color_f3f3f3 = 2131100196;
    public static final int p_color_f4f6f8 = 2131100197;
    public static final int p_color_f5f5f5 = 2131100198;
    public static final int p_color_f6f6f6 = 2131100199;
    public static final int p_color_f6f6f7 = 2131100200;
    public static final int p_color_f7f7f7 = 2131100201;
    public static final int p_color_f86414 = 2131100202;
    public static final int p_color_f8f0e3 = 2131100203;
    public static final int p_color_f9f9f9 = 2131100204;
    public static final int p_color_fafafa = 2131100205;
    public static final int p_color_fea270 = 2131100206;
    public static final int p_color_fef6e9 = 2131100207;
    public static final int p_color_ff0000 = 2131100208;
    public static final int p_color_ff2727 = 2131100209;
    public static final int p_color_ff3333 = 2131100210;
    public static final int p_color_ff6000 = 2131100211;
    public static final int p_color_ff6a30 = 2131100212;
    public static final int p_color_ff6b4e = 2131100213;
    public static final int p_color_ff6c2b = 2131100214;
    public static final int p_color_ff8437 = 2131100215;
    public static final int p_color_ff9000_trans_10 = 2131100216;
    public static final int p_color_ff9f00 = 2131100217;
    public static final int p_color_ff9f00_trans_10 = 2131100218;
    public static final int p_color_ffa15a = 2131100219;
    public static final int p_color_ffd4ae = 2131100220;
    public static final int p_color_ffd8b2 = 2131100221;
    public static final int p_color_ffea7c = 2131100222;
    public static final int p_color_fff5e6 = 2131100223;
    public static final int p_color_fff7ea = 2131100224;
    public static final int p_color_fff7f0 = 2131100225;
    public static final int p_color_fffaf2 = 2131100226;
    public static final int p_color_ffffff = 2131100227;
    /**
     * This name and p_w_bank_credit_card_title also exist in DimenRes, with values 2131165581 and
     * 2131165582. With static imports of both classes the bare names are ambiguous and fail to
     * compile, so qualify them with the class name.
     */
    public static final int p_w_bank_credit_card_content = 2131100228;
    public static final int p_w_bank_credit_card_title = 2131100229;
    public static final int p_w_gesture_tip_color = 2131100230;
    public static final int p_w_loan_dialog_btn_bg = 2131100231;
    public static final int p_w_security_set_bg = 2131100232;
    public static final int p_w_split_color = 2131100233;
    public static final int p_w_wallet_lock_open = 2131100234;
    /**
     * q_color_7f000000 stands alone at 2131100340, well past the p_w_ block that ends at
     * 2131100234.
     */
    public static final int q_color_7f000000 = 2131100340;
    /**
     * transparent through transparent80 take six consecutive values, 2131100385 to 2131100390. The
     * numeric suffixes belong to the names only, and no code in this class reads them.
     */
    public static final int transparent = 2131100385;
    public static final int transparent10 = 2131100386;
    public static final int transparent20 = 2131100387;
    public static final int transparent50 = 2131100388;
    public static final int transparent60 = 2131100389;
    public static final int transparent80 = 2131100390;
    public static final int white = 2131100391;
    /**
     * This is the last and largest value, 2131100398, which lies 16383249 below Integer.MAX_VALUE
     * (2147483647). Adding an offset larger than that to an id in int arithmetic wraps to a
     * negative number.
     */
    public static final int white_transparent20 = 2131100398;
}
