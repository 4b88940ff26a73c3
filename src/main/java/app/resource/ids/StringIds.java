/*
 * Gives each named string key a fixed int so that code can pass text around by number while
 * writing a readable name. Every member is a public static final int with a literal initializer,
 * which makes it a compile-time constant that the compiler copies into each class that reads it.
 * The class has no methods, no mutable state and no order of calls to keep. The values climb by
 * one through runs of neighbouring names, with jumps between runs, and all 398 values here are
 * distinct, so a number matches at most one name. The class holds no text itself, only these keys.
 */
package app.resource.ids;

/**
 * String resource ids.
 */
public final class StringIds {
    /**
     * app_name holds the smallest value here, 2131820632, and stands alone: the next constant is
     * 213 higher, so the 212 numbers between them carry no name in this class.
     */
    public static final int app_name = 2131820632;
    /**
     * From f_b_app_name at 2131820845 the values rise by one per constant through
     * f_c_wrapp_line_flag at 2131820905, giving 61 names on 61 consecutive numbers with no gap.
     */
    public static final int f_b_app_name = 2131820845;
    /**
     * Under Java rules a caller compiled against this field stores the literal 2131820846 in its
     * own class file rather than reading the field at run time. A changed value here therefore
     * reaches only callers that are recompiled, and a caller that is not recompiled keeps the old
     * number.
     */
    public static final int f_c_authenticate_bank_card_list = 2131820846;
    public static final int f_c_authenticate_binding_bank = 2131820847;
    /**
     * The type is plain int, so the compiler accepts any int where one of these keys is expected;
     * only the chosen name ties a call to the intended key.
     */
    public static final int f_c_authenticate_binding_desc = 2131820848;
    public static final int f_c_authenticate_build_account = 2131820849;
    public static final int f_c_authenticate_build_help = 2131820850;
    public static final int f_c_authenticate_check_bank_list = 2131820851;
    public static final int f_c_authenticate_idcard_distinguish = 2131820852;
    public static final int f_c_authenticate_idcard_hint = 2131820853;
    public static final int f_c_authenticate_idcard_num = 2131820854;
    public static final int f_c_authenticate_idcard_solving = 2131820855;
    /**
     * f_c_authenticate_name_dialog_cancel, f_c_cancel, p_cancel and p_w_ensure_cancel are four
     * separate keys (2131820856, 2131820873, 2131821178, 2131821293). A similar name is never an
     * alias here, so replacing one with another selects a different entry even where the texts
     * happen to read alike.
     */
    public static final int f_c_authenticate_name_dialog_cancel = 2131820856;
    public static final int f_c_authenticate_name_dialog_login = 2131820857;
    public static final int f_c_authenticate_name_hint = 2131820858;
    public static final int f_c_authenticate_name_idcard_error = 2131820859;
    public static final int f_c_authenticate_name_idcard_protocol = 2131820860;
    public static final int f_c_authenticate_name_idcard_protocol2 = 2131820861;
    public static final int f_c_authenticate_name_info_title = 2131820862;
    public static final int f_c_authenticate_name_top = 2131820863;
    /**
     * f_c_authenticate_num_1 and f_c_authenticate_num_2 sit on 2131820864 and 2131820865, but a
     * digit in a name is not an offset in general: reaching one key from another by adding 1 works
     * only where the values happen to be adjacent, as they are here.
     */
    public static final int f_c_authenticate_num_1 = 2131820864;
    public static final int f_c_authenticate_num_2 = 2131820865;
    public static final int f_c_authenticate_step_bottom = 2131820866;
    public static final int f_c_authenticate_step_name = 2131820867;
    public static final int f_c_bank_code = 2131820868;
    public static final int f_c_bank_protocol = 2131820869;
    public static final int f_c_bind_explain = 2131820870;
    public static final int f_c_bind_new_card = 2131820871;
    public static final int f_c_bottom_title = 2131820872;
    public static final int f_c_cancel = 2131820873;
    public static final int f_c_dialog_confirm = 2131820874;
    public static final int f_c_dialog_know = 2131820875;
    public static final int f_c_id_card_desc = 2131820876;
    public static final int f_c_idcard_back_tips = 2131820877;
    public static final int f_c_idcard_blur_tips = 2131820878;
    public static final int f_c_idcard_confirm = 2131820879;
    public static final int f_c_idcard_correct_tips = 2131820880;
    public static final int f_c_idcard_error_tips = 2131820881;
    public static final int f_c_idcard_front_tips = 2131820882;
    public static final int f_c_idcard_img_tips = 2131820883;
    public static final int f_c_idcard_miss_tips = 2131820884;
    public static final int f_c_idcard_pop_album = 2131820885;
    public static final int f_c_idcard_pop_camera = 2131820886;
    public static final int f_c_idcard_pop_cancel = 2131820887;
    /**
     * f_c_idcard_server_error (2131820888) and f_s_server_error (2131820951) are distinct keys, as
     * are f_c_re_get (2131820897) and p_w_re_get (2131821364); a switch over these values treats
     * each pair as two different cases.
     */
    public static final int f_c_idcard_server_error = 2131820888;
    public static final int f_c_idcard_splash_tips = 2131820889;
    public static final int f_c_idcard_undistinguish_tips = 2131820890;
    public static final int f_c_input_bank_code = 2131820891;
    public static final int f_c_loading_tips_one = 2131820892;
    public static final int f_c_mobile_code = 2131820893;
    public static final int f_c_mobile_number = 2131820894;
    public static final int f_c_modify = 2131820895;
    public static final int f_c_name_authenticate_protocol = 2131820896;
    public static final int f_c_re_get = 2131820897;
    public static final int f_c_security_tips = 2131820898;
    public static final int f_c_send_sms_desc = 2131820899;
    /**
     * f_c_sure is 2131820901 yet is declared before f_c_sms_out_date_re_try at 2131820900. The
     * order of declarations has no effect on any value, and with both present the run from
     * 2131820845 to 2131820905 stays gapless.
     */
    public static final int f_c_sure = 2131820901;
    public static final int f_c_sms_out_date_re_try = 2131820900;
    public static final int f_c_time_re_get = 2131820902;
    public static final int f_c_upload_id_card = 2131820903;
    public static final int f_c_use_bind_bank = 2131820904;
    public static final int f_c_wrapp_line_flag = 2131820905;
    /**
     * f_plus_home_title opens a new run at 2131820928, 23 above f_c_wrapp_line_flag, so the 22
     * numbers 2131820906 to 2131820927 carry no name in this class.
     */
    public static final int f_plus_home_title = 2131820928;
    /**
     * The four f_plus_more_right_pop_item_ keys take values in the spelled order of their
     * suffixes: _foure 2131820929, _one 2131820930, _three 2131820931, _two 2131820932. Adding 0
     * to 3 to the first therefore visits them in that order and no other.
     */
    public static final int f_plus_more_right_pop_item_foure = 2131820929;
    public static final int f_plus_more_right_pop_item_one = 2131820930;
    public static final int f_plus_more_right_pop_item_three = 2131820931;
    public static final int f_plus_more_right_pop_item_two = 2131820932;
    public static final int f_plus_recharge_withdraw_protocol = 2131820933;
    public static final int f_plus_update_verifty_dialog_left = 2131820934;
    public static final int f_plus_update_verifty_dialog_right = 2131820935;
    public static final int f_plus_withdraw_again_calculate = 2131820936;
    public static final int f_plus_withdraw_calculate_fail = 2131820937;
    public static final int f_plus_withdraw_calculating = 2131820938;
    public static final int f_plus_withdraw_take_out_all = 2131820939;
    public static final int f_plus_withdraw_title = 2131820940;
    /**
     * The f_s_ names continue directly from f_plus_withdraw_title at 2131820940, so the f_plus_
     * and f_s_ names together fill 2131820928 to 2131820952, 25 numbers for 25 names.
     */
    public static final int f_s_primary_account_dalog_btn_left = 2131820941;
    /**
     * The digit suffixes are part of the names only. _left and _left2 sit at 2131820941 and
     * 2131820942, and _right, _right2, _right3 and _right4 follow at 2131820943 to 2131820946,
     * because that is the order in which they sort.
     */
    public static final int f_s_primary_account_dalog_btn_left2 = 2131820942;
    public static final int f_s_primary_account_dalog_btn_right = 2131820943;
    public static final int f_s_primary_account_dalog_btn_right2 = 2131820944;
    public static final int f_s_primary_account_dalog_btn_right3 = 2131820945;
    public static final int f_s_primary_account_dalog_btn_right4 = 2131820946;
    public static final int f_s_primary_account_dalog_close_tip = 2131820947;
    public static final int f_s_primary_account_dalog_open_tip = 2131820948;
    public static final int f_s_primary_account_dalog_unbind_tip = 2131820949;
    public static final int f_s_primary_account_dalog_unsetpwd_tip = 2131820950;
    public static final int f_s_server_error = 2131820951;
    public static final int f_s_verify_pwd_title_one = 2131820952;
    /**
     * hello_blank_fragment at 2131821024 and loading_data at 2131821056 each stand alone, 72 above
     * f_s_verify_pwd_title_one and 32 above hello_blank_fragment respectively.
     */
    public static final int hello_blank_fragment = 2131821024;
    public static final int loading_data = 2131821056;
    /**
     * The p_ block starts at 2131821174, 118 above loading_data, and climbs by one per name
     * through p_loading_data_not_network at 2131821204, 31 numbers in all.
     */
    public static final int p_bank_card_security_notice = 2131821174;
    public static final int p_bank_num_wrong = 2131821175;
    public static final int p_bind_card_of_yourself = 2131821176;
    public static final int p_bind_card_success = 2131821177;
    public static final int p_cancel = 2131821178;
    public static final int p_close = 2131821179;
    public static final int p_complete = 2131821180;
    public static final int p_cur_user_account = 2131821181;
    /**
     * p_day, p_hour, p_min, p_month, p_sec, p_week and p_year land far apart (2131821182,
     * 2131821195, 2131821206, 2131821207, 2131821235, 2131821451, 2131821455) because the values
     * follow spelling. Picking one of them from a unit needs an explicit mapping, and a switch can
     * use these names as case labels because each is a compile-time constant.
     */
    public static final int p_day = 2131821182;
    public static final int p_deposit = 2131821183;
    public static final int p_deposit_bank_name = 2131821184;
    public static final int p_deposit_money = 2131821185;
    public static final int p_donot_take_out = 2131821186;
    public static final int p_ensure_account_safe = 2131821187;
    public static final int p_exchange = 2131821188;
    public static final int p_first_num = 2131821189;
    public static final int p_free_credit = 2131821190;
    public static final int p_free_credit_new = 2131821191;
    public static final int p_getdata_error = 2131821192;
    public static final int p_goon_take_out = 2131821193;
    public static final int p_have_no_service = 2131821194;
    public static final int p_hour = 2131821195;
    public static final int p_i_know = 2131821196;
    public static final int p_id_no_wrong = 2131821197;
    public static final int p_input_msg_code = 2131821198;
    public static final int p_input_msg_code_2_hint = 2131821199;
    public static final int p_input_msg_code_3 = 2131821200;
    public static final int p_know = 2131821201;
    public static final int p_last_money = 2131821202;
    public static final int p_loading_data_fail = 2131821203;
    public static final int p_loading_data_not_network = 2131821204;
    /**
     * p_min at 2131821206 follows p_loading_data_not_network at 2131821204, so 2131821205 has no
     * name here. From p_min on, the p_ and p_w_ names run gapless to p_year at 2131821455, 250
     * numbers for 250 names.
     */
    public static final int p_min = 2131821206;
    public static final int p_month = 2131821207;
    public static final int p_month_count = 2131821208;
    public static final int p_name_instructions = 2131821209;
    public static final int p_network_error = 2131821210;
    public static final int p_next_step = 2131821211;
    public static final int p_ok = 2131821212;
    public static final int p_oneday_exchange_limit = 2131821213;
    public static final int p_over_single_limit = 2131821214;
    public static final int p_pay_sms_getcode_error = 2131821215;
    public static final int p_pay_sms_getcode_phone_info = 2131821216;
    public static final int p_pay_success = 2131821217;
    public static final int p_pay_title = 2131821218;
    public static final int p_plus_recharge_account_subtitle = 2131821219;
    public static final int p_plus_recharge_from_bank_subtitle = 2131821220;
    public static final int p_plus_recharge_money_count_subtitle = 2131821221;
    public static final int p_plus_recharge_next_btn = 2131821222;
    public static final int p_plus_recharge_title = 2131821223;
    public static final int p_plus_withdraw_account_subtitle = 2131821224;
    public static final int p_plus_withdraw_from_bank_subtitle = 2131821225;
    public static final int p_plus_withdraw_money_count_subtitle = 2131821226;
    /**
     * The four p_process_webview_ssl_dialog_ keys are consecutive, 2131821227 to 2131821230, in
     * the spelled order _message, _negative_btn, _positive_btn, _title.
     */
    public static final int p_process_webview_ssl_dialog_message = 2131821227;
    public static final int p_process_webview_ssl_dialog_negative_btn = 2131821228;
    public static final int p_process_webview_ssl_dialog_positive_btn = 2131821229;
    public static final int p_process_webview_ssl_dialog_title = 2131821230;
    public static final int p_qd_qd = 2131821231;
    public static final int p_reserve_telephone_num = 2131821232;
    public static final int p_return = 2131821233;
    public static final int p_rmb_yuan = 2131821234;
    public static final int p_sec = 2131821235;
    public static final int p_send_msg_and_write_it = 2131821236;
    public static final int p_set_pwd_hint0 = 2131821237;
    public static final int p_set_pwd_hint1 = 2131821238;
    public static final int p_set_pwd_hint2 = 2131821239;
    public static final int p_take_all = 2131821240;
    public static final int p_telephone_num_instructions = 2131821241;
    public static final int p_try_again = 2131821242;
    public static final int p_update_telephone_num = 2131821243;
    public static final int p_vip_month_xingyongka_pay = 2131821244;
    public static final int p_vip_paysubmit = 2131821245;
    /**
     * The eleven p_vip_userinfo_logintype_ keys run from 2131821246 to 2131821256, one per suffix
     * in spelled order. Nothing in this class relates them to any login value, so such a lookup
     * has to be written out case by case.
     */
    public static final int p_vip_userinfo_logintype_baidu = 2131821246;
    public static final int p_vip_userinfo_logintype_facebook = 2131821247;
    public static final int p_vip_userinfo_logintype_google = 2131821248;
    public static final int p_vip_userinfo_logintype_huawei = 2131821249;
    public static final int p_vip_userinfo_logintype_qq = 2131821250;
    public static final int p_vip_userinfo_logintype_qy = 2131821251;
    public static final int p_vip_userinfo_logintype_renren = 2131821252;
    public static final int p_vip_userinfo_logintype_sina = 2131821253;
    public static final int p_vip_userinfo_logintype_weixin = 2131821254;
    public static final int p_vip_userinfo_logintype_xiaomi = 2131821255;
    public static final int p_vip_userinfo_logintype_zhifubao = 2131821256;
    /**
     * p_w_add_bank_card begins the p_w_ names at 2131821257, and they run unbroken to p_w_yuan at
     * 2131821446, 190 consecutive numbers.
     */
    public static final int p_w_add_bank_card = 2131821257;
    public static final int p_w_add_debit_card = 2131821258;
    public static final int p_w_add_your_card = 2131821259;
    public static final int p_w_agree = 2131821260;
    public static final int p_w_apply_withdraw_success = 2131821261;
    public static final int p_w_balance = 2131821262;
    public static final int p_w_balance_charge = 2131821263;
    public static final int p_w_balance_details = 2131821264;
    public static final int p_w_balance_pay = 2131821265;
    public static final int p_w_balance_record = 2131821266;
    public static final int p_w_bank_card = 2131821267;
    public static final int p_w_bank_card_num = 2131821268;
    public static final int p_w_bank_card_number = 2131821269;
    public static final int p_w_bank_card_type = 2131821270;
    public static final int p_w_bank_msg = 2131821271;
    public static final int p_w_bank_protocol = 2131821272;
    public static final int p_w_bind_bank_card_num = 2131821273;
    public static final int p_w_bind_card_continue = 2131821274;
    public static final int p_w_bind_success = 2131821275;
    public static final int p_w_bind_tel = 2131821276;
    public static final int p_w_bind_tel_notice = 2131821277;
    public static final int p_w_bind_tel_prompt = 2131821278;
    public static final int p_w_cancel_pay_pwd = 2131821279;
    public static final int p_w_cancel_set_pay_pwd = 2131821280;
    public static final int p_w_card_has_sign = 2131821281;
    public static final int p_w_choose_bank_card = 2131821282;
    public static final int p_w_choose_card = 2131821283;
    public static final int p_w_choose_debit_card = 2131821284;
    public static final int p_w_complete_security_info = 2131821285;
    public static final int p_w_completion_info_notice = 2131821286;
    public static final int p_w_continue_set = 2131821287;
    public static final int p_w_current_accout = 2131821288;
    public static final int p_w_current_tel = 2131821289;
    public static final int p_w_data_format_error = 2131821290;
    public static final int p_w_debit_card = 2131821291;
    public static final int p_w_dialog_pay_cancel_msg = 2131821292;
    public static final int p_w_ensure_cancel = 2131821293;
    public static final int p_w_exceed_maximum_amount = 2131821294;
    public static final int p_w_forget_lock = 2131821295;
    public static final int p_w_forget_pwd = 2131821296;
    public static final int p_w_gesture_forget_error_desc = 2131821297;
    public static final int p_w_gesture_go_to_open = 2131821298;
    public static final int p_w_gesture_has_opened = 2131821299;
    public static final int p_w_gesture_input_error = 2131821300;
    public static final int p_w_gesture_input_error_desc = 2131821301;
    public static final int p_w_gesture_lock_close = 2131821302;
    public static final int p_w_gesture_lock_desc = 2131821303;
    public static final int p_w_gesture_lock_open = 2131821304;
    public static final int p_w_gesture_modify = 2131821305;
    public static final int p_w_gesture_modify_title = 2131821306;
    public static final int p_w_gesture_set_again = 2131821307;
    public static final int p_w_gesture_set_diff = 2131821308;
    public static final int p_w_gesture_set_error = 2131821309;
    public static final int p_w_gesture_set_pic = 2131821310;
    public static final int p_w_gesture_set_success = 2131821311;
    public static final int p_w_gesture_set_title = 2131821312;
    public static final int p_w_get_msg_code = 2131821313;
    public static final int p_w_go_to_set = 2131821314;
    public static final int p_w_has_refund = 2131821315;
    public static final int p_w_has_set = 2131821316;
    public static final int p_w_have_no_details = 2131821317;
    public static final int p_w_have_no_record = 2131821318;
    public static final int p_w_i_agree = 2131821319;
    public static final int p_w_id_num = 2131821320;
    public static final int p_w_id_num_hint = 2131821321;
    public static final int p_w_input_bank_card_num = 2131821322;
    public static final int p_w_input_card_info_notice = 2131821323;
    public static final int p_w_input_correct_tel = 2131821324;
    public static final int p_w_input_id_info = 2131821325;
    public static final int p_w_input_input_more_than_zero = 2131821326;
    public static final int p_w_input_original_pwd = 2131821327;
    public static final int p_w_input_pwd = 2131821328;
    public static final int p_w_input_pwd1 = 2131821329;
    public static final int p_w_input_pwd_again = 2131821330;
    public static final int p_w_input_real_name = 2131821331;
    public static final int p_w_input_six_pwd = 2131821332;
    public static final int p_w_input_tel = 2131821333;
    public static final int p_w_input_tel_num = 2131821334;
    public static final int p_w_loan = 2131821335;
    public static final int p_w_loan_money = 2131821336;
    public static final int p_w_loan_protocol = 2131821337;
    public static final int p_w_management = 2131821338;
    public static final int p_w_modify_gesture_lock = 2131821339;
    public static final int p_w_modify_gesture_lock_set = 2131821340;
    public static final int p_w_modify_gesture_lock_set_fail = 2131821341;
    public static final int p_w_modify_gesture_lock_set_success = 2131821342;
    public static final int p_w_modify_gesture_lock_title = 2131821343;
    public static final int p_w_modify_pay_pwd = 2131821344;
    public static final int p_w_msg_code = 2131821345;
    public static final int p_w_my_balance = 2131821346;
    public static final int p_w_my_bank_card = 2131821347;
    public static final int p_w_not_bind_card_notice = 2131821348;
    public static final int p_w_not_set_pay_passport_tips = 2131821349;
    public static final int p_w_not_support_credit_notice = 2131821350;
    public static final int p_w_pay_off_price = 2131821351;
    public static final int p_w_pay_price = 2131821352;
    public static final int p_w_pay_pwd = 2131821353;
    public static final int p_w_plus_input_card_num = 2131821354;
    public static final int p_w_plus_input_id_num = 2131821355;
    public static final int p_w_plus_input_name = 2131821356;
    public static final int p_w_plus_tel_num = 2131821357;
    public static final int p_w_plus_title = 2131821358;
    public static final int p_w_pwd_modify_success_notice = 2131821359;
    public static final int p_w_pwd_not_enough = 2131821360;
    public static final int p_w_pwd_not_same = 2131821361;
    public static final int p_w_pwd_set = 2131821362;
    public static final int p_w_pwd_set_success_notice = 2131821363;
    public static final int p_w_re_get = 2131821364;
    public static final int p_w_re_try = 2131821365;
    public static final int p_w_real_name_info = 2131821366;
    public static final int p_w_rechange = 2131821367;
    public static final int p_w_recharge = 2131821368;
    public static final int p_w_recharge_amount = 2131821369;
    public static final int p_w_recharge_amount1 = 2131821370;
    public static final int p_w_recharge_amount_hint = 2131821371;
    /**
     * The extra spaces before the literal here and on the next few constants are layout only and
     * do not alter any value.
     */
    public static final int p_w_recharge_amount_limit_hint =  2131821372;
    public static final int p_w_recharge_immediately = 2131821373;
    public static final int p_w_recharge_success =  2131821374;
    public static final int p_w_recharge_success1 =  2131821375;
    public static final int p_w_reinput =  2131821376;
    public static final int p_w_req_param_error =  2131821377;
    /**
     * Positions inside the gapless stretch can be checked by counting. p_w_reset_lock is
     * 2131821378, which is p_min's 2131821206 plus 172, and it is the 173rd name when p_min is
     * counted as the first.
     */
    public static final int p_w_reset_lock = 2131821378;
    public static final int p_w_reset_pwd = 2131821379;
    public static final int p_w_reset_pwd_notice = 2131821380;
    public static final int p_w_retrieve_pwd = 2131821381;
    public static final int p_w_second_num = 2131821382;
    public static final int p_w_security_code = 2131821383;
    public static final int p_w_security_code_hint = 2131821384;
    public static final int p_w_security_info = 2131821385;
    public static final int p_w_security_pay = 2131821386;
    public static final int p_w_security_pay_notice = 2131821387;
    public static final int p_w_security_permission_set = 2131821388;
    public static final int p_w_security_set_desc = 2131821389;
    public static final int p_w_security_title = 2131821390;
    public static final int p_w_security_wallet_lock_desc = 2131821391;
    public static final int p_w_security_wallet_lock_title = 2131821392;
    public static final int p_w_select_protocol = 2131821393;
    public static final int p_w_send_bank_phone_sms = 2131821394;
    public static final int p_w_send_msg_to = 2131821395;
    public static final int p_w_set_fail = 2131821396;
    public static final int p_w_set_new_pwd = 2131821397;
    public static final int p_w_set_pay_pwd_notice = 2131821398;
    public static final int p_w_set_pay_pwd_tip = 2131821399;
    public static final int p_w_set_pwd = 2131821400;
    public static final int p_w_set_pwd_tip = 2131821401;
    public static final int p_w_set_pwd_tip2 = 2131821402;
    public static final int p_w_set_pwd_tip_btn = 2131821403;
    public static final int p_w_support_bank_list = 2131821404;
    public static final int p_w_sure = 2131821405;
    public static final int p_w_tel_num = 2131821406;
    public static final int p_w_telphone = 2131821407;
    public static final int p_w_telphone_hint = 2131821408;
    public static final int p_w_third_num = 2131821409;
    public static final int p_w_transaction_record = 2131821410;
    public static final int p_w_unbind_bank_card = 2131821411;
    public static final int p_w_unbind_bank_card_notice = 2131821412;
    public static final int p_w_unset = 2131821413;
    public static final int p_w_unsupport_transaction = 2131821414;
    public static final int p_w_update = 2131821415;
    public static final int p_w_user_name = 2131821416;
    public static final int p_w_user_name_hint = 2131821417;
    public static final int p_w_user_name_space = 2131821418;
    public static final int p_w_user_protocol = 2131821419;
    public static final int p_w_validity = 2131821420;
    public static final int p_w_validity_hint = 2131821421;
    public static final int p_w_verify = 2131821422;
    public static final int p_w_verify_bank_card_num = 2131821423;
    public static final int p_w_verify_card_info = 2131821424;
    public static final int p_w_verify_id = 2131821425;
    public static final int p_w_verify_msg = 2131821426;
    public static final int p_w_verify_old_pwd = 2131821427;
    public static final int p_w_verify_tel = 2131821428;
    public static final int p_w_verify_tel1 = 2131821429;
    public static final int p_w_wallet_protocol = 2131821430;
    /**
     * p_w_withdraw (2131821431), p_withdraw (2131821452) and f_plus_withdraw_title (2131820940)
     * are three unrelated keys despite the shared word.
     */
    public static final int p_w_withdraw = 2131821431;
    public static final int p_w_withdraw_all_charges = 2131821432;
    public static final int p_w_withdraw_amount = 2131821433;
    public static final int p_w_withdraw_amount_big = 2131821434;
    public static final int p_w_withdraw_amount_putIn = 2131821435;
    public static final int p_w_withdraw_amount_small = 2131821436;
    public static final int p_w_withdraw_amount_tip = 2131821437;
    public static final int p_w_withdraw_available_amount_putIn = 2131821438;
    public static final int p_w_withdraw_balance = 2131821439;
    public static final int p_w_withdraw_result_cash = 2131821440;
    public static final int p_w_withdraw_result_time_notice = 2131821441;
    public static final int p_w_withdraw_result_to_card = 2131821442;
    public static final int p_w_withdraw_success = 2131821443;
    public static final int p_w_withdraw_to = 2131821444;
    public static final int p_w_write_content = 2131821445;
    public static final int p_w_yuan = 2131821446;
    public static final int p_wallet_verc = 2131821447;
    public static final int p_wallet_vern = 2131821448;
    public static final int p_we_send_msg_to_your_phone = 2131821449;
    public static final int p_web_url_error = 2131821450;
    public static final int p_week = 2131821451;
    public static final int p_withdraw = 2131821452;
    public static final int p_withdraw_bank_name = 2131821453;
    public static final int p_withdraw_money = 2131821454;
    /**
     * p_year at 2131821455 ends the p_ stretch; the next value declared is 775 higher.
     */
    public static final int p_year = 2131821455;
    /**
     * The pull_to_refresh_ keys fill 2131822230 to 2131822236, seven names on seven consecutive
     * numbers.
     */
    public static final int pull_to_refresh_complete_label = 2131822230;
    public static final int pull_to_refresh_fail_label = 2131822231;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131822232;
    public static final int pull_to_refresh_from_bottom_release_label = 2131822233;
    public static final int pull_to_refresh_pull_label = 2131822234;
    public static final int pull_to_refresh_refreshing_label = 2131822235;
    public static final int pull_to_refresh_release_label = 2131822236;
    /**
     * w_plus_introduce is declared here among lower values, but its value 2131822480 falls between
     * w_plus_balance_str at 2131822479 and w_plus_profit_record at 2131822481. With it, the
     * w_plus_ names cover 2131822475 to 2131822486 without a gap, twelve in all.
     */
    public static final int w_plus_introduce = 2131822480;
    /**
     * The qy_w_ keys span 2131822239 to 2131822247, starting three above
     * pull_to_refresh_release_label, so 2131822237 and 2131822238 have no name in this class.
     */
    public static final int qy_w_bank_num_too_long = 2131822239;
    public static final int qy_w_bankcardscan_align_hint = 2131822240;
    public static final int qy_w_bankcardscan_capture_title = 2131822241;
    public static final int qy_w_bankcardscan_network_failed = 2131822242;
    public static final int qy_w_bankcardscan_owner_hint_fmt = 2131822243;
    public static final int qy_w_bankcardscan_permission_denied = 2131822244;
    public static final int qy_w_bankcardscan_result_hint = 2131822245;
    public static final int qy_w_bankcardscan_result_title = 2131822246;
    public static final int qy_w_security_setting = 2131822247;
    /**
     * w_plus_account_info restarts the numbering at 2131822475, 228 above qy_w_security_setting.
     */
    public static final int w_plus_account_info = 2131822475;
    public static final int w_plus_account_record = 2131822476;
    public static final int w_plus_balance_record = 2131822477;
    public static final int w_plus_balance_reset = 2131822478;
    public static final int w_plus_balance_str = 2131822479;
    public static final int w_plus_profit_record = 2131822481;
    public static final int w_plus_record = 2131822482;
    public static final int w_plus_sms_content = 2131822483;
    public static final int w_plus_user_get_profit = 2131822484;
    public static final int w_plus_user_shared = 2131822485;
    /**
     * w_plus_user_un_shared holds the largest value, 2131822486, which lies 15661161 below
     * Integer.MAX_VALUE of 2147483647. Every key here is therefore a positive int, and adding a
     * small offset to one cannot overflow. Across the class, 398 names use 398 of the 1855 numbers
     * from 2131820632 to 2131822486.
     */
    public static final int w_plus_user_un_shared = 2131822486;
}
