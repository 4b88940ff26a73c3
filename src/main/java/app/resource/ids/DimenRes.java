/*
 * Holds dimension names as public static final int fields, which other classes read without any
 * instance, shared state or call order. As constant variables, the values are copied into
 * referencing classes at compile time, so those classes must be rebuilt to see an edit. Fields are
 * listed in name order, compared character by character, and the values mostly rise in that same
 * order. Two entries break the pattern, so a field's position does not always predict its value.
 */
package app.resource.ids;

/**
 * Final so it cannot be subclassed. The implicit public constructor still allows instances, but
 * they carry no fields, and all use goes through the class name.
 */
public final class DimenRes {
    /**
     * The camera_ values are not consecutive: 2131165268, 2131165272, 2131165274 and 2131165279
     * leave gaps of 4, 2 and 5.
     */
    public static final int camera_bottom_margin = 2131165268;
    public static final int camera_left_margin = 2131165272;
    public static final int camera_right_margin = 2131165274;
    public static final int camera_top_margin = 2131165279;
    /**
     * The f_c_ fields fill 2131165341 through 2131165365 with no holes, 25 values in all.
     */
    public static final int f_c_authenticate_divider_margin_start = 2131165341;
    public static final int f_c_authenticate_edit_h = 2131165342;
    public static final int f_c_authenticate_margin = 2131165343;
    public static final int f_c_authenticate_margin_right = 2131165344;
    /**
     * The digits in the f_c_font_ names are part of the identifiers only; nothing here reads them,
     * and the values simply run from 2131165345 to 2131165356.
     */
    public static final int f_c_font_11 = 2131165345;
    public static final int f_c_font_12 = 2131165346;
    public static final int f_c_font_13 = 2131165347;
    public static final int f_c_font_14 = 2131165348;
    public static final int f_c_font_15 = 2131165349;
    public static final int f_c_font_16 = 2131165350;
    public static final int f_c_font_17 = 2131165351;
    public static final int f_c_font_18 = 2131165352;
    public static final int f_c_font_20 = 2131165353;
    public static final int f_c_font_25 = 2131165354;
    public static final int f_c_font_35 = 2131165355;
    public static final int f_c_font_38 = 2131165356;
    public static final int f_c_idcard_cancel_l = 2131165357;
    public static final int f_c_idcard_cancel_t = 2131165358;
    public static final int f_c_idcard_tip_h = 2131165359;
    public static final int f_c_idcard_tip_w = 2131165360;
    public static final int f_c_list_icon_size = 2131165361;
    public static final int f_c_list_item_height = 2131165362;
    public static final int f_c_upload_idcard_h = 2131165363;
    public static final int f_c_upload_idcard_info_t = 2131165364;
    public static final int f_c_upload_idcard_w = 2131165365;
    /**
     * f_plus_dimen_125 is listed before f_plus_dimen_13, and f_plus_dimen_7 comes last, because
     * names compare by character and not by number. Their values 2131165367, 2131165368 and
     * 2131165376 still rise in listing order, with unused gaps such as 2131165372 to 2131165375.
     */
    public static final int f_plus_dimen_125 = 2131165367;
    public static final int f_plus_dimen_13 = 2131165368;
    public static final int f_plus_dimen_20 = 2131165370;
    public static final int f_plus_dimen_35 = 2131165371;
    public static final int f_plus_dimen_7 = 2131165376;
    public static final int f_plus_money_size = 2131165382;
    public static final int f_plus_recharge_red_tips_size = 2131165383;
    public static final int f_plus_recharge_sub_title_size = 2131165384;
    public static final int f_plus_recharge_withdraw_btn_size = 2131165385;
    public static final int f_plus_security_text_size = 2131165386;
    public static final int f_plus_take_out_all_size = 2131165387;
    public static final int f_plus_title_margin_top_ = 2131165388;
    public static final int f_plus_withdraw_predict_size = 2131165389;
    /**
     * From p_dimen_0_5 at 2131165466 to p_dimen_98 at 2131165580, each value is used exactly once,
     * 115 values in all, though not always in listing order.
     */
    public static final int p_dimen_0_5 = 2131165466;
    public static final int p_dimen_1 = 2131165467;
    public static final int p_dimen_10 = 2131165469;
    public static final int p_dimen_100 = 2131165470;
    public static final int p_dimen_105 = 2131165471;
    public static final int p_dimen_11 = 2131165472;
    public static final int p_dimen_12 = 2131165473;
    public static final int p_dimen_120 = 2131165474;
    public static final int p_dimen_123 = 2131165475;
    public static final int p_dimen_13 = 2131165476;
    public static final int p_dimen_130 = 2131165477;
    public static final int p_dimen_132 = 2131165478;
    public static final int p_dimen_139 = 2131165479;
    public static final int p_dimen_14 = 2131165480;
    public static final int p_dimen_140 = 2131165481;
    public static final int p_dimen_145 = 2131165482;
    public static final int p_dimen_15 = 2131165483;
    public static final int p_dimen_150 = 2131165484;
    public static final int p_dimen_154 = 2131165485;
    public static final int p_dimen_155 = 2131165486;
    public static final int p_dimen_156 = 2131165487;
    public static final int p_dimen_159 = 2131165488;
    public static final int p_dimen_16 = 2131165489;
    public static final int p_dimen_161 = 2131165490;
    public static final int p_dimen_164 = 2131165491;
    public static final int p_dimen_17 = 2131165492;
    public static final int p_dimen_18 = 2131165493;
    public static final int p_dimen_180 = 2131165494;
    public static final int p_dimen_184 = 2131165495;
    public static final int p_dimen_19 = 2131165496;
    public static final int p_dimen_194 = 2131165497;
    /**
     * Listed after p_dimen_194 (2131165497), yet valued 2131165468, which falls between p_dimen_1
     * and p_dimen_10. The value sequence dips here and resumes at 2131165498 on the next line.
     */
    public static final int p_dimen_1_5 = 2131165468;
    public static final int p_dimen_1_px = 2131165498;
    public static final int p_dimen_2 = 2131165499;
    public static final int p_dimen_20 = 2131165500;
    public static final int p_dimen_200 = 2131165501;
    public static final int p_dimen_21 = 2131165502;
    public static final int p_dimen_211 = 2131165503;
    public static final int p_dimen_22 = 2131165504;
    public static final int p_dimen_220 = 2131165506;
    public static final int p_dimen_225 = 2131165507;
    /**
     * Also out of sequence: listed after p_dimen_225 (2131165507) but holding 2131165505, one
     * above p_dimen_22 and one below p_dimen_220.
     */
    public static final int p_dimen_22_5 = 2131165505;
    public static final int p_dimen_23 = 2131165508;
    public static final int p_dimen_235 = 2131165509;
    public static final int p_dimen_24 = 2131165510;
    public static final int p_dimen_247 = 2131165511;
    public static final int p_dimen_25 = 2131165512;
    public static final int p_dimen_26 = 2131165513;
    public static final int p_dimen_262 = 2131165514;
    public static final int p_dimen_27 = 2131165515;
    public static final int p_dimen_270 = 2131165516;
    public static final int p_dimen_28 = 2131165517;
    public static final int p_dimen_289 = 2131165518;
    public static final int p_dimen_29 = 2131165519;
    public static final int p_dimen_297_5 = 2131165520;
    public static final int p_dimen_3 = 2131165521;
    public static final int p_dimen_30 = 2131165522;
    public static final int p_dimen_300 = 2131165523;
    public static final int p_dimen_303 = 2131165524;
    public static final int p_dimen_305 = 2131165525;
    public static final int p_dimen_31 = 2131165526;
    public static final int p_dimen_32 = 2131165527;
    public static final int p_dimen_33 = 2131165528;
    public static final int p_dimen_333_5 = 2131165529;
    public static final int p_dimen_34 = 2131165530;
    public static final int p_dimen_342_5 = 2131165531;
    public static final int p_dimen_35 = 2131165532;
    public static final int p_dimen_36 = 2131165533;
    public static final int p_dimen_360 = 2131165534;
    public static final int p_dimen_37 = 2131165535;
    public static final int p_dimen_38 = 2131165536;
    public static final int p_dimen_39 = 2131165537;
    public static final int p_dimen_4 = 2131165538;
    public static final int p_dimen_40 = 2131165539;
    public static final int p_dimen_400 = 2131165540;
    public static final int p_dimen_400_5 = 2131165541;
    public static final int p_dimen_41 = 2131165542;
    public static final int p_dimen_43 = 2131165543;
    public static final int p_dimen_44 = 2131165544;
    public static final int p_dimen_45 = 2131165545;
    public static final int p_dimen_48 = 2131165546;
    public static final int p_dimen_49 = 2131165547;
    public static final int p_dimen_5 = 2131165548;
    public static final int p_dimen_50 = 2131165549;
    public static final int p_dimen_51 = 2131165550;
    public static final int p_dimen_52 = 2131165551;
    public static final int p_dimen_53 = 2131165552;
    public static final int p_dimen_54 = 2131165553;
    public static final int p_dimen_540 = 2131165554;
    public static final int p_dimen_55 = 2131165555;
    public static final int p_dimen_57 = 2131165556;
    public static final int p_dimen_59 = 2131165557;
    public static final int p_dimen_6 = 2131165558;
    public static final int p_dimen_60 = 2131165559;
    public static final int p_dimen_600 = 2131165560;
    public static final int p_dimen_61 = 2131165561;
    public static final int p_dimen_63 = 2131165562;
    public static final int p_dimen_64 = 2131165563;
    public static final int p_dimen_66 = 2131165564;
    public static final int p_dimen_67 = 2131165565;
    public static final int p_dimen_7 = 2131165566;
    public static final int p_dimen_70 = 2131165567;
    public static final int p_dimen_72 = 2131165568;
    public static final int p_dimen_75 = 2131165569;
    public static final int p_dimen_79 = 2131165570;
    public static final int p_dimen_8 = 2131165571;
    public static final int p_dimen_80 = 2131165572;
    public static final int p_dimen_84 = 2131165573;
    public static final int p_dimen_85 = 2131165574;
    public static final int p_dimen_9 = 2131165575;
    public static final int p_dimen_90 = 2131165576;
    public static final int p_dimen_93 = 2131165577;
    public static final int p_dimen_94 = 2131165578;
    public static final int p_dimen_95 = 2131165579;
    public static final int p_dimen_98 = 2131165580;
    /**
     * These two names repeat ones in ColorRes but hold different values, 2131165581 and 2131165582
     * against 2131100228 and 2131100229, so qualify them with the class name.
     */
    public static final int p_w_bank_credit_card_content = 2131165581;
    public static final int p_w_bank_credit_card_title = 2131165582;
    /**
     * The p_w_loan_dialog_ entries take eight consecutive values, ending with the largest value in
     * the class, 2131165590.
     */
    public static final int p_w_loan_dialog_banner_container_height = 2131165583;
    public static final int p_w_loan_dialog_banner_height = 2131165584;
    public static final int p_w_loan_dialog_btn_close_padding = 2131165585;
    public static final int p_w_loan_dialog_btn_container_height = 2131165586;
    public static final int p_w_loan_dialog_btn_height = 2131165587;
    public static final int p_w_loan_dialog_btn_text_size = 2131165588;
    public static final int p_w_loan_dialog_btn_width = 2131165589;
    public static final int p_w_loan_dialog_width = 2131165590;
}
