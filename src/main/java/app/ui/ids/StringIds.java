/*
 * Holds int constants that name text entries, one per field, grouped by banner comments into base
 * (f_b_), primary_account, project (p_), wallet (p_w_), pull_to_refresh_ and qy_ blocks. There is
 * no logic here. Each field is a public static final int set from a literal, which makes it a
 * compile-time constant that javac copies into each reader, so a changed value needs every reader
 * rebuilt. Values mostly rise with declaration order but not everywhere, and some numbers between
 * them belong to no field in this class.
 */
package app.ui.ids;

/**
 * string id配置类
 * 
 */
public final class StringIds
{
    /**
     * At 2131820632 this is the lowest value in the class. f_b_app_name below is a separate field
     * with a different value, so the two cannot stand in for each other.
     */
    public static final int app_name = 2131820632;

    /*************************base(f_b_)*****************************/
    public static final int f_b_app_name = 2131820845;

    /**
     * This field and loading_data sit under the base banner without the f_b_ prefix. Prefixes are
     * only a naming habit and nothing in this class checks them.
     */
    public static final int hello_blank_fragment = 2131821024;

    /**
     * Its value, 2131821056, differs from p_loading_data_fail and p_loading_data_not_network
     * further down, so the three name separate entries.
     */
    public static final int loading_data = 2131821056;

    
    /*************************primary_account(f_s_primary_account_)*****************************/
    public static final int f_s_primary_account_dalog_btn_left = 2131820941;

    /**
     * The dalog button names come in numbered variants, each with its own value, rising from
     * 2131820941 to 2131820946 in declaration order. A caller that wants a particular variant must
     * reference that exact field.
     */
    public static final int f_s_primary_account_dalog_btn_left2 = 2131820942;

    public static final int f_s_primary_account_dalog_btn_right = 2131820943;

    public static final int f_s_primary_account_dalog_btn_right2 = 2131820944;

    public static final int f_s_primary_account_dalog_btn_right3 = 2131820945;

    public static final int f_s_primary_account_dalog_btn_right4 = 2131820946;

    /**
     * The four tip fields continue the run one value apart, from 2131820947 to 2131820950, in
     * declaration order.
     */
    public static final int f_s_primary_account_dalog_close_tip = 2131820947;

    public static final int f_s_primary_account_dalog_open_tip = 2131820948;

    public static final int f_s_primary_account_dalog_unbind_tip = 2131820949;

    public static final int f_s_primary_account_dalog_unsetpwd_tip = 2131820950;

    /**
     * f_s_server_error and f_s_verify_pwd_title_one continue the same run up to 2131820952 inside
     * the primary_account banners, even though their names lack that prefix.
     */
    public static final int f_s_server_error = 2131820951;

    public static final int f_s_verify_pwd_title_one = 2131820952;
    /*************************primary_account(f_s_primary_account_)*****************************/

    /*************************base(f_b_)*****************************/

    /*************************project(p_)*****************************/
    public static final int p_bank_card_security_notice = 2131821174;

    /**
     * 2131821175, between p_bank_card_security_notice at 2131821174 and this field, belongs to no
     * field here.
     */
    public static final int p_bind_card_of_yourself = 2131821176;

    public static final int p_bind_card_success = 2131821177;

    public static final int p_cancel = 2131821178;

    public static final int p_close = 2131821179;

    public static final int p_complete = 2131821180;

    public static final int p_cur_user_account = 2131821181;

    /**
     * The time unit fields (p_day, p_hour, p_min, p_month, p_sec, p_week, p_year) are spread
     * through the block in alphabetical order rather than grouped, each with its own unrelated
     * value.
     */
    public static final int p_day = 2131821182;

    public static final int p_ensure_account_safe = 2131821187;

    public static final int p_first_num = 2131821189;

    public static final int p_free_credit = 2131821190;

    public static final int p_free_credit_new = 2131821191;

