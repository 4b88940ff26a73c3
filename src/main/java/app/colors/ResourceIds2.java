/*
 * Holds a flat table of named int constants with no behavior, read statically by other code. The
 * values rise by one within each block and jump between blocks, so no two names share a number,
 * and they increase in the same order as the names sort by character code.
 */
package app.colors;

/**
 * Each static final int set from a literal is a compile-time constant, so javac copies its value
 * into every class that reads it. A changed value here does not reach already compiled readers
 * until they are recompiled as well. These constants can also serve as case labels in a switch
 * statement.
 */
public final class ResourceIds2 {
    /**
     * The first block has four consecutive values, 2131492956 through 2131492959. The next block
     * starts 62 higher, at 2131493021.
     */
    public static final int bd_ocr_activity_camera = 2131492956;
    public static final int bd_ocr_confirm_result = 2131492957;
    public static final int bd_ocr_crop = 2131492958;
    public static final int bd_ocr_take_picture = 2131492959;
    /**
     * From here through f_w_security_set_idcard_layout the values run without a gap from
     * 2131493021 to 2131493102, which is 82 entries. Java does not check that two constants hold
     * different values, so a new entry given a number already used here would silently equal the
     * existing one.
     */
    public static final int f_base_default_loading = 2131493021;
    public static final int f_base_title = 2131493022;
    public static final int f_c_authenticate_bankcard_list = 2131493023;
    public static final int f_c_authenticate_bankcard_list_holder_layout = 2131493024;
    public static final int f_c_authenticate_build_account = 2131493025;
    public static final int f_c_authenticate_exist_bank_item = 2131493026;
    public static final int f_c_authenticate_fragment = 2131493027;
    public static final int f_c_authenticate_input = 2131493028;
    public static final int f_c_authenticate_input_view = 2131493029;
    public static final int f_c_authenticate_step_view = 2131493030;
    public static final int f_c_bottom_menu_dialog = 2131493031;
    public static final int f_c_bottom_menu_title = 2131493032;
    public static final int f_c_c_dialog = 2131493033;
    public static final int f_c_dialog = 2131493034;
    public static final int f_c_idcard_popwindow = 2131493035;
    public static final int f_c_it_dialog = 2131493036;
    public static final int f_c_itc_dialog = 2131493037;
    public static final int f_c_item_title_layout = 2131493038;
    public static final int f_c_pullrefrefh_recyclerview_footer = 2131493039;
    public static final int f_c_pullrefrefh_recyclerview_header = 2131493040;
    public static final int f_c_pullrefresh_header_message = 2131493041;
    public static final int f_c_security_notice_include_layout = 2131493042;
    public static final int f_c_tc_dialog = 2131493043;
    public static final int f_c_title_bar_layout = 2131493044;
    public static final int f_p_fragment_progress_dialog = 2131493045;
    public static final int f_p_image_crop_layout = 2131493046;
    public static final int f_p_sms_dialog_layout = 2131493047;
    /**
     * The f_plus names continue the same gapless run at 2131493048. They sit after the f_p names
     * because '_' sorts before 'l' by character code.
     */
    public static final int f_plus_activity_home = 2131493048;
    public static final int f_plus_arrow_item = 2131493049;
    public static final int f_plus_chat_popup_view = 2131493050;
    public static final int f_plus_comon_alpha_button = 2131493051;
    public static final int f_plus_comon_button = 2131493052;
    public static final int f_plus_comon_recharge_withdraw = 2131493053;
    public static final int f_plus_detail_interest_item = 2131493054;
    public static final int f_plus_detail_profit_item = 2131493055;
    public static final int f_plus_detail_title_item = 2131493056;
    public static final int f_plus_detail_trade_item = 2131493057;
    public static final int f_plus_fragment_detail = 2131493058;
    public static final int f_plus_fragment_detail_item = 2131493059;
    public static final int f_plus_fragment_home_base = 2131493060;
    public static final int f_plus_fragment_recharge_withdraw = 2131493061;
    public static final int f_plus_home_bottom_bar = 2131493062;
    public static final int f_plus_home_pop_item = 2131493063;
    public static final int f_plus_image_crop_fragment = 2131493064;
    public static final int f_plus_interest_center_item = 2131493065;
    public static final int f_plus_interest_record_center = 2131493066;
    public static final int f_plus_intro_interest_header_item = 2131493067;
    public static final int f_plus_intro_item = 2131493068;
    public static final int f_plus_intro_product_item = 2131493069;
    public static final int f_plus_intro_question_item = 2131493070;
    public static final int f_plus_intro_rule_item = 2131493071;
    public static final int f_plus_keyboard_pwd_layout = 2131493072;
    public static final int f_plus_popupwindow_chat = 2131493073;
    public static final int f_plus_recharge_bottom_layout = 2131493074;
    public static final int f_plus_recharge_withdraw_base_title = 2131493075;
    public static final int f_plus_result_dialog = 2131493076;
    public static final int f_plus_single_select_account_view = 2131493077;
    public static final int f_plus_title_bar = 2131493078;
    public static final int f_plus_upgrade_add_bank_tv = 2131493079;
    public static final int f_plus_view_home_center_no_upgrade = 2131493080;
    public static final int f_plus_view_home_center_upgraded = 2131493081;
    public static final int f_plus_view_home_header_no_upgrade = 2131493082;
    public static final int f_plus_view_home_header_upgraded = 2131493083;
    public static final int f_plus_view_interest_home_center_no_record = 2131493084;
    public static final int f_plus_view_interest_home_header_no_record = 2131493085;
    public static final int f_plus_view_interest_home_header_recorder = 2131493086;
    public static final int f_plus_view_profit_home_center = 2131493087;
    public static final int f_plus_view_profit_home_header = 2131493088;
    public static final int f_plus_view_profit_home_header_recorder = 2131493089;
    public static final int f_plus_view_profit_record_home_center = 2131493090;
    public static final int f_plus_withdraw_bottom_layout = 2131493091;
    public static final int f_plus_withdraw_predict_rule_layout = 2131493092;
    public static final int f_s_primary_account_layout = 2131493093;
    public static final int f_s_primary_account_mask_view = 2131493094;
    public static final int f_upload_idcard_fragment = 2131493095;
    public static final int f_upload_idcard_tips_view = 2131493096;
    public static final int f_upload_idcard_view = 2131493097;
    public static final int f_w_gesture_modify_layout = 2131493098;
    public static final int f_w_gesture_set_layout = 2131493099;
    public static final int f_w_gesture_switch_layout = 2131493100;
    public static final int f_w_gesture_verify_layout = 2131493101;
    public static final int f_w_security_set_idcard_layout = 2131493102;
    /**
     * A second gapless run starts here at 2131493299, which is 197 above the previous entry. It
     * ends at 2131493395 with p_w_withdraw, for 97 entries in all.
     */
    public static final int p_base_banner = 2131493299;
    public static final int p_base_common_dialog_loading = 2131493300;
    public static final int p_base_default_dialog = 2131493301;
    public static final int p_base_dialog_view = 2131493302;
    public static final int p_base_load_data_exception = 2131493303;
    public static final int p_base_pay_dialog = 2131493304;
    public static final int p_base_safe_loading_layout = 2131493305;
    public static final int p_base_security_dialog = 2131493306;
    public static final int p_base_square_dialog = 2131493307;
    public static final int p_base_toast_layout = 2131493308;
    public static final int p_base_trans_maincontainer = 2131493309;
    public static final int p_base_vcode_edit_text = 2131493310;
    public static final int p_base_vcode_view = 2131493311;
    public static final int p_base_web_view = 2131493312;
    public static final int p_base_web_view_title = 2131493313;
    public static final int p_base_white_maincontainer = 2131493314;
    public static final int p_plus_check_bank_error_dialog = 2131493315;
    public static final int p_plus_choose_bank_dialog = 2131493316;
    public static final int p_plus_new_verify_sms_dialog = 2131493317;
    public static final int p_plus_upgrade_fragment = 2131493318;
    public static final int p_plus_upgrade_step_info = 2131493319;
    public static final int p_plus_upgrade_step_one = 2131493320;
    public static final int p_plus_upgrade_step_three = 2131493321;
    public static final int p_plus_upgrade_step_two = 2131493322;
    public static final int p_plus_verify_pwd_dialog = 2131493323;
    public static final int p_plus_verify_sms_dialog = 2131493324;
    /**
     * The p_w names continue the same run at 2131493325. In this run a shorter name comes before a
     * longer one that extends it, for example p_w_schedule at 2131493372 and p_w_schedule_item at
     * 2131493373.
     */
    public static final int p_w_add_bank_card_item = 2131493325;
    public static final int p_w_balance_recharge = 2131493326;
    public static final int p_w_balance_result = 2131493327;
    public static final int p_w_bank_card_item = 2131493328;
    public static final int p_w_bank_card_list = 2131493329;
    public static final int p_w_bankcardscan_capture_activity = 2131493330;
    public static final int p_w_bankcardscan_result_layout = 2131493331;
    public static final int p_w_banner_item_layout = 2131493332;
    public static final int p_w_gif_loading_dialog = 2131493333;
    public static final int p_w_include_credit_card = 2131493334;
    public static final int p_w_keyboard_layout = 2131493335;
    public static final int p_w_keyboard_pwd_layout = 2131493336;
    public static final int p_w_load_data_exception = 2131493337;
    public static final int p_w_loading_layout = 2131493338;
    public static final int p_w_loan_dialog_fragment = 2131493339;
    public static final int p_w_loan_float_layout = 2131493340;
    public static final int p_w_loan_layout = 2131493341;
    public static final int p_w_loan_product_display = 2131493342;
    public static final int p_w_main_view = 2131493343;
    public static final int p_w_my_balance = 2131493344;
    public static final int p_w_my_bank_card = 2131493345;
    public static final int p_w_my_bank_card_item = 2131493346;
    public static final int p_w_new_keyboard_pwd_layout = 2131493347;
    public static final int p_w_no_bank_card = 2131493348;
    public static final int p_w_pay_by_balance = 2131493349;
    public static final int p_w_pay_by_bank_card = 2131493350;
    public static final int p_w_plus_choose_bank_card_unit = 2131493351;
    public static final int p_w_plus_index_account_record_menu = 2131493352;
    public static final int p_w_plus_index_menu = 2131493353;
    public static final int p_w_plus_index_product_tip = 2131493354;
    public static final int p_w_plus_item_index_detail = 2131493355;
    public static final int p_w_plus_layout_index = 2131493356;
    public static final int p_w_plus_layout_index_before_up = 2131493357;
    public static final int p_w_plus_layout_index_bottom = 2131493358;
    public static final int p_w_plus_layout_index_detail = 2131493359;
    public static final int p_w_plus_layout_index_upped = 2131493360;
    public static final int p_w_plus_layout_index_upped_detail = 2131493361;
    public static final int p_w_plus_recharge_fragment = 2131493362;
    public static final int p_w_plus_result_dialog = 2131493363;
    public static final int p_w_plus_retain_take_out_dialog = 2131493364;
    public static final int p_w_plus_set_pwd_fragment = 2131493365;
    public static final int p_w_plus_upgrade_result_dialog = 2131493366;
    public static final int p_w_plus_user_info_item = 2131493367;
    public static final int p_w_plus_user_info_item2 = 2131493368;
    public static final int p_w_product_item_layout_new = 2131493369;
    public static final int p_w_prompt_item_layout = 2131493370;
    public static final int p_w_risk_pop = 2131493371;
    public static final int p_w_schedule = 2131493372;
    public static final int p_w_schedule_item = 2131493373;
    public static final int p_w_schedule_new = 2131493374;
    public static final int p_w_security_lock_layout = 2131493375;
    public static final int p_w_security_notice_layout = 2131493376;
    public static final int p_w_security_set_layout = 2131493377;
    public static final int p_w_set_pay_pwd = 2131493378;
    public static final int p_w_show_user_security_info_item = 2131493379;
    public static final int p_w_show_user_security_info_page = 2131493380;
    public static final int p_w_special_security_notice_layout = 2131493381;
    public static final int p_w_tv_and_edt_item = 2131493382;
    public static final int p_w_unbind_bank_card = 2131493383;
    public static final int p_w_unbind_bank_card_pop = 2131493384;
    public static final int p_w_verify_bank_card_info = 2131493385;
    public static final int p_w_verify_bank_card_num = 2131493386;
    public static final int p_w_verify_card_info_layout = 2131493387;
    public static final int p_w_verify_id = 2131493388;
    public static final int p_w_verify_msg_code = 2131493389;
    public static final int p_w_verify_original_pwd = 2131493390;
    public static final int p_w_verify_pay_pwd = 2131493391;
    public static final int p_w_verify_pwd = 2131493392;
    public static final int p_w_verify_tel = 2131493393;
    public static final int p_w_verify_user_info = 2131493394;
    public static final int p_w_withdraw = 2131493395;
    /**
     * The last constant stands alone, 55 above p_w_withdraw and after it in order because '_'
     * sorts before 's'. It is 15990197 below Integer.MAX_VALUE (2147483647), so every literal in
     * the table fits an int without an L suffix.
     */
    public static final int psdk_layout_login_loading_dialog = 2131493450;
}