    /**
     * The p_ block is mostly alphabetical and its values rise with it. For example,
     * p_getdata_error is 2131821192 and p_hour is 2131821195.
     */
    public static final int p_getdata_error = 2131821192;
    
    public static final int p_hour = 2131821195;

    public static final int p_i_know = 2131821196;

    public static final int p_input_msg_code = 2131821198;

    public static final int p_input_msg_code_2_hint = 2131821199;

    public static final int p_know = 2131821201;

    /**
     * These two loading failure fields are adjacent, at 2131821203 and 2131821204.
     */
    public static final int p_loading_data_fail = 2131821203;

    public static final int p_loading_data_not_network = 2131821204;

    public static final int p_min = 2131821206;

    public static final int p_month = 2131821207;

    public static final int p_month_count = 2131821208;

    public static final int p_name_instructions = 2131821209;

    public static final int p_network_error = 2131821210;

    public static final int p_next_step = 2131821211;

    public static final int p_ok = 2131821212;

    /**
     * This field is declared before the two p_pay_sms_ fields but holds a higher value, 2131821217
     * against 2131821215 and 2131821216, so declaration order and numeric order part here.
     */
    public static final int p_pay_success = 2131821217;

    public static final int p_pay_sms_getcode_error = 2131821215;

    public static final int p_pay_sms_getcode_phone_info = 2131821216;

    public static final int p_pay_title = 2131821218;

    /**
     * The four p_process_webview_ssl_dialog_ fields use contiguous values from 2131821227 to
     * 2131821230, in the order message, negative button, positive button, title.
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

    public static final int p_telephone_num_instructions = 2131821241;

    public static final int p_update_telephone_num = 2131821243;

    public static final int p_vip_month_xingyongka_pay = 2131821244;

    public static final int p_vip_paysubmit = 2131821245;

    /**
     * The eleven p_vip_userinfo_logintype_ fields take contiguous values from 2131821246 to
     * 2131821256, in alphabetical order of their suffixes, one per suffix.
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
     * p_web_url_error, p_week and p_year are higher than every wallet entry declared after them,
     * since those start at 2131821257.
     */
    public static final int p_web_url_error = 2131821450;

    public static final int p_week = 2131821451;

    public static final int p_year = 2131821455;

    /**
     * WALLET START
     */
    public static final int p_w_add_bank_card = 2131821257;

    /**
     * From here the wallet values rise with declaration order up to 2131821449, with gaps. For
     * example, 2131821259 lies between p_w_add_debit_card and p_w_agree and belongs to no field
     * here.
     */
    public static final int p_w_add_debit_card = 2131821258;

    public static final int p_w_agree = 2131821260;

    public static final int p_w_bank_card = 2131821267;

    public static final int p_w_bank_card_num = 2131821268;

    public static final int p_w_bank_card_type = 2131821270;

    public static final int p_w_bank_msg = 2131821271;

    public static final int p_w_bank_protocol = 2131821272;

    public static final int p_w_bind_bank_card_num = 2131821273;

    public static final int p_w_bind_card_continue = 2131821274;

    public static final int p_w_bind_success = 2131821275;

    public static final int p_w_bind_tel = 2131821276;

    public static final int p_w_bind_tel_notice = 2131821277;

    public static final int p_w_bind_tel_prompt = 2131821278;

    /**
     * p_w_cancel_pay_pwd and p_w_cancel_set_pay_pwd are distinct entries with adjacent values.
     */
    public static final int p_w_cancel_pay_pwd = 2131821279;

    public static final int p_w_cancel_set_pay_pwd = 2131821280;

    public static final int p_w_card_has_sign = 2131821281;

    public static final int p_w_choose_bank_card = 2131821282;

    public static final int p_w_choose_card = 2131821283;

    public static final int p_w_choose_debit_card = 2131821284;

    public static final int p_w_complete_security_info = 2131821285;

    public static final int p_w_completion_info_notice = 2131821286;

    public static final int p_w_continue_set = 2131821287;

    public static final int p_w_current_tel = 2131821289;

    public static final int p_w_data_format_error = 2131821290;

    public static final int p_w_debit_card = 2131821291;

    public static final int p_w_ensure_cancel = 2131821293;

    public static final int p_w_forget_lock = 2131821295;

    public static final int p_w_forget_pwd = 2131821296;

    /**
     * The sixteen p_w_gesture_ fields fill the contiguous range from 2131821297 to 2131821312.
     */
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

    public static final int p_w_has_set = 2131821316;

    public static final int p_w_id_num = 2131821320;

    public static final int p_w_id_num_hint = 2131821321;

    public static final int p_w_input_bank_card_num = 2131821322;

    public static final int p_w_input_card_info_notice = 2131821323;

    public static final int p_w_input_correct_tel = 2131821324;

    public static final int p_w_input_id_info = 2131821325;

    public static final int p_w_input_original_pwd = 2131821327;

    public static final int p_w_input_pwd = 2131821328;

    /**
     * p_w_input_pwd and p_w_input_pwd1 are separate fields, at 2131821328 and 2131821329, so
     * choosing one over the other picks a different entry.
     */
    public static final int p_w_input_pwd1 = 2131821329;

    public static final int p_w_input_pwd_again = 2131821330;

    public static final int p_w_input_real_name = 2131821331;

    public static final int p_w_input_six_pwd = 2131821332;

    public static final int p_w_input_tel = 2131821333;

    public static final int p_w_input_tel_num = 2131821334;

    public static final int p_w_management = 2131821338;

    /**
     * The p_w_modify_gesture_lock fields are distinct from the p_w_gesture_modify fields above and
     * hold different values.
     */
    public static final int p_w_modify_gesture_lock = 2131821339;

    public static final int p_w_modify_gesture_lock_set = 2131821340;

    public static final int p_w_modify_gesture_lock_set_fail = 2131821341;

    public static final int p_w_modify_gesture_lock_set_success = 2131821342;

    public static final int p_w_modify_gesture_lock_title = 2131821343;

    public static final int p_w_modify_pay_pwd = 2131821344;

    public static final int p_w_msg_code = 2131821345;

    public static final int p_w_my_bank_card = 2131821347;

    public static final int p_w_not_bind_card_notice = 2131821348;

    public static final int p_w_not_set_pay_passport_tips = 2131821349;

    public static final int p_w_not_support_credit_notice = 2131821350;

    public static final int p_w_pay_off_price = 2131821351;

    public static final int p_w_pay_price = 2131821352;

    public static final int p_w_pay_pwd = 2131821353;

    public static final int p_w_pwd_modify_success_notice = 2131821359;

    public static final int p_w_pwd_not_enough = 2131821360;

    public static final int p_w_pwd_not_same = 2131821361;

    public static final int p_w_pwd_set_success_notice = 2131821363;

    public static final int p_w_re_get = 2131821364;

    public static final int p_w_re_try = 2131821365;

    /**
     * This value jumps from p_w_re_try at 2131821365 to 2131821375, and the nine values between
     * them belong to no field here.
     */
    public static final int p_w_recharge_success1 = 2131821375;

    public static final int p_w_req_param_error = 2131821377;

    public static final int p_w_reset_lock = 2131821378;

    public static final int p_w_reset_pwd = 2131821379;

    public static final int p_w_reset_pwd_notice = 2131821380;

    /**
     * The ordinal fields are split across prefixes: p_first_num sits in the p_ block at
     * 2131821189, while this field and p_w_third_num sit in the wallet block.
     */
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

    public static final int p_w_send_msg_to = 2131821395;

    public static final int p_w_set_fail = 2131821396;

    public static final int p_w_set_new_pwd = 2131821397;

    public static final int p_w_set_pay_pwd_notice = 2131821398;

    public static final int p_w_set_pay_pwd_tip = 2131821399;

    public static final int p_w_set_pwd = 2131821400;

    public static final int p_w_set_pwd_tip = 2131821401;

    /**
     * The set_pwd_tip variants (p_w_set_pwd_tip, p_w_set_pwd_tip2, p_w_set_pwd_tip_btn) are
     * consecutive values, 2131821401 to 2131821403.
     */
    public static final int p_w_set_pwd_tip2 = 2131821402;

    public static final int p_w_set_pwd_tip_btn = 2131821403;

    public static final int p_w_sure = 2131821405;

    public static final int p_w_tel_num = 2131821406;

    /**
     * p_w_tel_num, p_w_telphone and p_w_telphone_hint are three separate entries at 2131821406 to
     * 2131821408.
     */
    public static final int p_w_telphone = 2131821407;

    public static final int p_w_telphone_hint = 2131821408;

    public static final int p_w_third_num = 2131821409;

    public static final int p_w_unbind_bank_card = 2131821411;

    public static final int p_w_unbind_bank_card_notice = 2131821412;

    public static final int p_w_unset = 2131821413;

    public static final int p_w_unsupport_transaction = 2131821414;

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

    /**
     * p_w_verify_tel and p_w_verify_tel1 differ by one and refer to different entries.
     */
    public static final int p_w_verify_tel1 = 2131821429;

    public static final int p_w_wallet_protocol = 2131821430;

    /**
     * Between p_w_wallet_protocol at 2131821430 and this field at 2131821445, fourteen values
     * belong to no field in this class.
     */
    public static final int p_w_write_content = 2131821445;

    /**
     * This field uses the p_we_ prefix but sits inside the WALLET markers, which are only
     * comments.
     */
    public static final int p_we_send_msg_to_your_phone = 2131821449;

    /**
     * WALLET END
     */

    /*************************project(p_)*****************************/

    /*************************library(pull_to_refresh_)*****************************/
    public static final int pull_to_refresh_complete_label = 2131822230;

    /**
     * The seven pull_to_refresh_ labels take contiguous values from 2131822230 to 2131822236, well
     * above the wallet block.
     */
    public static final int pull_to_refresh_fail_label = 2131822231;

    public static final int pull_to_refresh_from_bottom_pull_label = 2131822232;

    /**
     * The from_bottom pull and release labels are fields of their own, separate from the plain
     * pull and release labels below.
     */
    public static final int pull_to_refresh_from_bottom_release_label = 2131822233;

    public static final int pull_to_refresh_pull_label = 2131822234;

    public static final int pull_to_refresh_refreshing_label = 2131822235;

    /**
     * The release label closes the pull_to_refresh_ run at 2131822236.
     */
    public static final int pull_to_refresh_release_label = 2131822236;

    /*************************library(pull_to_refresh_)*****************************/

    /*************************project(qy_)*****************************/
    public static final int qy_w_bank_num_too_long = 2131822239;

    /**
     * The qy_w_ block runs contiguously from 2131822239 to 2131822247. 2131822237 and 2131822238,
     * just after the pull_to_refresh_ run, belong to no field here.
     */
    public static final int qy_w_bankcardscan_align_hint = 2131822240;

    public static final int qy_w_bankcardscan_capture_title = 2131822241;

    public static final int qy_w_bankcardscan_network_failed = 2131822242;

    public static final int qy_w_bankcardscan_owner_hint_fmt = 2131822243;

    /**
     * This field and its bankcardscan neighbours continue the same unbroken qy_w_ run, one value
     * apart.
     */
    public static final int qy_w_bankcardscan_permission_denied = 2131822244;

    public static final int qy_w_bankcardscan_result_hint = 2131822245;

    public static final int qy_w_bankcardscan_result_title = 2131822246;

    /**
     * At 2131822247 this is the highest value in the class.
     */
    public static final int qy_w_security_setting = 2131822247;
    /*************************project(qy_)*****************************/

}
