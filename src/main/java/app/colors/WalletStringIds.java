/*
 * Holds a long list of int identifiers as public static final fields of one final class with no
 * methods, so callers read them directly as WalletStringIds.name. There are two kinds of field.
 * Most get a literal on their declaration and are compile-time constants. The rest are declared
 * blank and get their value once in the static initializer at the end. The two kinds behave
 * differently for callers, so moving a field between them changes behaviour. Nothing changes after
 * class initialization, and the only ordering is the JVM's own initialization on first access to a
 * blank field.
 */
package app.colors;

/**
* <p>
* 钱包框架字符串常量
*/

public final class WalletStringIds {
	/**
	 * Blank final: its value, 2131820940, is set in the static block. Because of that it is not a
	 * constant variable. It cannot appear as a switch case label or an annotation value, and
	 * reading it from another class goes through a real field access that first triggers this
	 * class's initialization.
	 */
	public static final int f_plus_withdraw_title;//钱包提现
	/**
	 * Declared with a literal, so this is a compile-time constant. The compiler copies 2131820928
	 * into every class that reads it. Changing the number here has no effect on those classes
	 * until they are recompiled too.
	 */
	public static final int f_plus_home_title =  2131820928;//钱包首页标题

	/**
	 * These three inline values (922, 915, 918 after the common 21318209 prefix) interleave with
	 * blank fields set in the static block, such as f_p_loading_text_validate at 916 and
	 * f_p_lock_tip at 917. Any new number in this range must be checked against both places.
	 */
	public static final int f_p_trade_title =  2131820922;//交易记录
	public static final int f_p_interest_title =  2131820915;
	public static final int f_p_profit_title =  2131820918;

	/**
	 * The recharge and withdraw result dialogs each get their own right-hand id (920 and 927).
	 * Only one left-hand id, at 921, is declared, so changing its value moves the left text for
	 * both.
	 */
	public static final int f_p_recharge_result_dialog_right =  2131820920;
	public static final int f_p_withdraw_result_dialog_right = 2131820927;
	public static final int f_p_result_dialog_left = 2131820921; //充值或者提现结果页左侧弹框

	/**
	 * The bonus button pair is assigned 909 and 910 in the static block, next to each other and in
	 * left/right order.
	 */
	public static final int f_p_bouns_left_btn_text;  //领取加币left 按钮
	public static final int f_p_bouns_right_btn_text; //领取加币t按钮
	public static final int f_p_lock_tip; //加币理财到期锁仓文字
	/**
	 * The four pop item fields get 930, 932, 931 and 929 for one, two, three and foure. The static
	 * block assigns them in alphabetical order of name, so sorting by id gives foure, one, three,
	 * two, not the item order.
	 */
	public static final int f_plus_more_right_pop_item_one;  //更多箭头弹框item1
	public static final int f_plus_more_right_pop_item_two;  //更多箭头弹框item2
	public static final int f_plus_more_right_pop_item_three;  //更多箭头弹框item3
	public static final int f_plus_more_right_pop_item_foure;  //更多箭头弹框item4

	/**
	 * The three calculate fields get 937 (fail), 936 (again) and 938 (calculating). Their numeric
	 * order does not match the order in which they are declared.
	 */
	public static final int f_plus_withdraw_calculate_fail;  //提现 试算失败文案
	public static final int f_plus_withdraw_again_calculate;  //提现 试算再次试算文案
	public static final int f_plus_withdraw_calculating;  //提现 试算中文案
	/**
	 * This is a compile-time constant at 2131820939. It sits between f_plus_withdraw_calculating
	 * (938) and f_plus_withdraw_title (940), which are both set in the static block.
	 */
	public static final int f_plus_withdraw_take_out_all = 2131820939;

	/**
	 * Blank final, set to 2131820916 below, so it is read at run time rather than inlined.
	 */
	public static final int f_p_loading_text_validate;
	public static final int f_p_empty_tips;  //暂无数据

	/**
	 * Blank final, assigned 2131820919 in the static block. That value fills the gap between the
	 * inline f_p_profit_title (918) and f_p_recharge_result_dialog_right (920).
	 */
	public static final int f_p_recharge_in;  //加币理财转入

	public static final int f_p_auth_title; //实名认证

	/**
	 * Confirm is 924 and cancel is 923, so the cancel id is the lower of the pair.
	 */
	public static final int f_p_upload_tips_dialog_confirm; //实名认证上传照片
	public static final int f_p_upload_tips_dialog_cancel; //k暂不上传
	public static final int f_p_upload_tips_title;
	public static final int f_p_uploadidcard_title;
	public static final int f_p_detail_title; //交易详情
	public static final int f_p_home_mask_title;
	/**
	 * f_goon_take_out is 907 and f_donot_take_out is 906. The similarly named p_goon_take_out
	 * (2131821193) and p_donot_take_out (2131821186) further down are separate ids, so editing one
	 * pair leaves the other untouched.
	 */
	public static final int f_goon_take_out; //继续提现
	public static final int f_donot_take_out; //暂不提现

	/**
	 * Blank final, set to 2131820913 in the static block.
	 */
	public static final int f_p_history_trade_title; //历史交易记录




	/**
	 * The right field is 935 and the left field is 934. Both are assigned in the static block
	 * rather than here.
	 */
	public static final int f_plus_update_verifty_dialog_right; //激活弹窗去激活
	public static final int f_plus_update_verifty_dialog_left; //激活弹窗暂不激活

	/**
	 * Blank final, assigned 2131820933.
	 */
	public static final int f_plus_recharge_withdraw_protocol;  //协议


	/**
	 * APP名称（显示）
	 */
	public static final int app_name =  2131820632;
	
	/**
	 * Starts a run of consecutive values from 2131820845 up to f_c_wrapp_line_flag at 2131820905.
	 * The blank fields in this group, such as f_c_authenticate_binding_bank at 847, fill exactly
	 * the gaps left by the inline ones, so every number in that run is already taken.
	 */
	public static final int f_b_app_name =  2131820845;
	public static final int f_c_authenticate_bank_card_list = 2131820846;
	/**
	 * Blank final; its static-block value, 847, lies between f_c_authenticate_bank_card_list (846)
	 * and f_c_authenticate_binding_desc (848).
	 */
	public static final int f_c_authenticate_binding_bank;
	public static final int f_c_authenticate_binding_desc = 2131820848;
	public static final int f_c_authenticate_build_account = 2131820849;
	public static final int f_c_authenticate_build_help = 2131820850;
	public static final int f_c_authenticate_check_bank_list = 2131820851;
	public static final int f_c_authenticate_idcard_distinguish = 2131820852;
	public static final int f_c_authenticate_idcard_hint = 2131820853;
	public static final int f_c_authenticate_idcard_num = 2131820854;
	/**
	 * Blank final, assigned 855 in the static block, between f_c_authenticate_idcard_num (854) and
	 * f_c_authenticate_name_dialog_cancel (856).
	 */
	public static final int f_c_authenticate_idcard_solving;
	public static final int f_c_authenticate_name_dialog_cancel = 2131820856;
	public static final int f_c_authenticate_name_dialog_login = 2131820857;
	public static final int f_c_authenticate_name_hint = 2131820858;
	public static final int f_c_authenticate_name_idcard_error = 2131820859;
	/**
	 * Both protocol fields are blank finals, assigned 860 and 861 in the static block.
	 */
	public static final int f_c_authenticate_name_idcard_protocol;
	public static final int f_c_authenticate_name_idcard_protocol2;
	public static final int f_c_authenticate_name_info_title = 2131820862;
	public static final int f_c_authenticate_name_top = 2131820863;
	public static final int f_c_authenticate_num_1 = 2131820864;
	public static final int f_c_authenticate_num_2 = 2131820865;
	public static final int f_c_authenticate_step_bottom = 2131820866;
	public static final int f_c_authenticate_step_name = 2131820867;
	/**
	 * Blank final at 868. It cannot be used as a switch case label, unlike its inline neighbours.
	 */
	public static final int f_c_bank_code;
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
	 * Blank final at 888, completing the run of idcard values from 877 to 890.
	 */
	public static final int f_c_idcard_server_error;
	public static final int f_c_idcard_splash_tips = 2131820889;
	public static final int f_c_idcard_undistinguish_tips = 2131820890;
	public static final int f_c_input_bank_code = 2131820891;
	/**
	 * Blank final at 892. f_c_send_sms_desc on a later line is likewise set in the static block,
	 * at 899.
	 */
	public static final int f_c_loading_tips_one;
	public static final int f_c_mobile_code = 2131820893;
	public static final int f_c_mobile_number = 2131820894;
	public static final int f_c_modify = 2131820895;
	public static final int f_c_name_authenticate_protocol = 2131820896;
	public static final int f_c_re_get = 2131820897;
	public static final int f_c_security_tips = 2131820898;
	public static final int f_c_send_sms_desc;
	public static final int f_c_sms_out_date_re_try = 2131820900;
	public static final int f_c_sure = 2131820901;
	public static final int f_c_time_re_get = 2131820902;
	public static final int f_c_upload_id_card = 2131820903;
	public static final int f_c_use_bind_bank = 2131820904;
	public static final int f_c_wrapp_line_flag = 2131820905;
	/**
	 * These two values, 2131821056 and 2131821024, lie outside the runs used by the surrounding
	 * f_c_ and p_ fields.
	 */
	public static final int loading_data = 2131821056;
	public static final int hello_blank_fragment = 2131821024;
	
	/**
	 * ----------------------------------------------钱包常量-------------------------------------------------------
	 */
	public static final int p_web_url_error = 2131821450;
	/**
	 * The time-unit ids are not in unit order. Minute is 1206, hour 1195, day 1182, month 1207,
	 * week 1451 and year 1455, so a unit's size cannot be computed from its id.
	 */
	public static final int p_min = 2131821206;
	public static final int p_hour = 2131821195;
	public static final int p_day = 2131821182;
	public static final int p_month = 2131821207;
	public static final int p_week = 2131821451;
	public static final int p_year = 2131821455;
	/**
	 * Blank final at 2131821437. It sits between the inline p_w_withdraw_available_amount_putIn
	 * (1438) and p_w_withdraw_amount_putIn (1435) ranges of the withdraw group.
	 */
	public static final int p_w_withdraw_amount_tip;

	/**
	 * Blank final, assigned 2131821394 in the static block.
	 */
	public static final int p_w_send_bank_phone_sms;
	/**
	 * The nine qy_w_ fields cover 2131822239 to 2131822247 with no gaps, though their declaration
	 * order differs from their numeric order.
	 */
	public static final int qy_w_security_setting = 2131822247;
	public static final int qy_w_bank_num_too_long = 2131822239;
	public static final int qy_w_bankcardscan_capture_title = 2131822241;
	public static final int qy_w_bankcardscan_align_hint = 2131822240;
	public static final int qy_w_bankcardscan_owner_hint_fmt = 2131822243;
	public static final int qy_w_bankcardscan_network_failed = 2131822242;
	public static final int qy_w_bankcardscan_result_title = 2131822246;
	public static final int qy_w_bankcardscan_result_hint = 2131822245;
	public static final int qy_w_bankcardscan_permission_denied = 2131822244;

	/**
	 * The seven pull-to-refresh fields run from 2131822230 to 2131822236, each value once and in
	 * declaration order.
	 */
	public static final int pull_to_refresh_complete_label = 2131822230;
	public static final int pull_to_refresh_fail_label = 2131822231;
	public static final int pull_to_refresh_from_bottom_pull_label = 2131822232;
	public static final int pull_to_refresh_from_bottom_release_label = 2131822233;
	public static final int pull_to_refresh_pull_label = 2131822234;
	public static final int pull_to_refresh_refreshing_label = 2131822235;
	public static final int pull_to_refresh_release_label = 2131822236;

	//------------------------------------------加币理财----------------------------------------------------------------
	public static final int w_plus_account_info = 2131822475;

	/**
	 * Together with w_plus_account_info above, the w_plus_ fields fill 2131822475 to 2131822486,
	 * twelve consecutive values in shuffled declaration order.
	 */
	public static final int w_plus_record = 2131822482;
	public static final int w_plus_account_record = 2131822476;
	public static final int w_plus_profit_record = 2131822481;
	public static final int w_plus_balance_record = 2131822477;

	public static final int w_plus_balance_str = 2131822479;

	public static final int w_plus_introduce = 2131822480;
	public static final int w_plus_sms_content = 2131822483;

	public static final int w_plus_balance_reset = 2131822478;
	public static final int w_plus_user_un_shared = 2131822486;
	public static final int w_plus_user_shared = 2131822485;
	public static final int w_plus_user_get_profit = 2131822484;

	/**
	 * These two continue the f_s_primary_account_dalog run below (941 to 950) as 951 and 952,
	 * making twelve consecutive values.
	 */
	public static final int f_s_server_error = 2131820951;
	public static final int f_s_verify_pwd_title_one = 2131820952;
	public static final int p_w_withdraw_amount = 2131821433;
	public static final int p_w_withdraw_amount_putIn = 2131821435;
	public static final int p_w_withdraw_available_amount_putIn = 2131821438;
	/**
	 * Blank final, assigned 2131821204 in the static block.
	 */
	public static final int p_loading_data_not_network;
	public static final int p_vip_paysubmit = 2131821245;
	public static final int p_bank_num_wrong = 2131821175;
	public static final int p_w_id_num_hint = 2131821321;
	public static final int p_w_verify_id = 2131821425;
	public static final int p_w_user_name = 2131821416;
	public static final int p_w_user_name_hint = 2131821417;
	public static final int p_w_pwd_not_enough = 2131821360;
	public static final int p_w_withdraw_success = 2131821443;
	public static final int p_w_retrieve_pwd = 2131821381;
	public static final int p_w_pay_pwd = 2131821353;
	public static final int p_w_dialog_pay_cancel_msg = 2131821292;
	public static final int p_w_pwd_modify_success_notice = 2131821359;
	public static final int p_w_input_pwd1 = 2131821329;
	public static final int p_w_modify_pay_pwd = 2131821344;
	public static final int p_w_verify_old_pwd = 2131821427;
	public static final int p_w_reinput = 2131821376;
	public static final int p_w_bind_success = 2131821275;
	/**
	 * The ten primary account dialog fields take 941 to 950 with no gaps. The left buttons are the
	 * two lowest (941, 942) and the right buttons come next (943 to 946).
	 */
	public static final int f_s_primary_account_dalog_close_tip = 2131820947;
	public static final int f_s_primary_account_dalog_open_tip = 2131820948;
	public static final int f_s_primary_account_dalog_btn_right = 2131820943;
	public static final int f_s_primary_account_dalog_btn_right2 = 2131820944;
	public static final int f_s_primary_account_dalog_btn_right3 = 2131820945;
	public static final int f_s_primary_account_dalog_btn_right4 = 2131820946;
	public static final int f_s_primary_account_dalog_btn_left = 2131820941;
	public static final int f_s_primary_account_dalog_btn_left2 = 2131820942;
	public static final int f_s_primary_account_dalog_unbind_tip = 2131820949;
	public static final int f_s_primary_account_dalog_unsetpwd_tip = 2131820950;


	/**
	 * Inline constants in the 21312211xx–21312212xx range. The static block fills gaps in this
	 * range too, for example p_deposit at 1183 to 1185 between p_free_credit_new (1191) and
	 * p_complete (1180).
	 */
	public static final int p_exchange = 2131821188;
	public static final int p_complete = 2131821180;
	public static final int p_reserve_telephone_num = 2131821232;
	public static final int p_telephone_num_instructions = 2131821241;
	public static final int p_name_instructions = 2131821209;
	public static final int p_vip_month_xingyongka_pay = 2131821244;
	public static final int p_plus_recharge_next_btn = 2131821222;
	public static final int p_update_telephone_num = 2131821243;

	public static final int p_qd_qd = 2131821231;
	public static final int p_cur_user_account = 2131821181;
	public static final int p_month_count = 2131821208;
	public static final int p_ensure_account_safe = 2131821187;
	public static final int p_ok = 2131821212;
	public static final int p_free_credit = 2131821190;
	public static final int p_free_credit_new = 2131821191;
	public static final int p_bind_card_success = 2131821177;
	/**
	 * p_take_all (1240) is a different id from f_plus_withdraw_take_out_all (939), even though the
	 * names overlap.
	 */
	public static final int p_take_all = 2131821240;
	/**
	 * p_know (1201) and p_i_know (1196) are two separate ids.
	 */
	public static final int p_know = 2131821201;
	public static final int p_i_know = 2131821196;
	public static final int p_pay_success = 2131821217;
	public static final int p_return = 2131821233;
	public static final int p_cancel = 2131821178;
	public static final int p_donot_take_out = 2131821186;
	public static final int p_goon_take_out = 2131821193;
	public static final int p_bind_card_of_yourself = 2131821176;
	public static final int p_network_error = 2131821210;
	public static final int p_getdata_error = 2131821192;
	public static final int p_send_msg_and_write_it = 2131821236;
	public static final int p_we_send_msg_to_your_phone = 2131821449;
	public static final int p_pay_sms_getcode_error = 2131821215;
	public static final int p_pay_sms_getcode_phone_info = 2131821216;
	public static final int p_pay_title = 2131821218;
	public static final int p_input_msg_code = 2131821198;
	public static final int p_input_msg_code_2_hint = 2131821199;

	public static final int p_close = 2131821179;
	public static final int p_first_num = 2131821189;
	/**
	 * The first, second and third number fields use 1189, 1382 and 1409, which are not
	 * consecutive.
	 */
	public static final int p_w_second_num = 2131821382;
	public static final int p_w_third_num = 2131821409;
	public static final int p_sec = 2131821235;
	public static final int p_bank_card_security_notice = 2131821174;

	/**
	 * The four webview ssl dialog fields cover 1227 to 1230. Message is the lowest and title the
	 * highest.
	 */
	public static final int p_process_webview_ssl_dialog_title = 2131821230;
	public static final int p_process_webview_ssl_dialog_message = 2131821227;
	public static final int p_process_webview_ssl_dialog_positive_btn = 2131821229;
	public static final int p_process_webview_ssl_dialog_negative_btn = 2131821228;
	public static final int p_rmb_yuan = 2131821234;

	/**
	 * --------------------------------常量-------------start-----------------
	 */
	public static final int p_w_unsupport_transaction = 2131821414;
	/**
	 * Inline constant. This group, and the next one, mixes inline fields with blank ones such as
	 * p_w_input_pwd_again further down.
	 */
	public static final int p_w_select_protocol = 2131821393;
	public static final int p_w_i_agree = 2131821319;
	public static final int p_w_bank_protocol = 2131821272;
	public static final int p_w_input_bank_card_num = 2131821322;
	public static final int p_w_tel_num = 2131821406;
	public static final int p_w_get_msg_code = 2131821313;
	public static final int p_w_bind_card_continue = 2131821274;
	public static final int p_w_complete_security_info = 2131821285;
	public static final int p_w_security_pay = 2131821386;
	public static final int p_w_input_pwd = 2131821328;
	/**
	 * Blank final at 2131821330, right after the inline p_w_input_pwd1 (1329).
	 */
	public static final int p_w_input_pwd_again;
	public static final int p_w_security_pay_notice = 2131821387;
	public static final int p_w_not_bind_card_notice = 2131821348;

	public static final int p_w_bank_card_number = 2131821269;
	public static final int p_w_completion_info_notice = 2131821286;
	public static final int p_w_input_id_info = 2131821325;
	/**
	 * Blank final at 1320, directly below the inline p_w_id_num_hint (1321) declared earlier.
	 */
	public static final int p_w_id_num;
	public static final int p_w_input_real_name = 2131821331;
	public static final int p_w_agree = 2131821260;
	public static final int p_w_user_protocol = 2131821419;
	public static final int p_w_data_format_error = 2131821290;
	public static final int p_w_req_param_error = 2131821377;
	public static final int p_w_my_bank_card = 2131821347;
	public static final int p_w_management = 2131821338;
	public static final int p_w_balance = 2131821262;
	public static final int p_w_loan = 2131821335;
	public static final int p_w_loan_money = 2131821336;
	public static final int p_w_balance_charge = 2131821263;
	public static final int p_w_balance_pay = 2131821265;
	public static final int p_w_loan_protocol = 2131821337;

	public static final int p_w_bank_card_num = 2131821268;
	public static final int p_w_bank_card_type = 2131821270;
	public static final int p_w_validity = 2131821420;
	public static final int p_w_validity_hint = 2131821421;
	public static final int p_w_security_code = 2131821383;
	public static final int p_w_security_code_hint = 2131821384;
	/**
	 * The blank fields from here to p_w_update all receive their values in the static block, from
	 * 1332 to 1418. Each must keep exactly one assignment there.
	 */
	public static final int p_w_user_name_space;
	public static final int p_w_pwd_not_same;
	public static final int p_w_pwd_set;
	public static final int p_w_input_six_pwd;
	public static final int p_w_bank_msg = 2131821271;
	public static final int p_w_debit_card;
	public static final int p_w_choose_bank_card = 2131821282;
	/**
	 * The four p_w_plus_ input fields are assigned 1354 to 1357 in alphabetical order of name, so
	 * card_num, id_num, name, tel_num.
	 */
	public static final int p_w_plus_input_card_num;
	public static final int p_w_plus_input_id_num;
	public static final int p_w_plus_tel_num;
	public static final int p_w_plus_input_name;
	public static final int p_w_re_get;
	public static final int p_w_re_try;

	public static final int p_w_update;

	/**
	 * Inline constants again; this long run of p_w_ values shares the 21312213xx range with the
	 * static-block fields above.
	 */
	public static final int p_w_my_balance = 2131821346;
	public static final int p_w_recharge = 2131821368;
	public static final int p_w_gesture_forget_error_desc = 2131821297;
	public static final int p_w_verify = 2131821422;
	public static final int p_w_security_set_desc = 2131821389;
	public static final int p_w_security_title = 2131821390;
	public static final int p_w_pay_price = 2131821352;
	public static final int p_w_recharge_amount = 2131821369;
	public static final int p_w_recharge_amount1 = 2131821370;
	public static final int p_w_recharge_success = 2131821374;
	public static final int p_w_recharge_success1 = 2131821375;
	public static final int p_w_recharge_amount_hint = 2131821371;
	public static final int p_w_recharge_amount_limit_hint = 2131821372;
	public static final int p_w_bind_bank_card_num = 2131821273;
	public static final int p_w_recharge_immediately = 2131821373;
	public static final int p_w_have_no_record = 2131821318;
	public static final int p_w_bind_tel_notice = 2131821277;
	public static final int p_w_unset = 2131821413;
	public static final int p_w_has_set = 2131821316;
	public static final int p_w_balance_record = 2131821266;
	public static final int p_w_balance_details = 2131821264;
	public static final int p_w_gesture_input_error = 2131821300;
	public static final int p_w_gesture_has_opened = 2131821299;
	public static final int p_w_go_to_set = 2131821314;
	public static final int p_w_unbind_bank_card = 2131821411;
	public static final int p_w_continue_set = 2131821287;
	public static final int p_w_reset_lock = 2131821378;
	public static final int p_w_wallet_protocol = 2131821430;
	public static final int p_w_verify_tel = 2131821428;
	public static final int p_w_verify_tel1 = 2131821429;
	public static final int p_w_choose_debit_card = 2131821284;
	public static final int p_w_ensure_cancel = 2131821293;
	public static final int p_w_cancel_pay_pwd = 2131821279;
	public static final int p_w_cancel_set_pay_pwd = 2131821280;
	public static final int p_w_forget_pwd = 2131821296;
	public static final int p_w_current_tel = 2131821289;
	public static final int p_w_current_accout = 2131821288;
	public static final int p_w_send_msg_to = 2131821395;
	public static final int p_w_msg_code = 2131821345;
	public static final int p_w_sure = 2131821405;
	public static final int p_w_bind_tel_prompt = 2131821278;
	public static final int p_w_input_correct_tel = 2131821324;
	public static final int p_w_input_tel = 2131821333;
	public static final int p_w_plus_title = 2131821358;
	public static final int p_w_set_pwd = 2131821400;
	public static final int p_w_reset_pwd = 2131821379;
	public static final int p_w_reset_pwd_notice = 2131821380;
	public static final int p_w_forget_lock = 2131821295;
	public static final int p_w_support_bank_list = 2131821404;
	public static final int p_w_input_tel_num = 2131821334;
	public static final int p_w_set_pwd_tip = 2131821401;
	public static final int p_w_set_pwd_tip_btn = 2131821403;
	public static final int p_w_bank_card = 2131821267;

	public static final int p_w_exceed_maximum_amount = 2131821294;
	public static final int p_w_rechange = 2131821367;
	public static final int p_w_not_support_credit_notice = 2131821350;
	public static final int p_w_not_set_pay_passport_tips = 2131821349;

	/**
	 * Blank final at 2131821363, between p_w_pwd_set (1362) and p_w_re_get (1364), which are also
	 * static-block fields.
	 */
	public static final int p_w_pwd_set_success_notice;
	public static final int p_w_set_pay_pwd_notice = 2131821398;
	public static final int p_w_bind_tel = 2131821276;
	public static final int p_w_modify_gesture_lock = 2131821339;
	public static final int p_w_modify_gesture_lock_title = 2131821343;
	public static final int p_w_transaction_record = 2131821410;
	public static final int p_w_gesture_modify_title = 2131821306;
	public static final int p_w_input_input_more_than_zero = 2131821326;
	public static final int p_w_set_pay_pwd_tip = 2131821399;
	public static final int p_w_has_refund = 2131821315;
	public static final int p_w_withdraw_all_charges = 2131821432;
	public static final int p_w_pay_off_price = 2131821351;
	public static final int p_w_unbind_bank_card_notice = 2131821412;
	public static final int p_w_verify_bank_card_num = 2131821423;
	public static final int p_w_set_new_pwd = 2131821397;
	public static final int p_w_set_fail = 2131821396;
	public static final int p_w_gesture_set_pic = 2131821310;
	public static final int p_w_verify_card_info = 2131821424;
	public static final int p_w_verify_msg = 2131821426;
	public static final int p_w_input_card_info_notice = 2131821323;
	public static final int p_w_security_permission_set = 2131821388;
	public static final int p_w_real_name_info = 2131821366;
	public static final int p_w_add_bank_card = 2131821257;
	public static final int p_w_modify_gesture_lock_set = 2131821340;
	public static final int p_w_choose_card = 2131821283;
	public static final int p_w_security_wallet_lock_desc = 2131821391;
	public static final int p_w_gesture_lock_desc = 2131821303;
	public static final int p_w_modify_gesture_lock_set_success = 2131821342;
	public static final int p_w_security_wallet_lock_title = 2131821392;
	public static final int p_w_add_your_card = 2131821259;
	public static final int p_w_gesture_go_to_open = 2131821298;
	public static final int p_w_gesture_lock_close = 2131821302;
	public static final int p_w_gesture_lock_open = 2131821304;
	public static final int p_w_add_debit_card = 2131821258;
	public static final int p_w_have_no_details = 2131821317;
	public static final int p_w_telphone = 2131821407;
	/**
	 * Blank final at 2131821408, directly after the inline p_w_telphone (1407).
	 */
	public static final int p_w_telphone_hint;
	public static final int p_w_security_info = 2131821385;
	public static final int p_w_set_pwd_tip2 = 2131821402;
	public static final int p_w_apply_withdraw_success = 2131821261;
	public static final int p_w_card_has_sign = 2131821281;
	public static final int p_w_gesture_input_error_desc = 2131821301;
	public static final int p_w_modify_gesture_lock_set_fail = 2131821341;
	public static final int p_w_gesture_set_error = 2131821309;
	public static final int p_w_gesture_modify = 2131821305;
	/**
	 * Inline constants at 1448 and 1447; vern has the higher value.
	 */
	public static final int p_wallet_vern = 2131821448;
	public static final int p_wallet_verc = 2131821447;

	public static final int p_w_gesture_set_diff = 2131821308;

	public static final int p_w_input_original_pwd = 2131821327;
	public static final int p_w_gesture_set_success = 2131821311;
	public static final int p_w_write_content = 2131821445;

	public static final int p_w_gesture_set_again = 2131821307;
	public static final int p_w_yuan = 2131821446;

	/**
	 * The withdraw fields here use values from 1431 to 1444. The static-block
	 * p_w_withdraw_amount_tip (1437) fills one of the gaps.
	 */
	public static final int p_w_withdraw = 2131821431;
	public static final int p_w_withdraw_to = 2131821444;
	public static final int p_w_withdraw_amount_small = 2131821436;
	public static final int p_w_withdraw_result_cash = 2131821440;
	public static final int p_w_withdraw_result_to_card = 2131821442;
	public static final int p_w_withdraw_result_time_notice = 2131821441;

	public static final int p_w_gesture_set_title = 2131821312;
	/**
	 * Both are blank finals, assigned 1194 and 1203 in the static block.
	 */
	public static final int p_have_no_service;
	public static final int p_loading_data_fail;

	/**
	 * Inline constants at 1439 and 1434, inside the same withdraw range as the fields above.
	 */
	public static final int p_w_withdraw_balance = 2131821439;
	public static final int p_w_withdraw_amount_big = 2131821434;


	/**
	 * The seven subtitle and title fields are blank finals assigned 1219 to 1226. The inline
	 * p_plus_recharge_next_btn (1222) sits in the middle of that range.
	 */
	public static final int p_plus_recharge_title;
	public static final int p_plus_recharge_account_subtitle;
	public static final int p_plus_recharge_money_count_subtitle;
	public static final int p_plus_recharge_from_bank_subtitle;
	public static final int p_plus_withdraw_account_subtitle;
	public static final int p_plus_withdraw_money_count_subtitle;
	public static final int p_plus_withdraw_from_bank_subtitle;

	/**
	 * The three p_set_pwd_hint fields are 1237, 1238 and 1239. Only hint1 is an inline constant;
	 * hint0 and hint2 are set in the static block.
	 */
	public static final int p_set_pwd_hint0;
	public static final int p_id_no_wrong;
	public static final int p_deposit;
	public static final int p_deposit_bank_name;
	public static final int p_deposit_money;
	public static final int p_withdraw;
	public static final int p_withdraw_bank_name;
	public static final int p_withdraw_money;
	/**
	 * Blank finals; the limit fields get 1213 and 1214 and p_last_money gets 1202.
	 */
	public static final int p_oneday_exchange_limit;
	public static final int p_last_money;
	public static final int p_over_single_limit;
	public static final int p_set_pwd_hint1 = 2131821238;
	public static final int p_set_pwd_hint2;

	/**
	 * The eleven logintype fields cover 2131821246 to 2131821256 with no gaps, assigned in
	 * alphabetical order of the suffix, from baidu at 1246 to zhifubao at 1256.
	 */
	public static final int p_vip_userinfo_logintype_zhifubao = 2131821256;

	public static final int p_vip_userinfo_logintype_weixin = 2131821254;
	public static final int p_vip_userinfo_logintype_qq = 2131821250;
	public static final int p_vip_userinfo_logintype_qy = 2131821251;
	public static final int p_vip_userinfo_logintype_sina = 2131821253;
	public static final int p_vip_userinfo_logintype_renren = 2131821252;
	public static final int p_vip_userinfo_logintype_facebook = 2131821247;
	public static final int p_vip_userinfo_logintype_google = 2131821248;
	public static final int p_vip_userinfo_logintype_baidu = 2131821246;
	public static final int p_vip_userinfo_logintype_huawei = 2131821249;
	public static final int p_vip_userinfo_logintype_xiaomi = 2131821255;

	/**
	 * Blank final at 2131821200, just after the inline p_input_msg_code_2_hint (1199).
	 */
	public static final int p_input_msg_code_3;


	/**
	 * Blank finals set to 1211 and 1242 in the static block.
	 */
	public static final int p_next_step;
	public static final int p_try_again;

	static {
		// Runs once, when the class is first initialized. Java requires each blank final above to
		// be assigned exactly once here. A missing line or a duplicate one is a compile error.
		// Assignments are listed in ascending value and alphabetical name order, but each is a
		// plain literal, so their order has no effect.
		f_c_authenticate_binding_bank = 2131820847;
		f_c_authenticate_idcard_solving = 2131820855;
		f_c_authenticate_name_idcard_protocol = 2131820860;
		f_c_authenticate_name_idcard_protocol2 = 2131820861;
		f_c_bank_code = 2131820868;
		f_c_idcard_server_error = 2131820888;
		f_c_loading_tips_one = 2131820892;
		f_c_send_sms_desc = 2131820899;
		f_donot_take_out = 2131820906;
		f_goon_take_out = 2131820907;
		f_p_auth_title = 2131820908;
		f_p_bouns_left_btn_text = 2131820909;
		f_p_bouns_right_btn_text = 2131820910;
		f_p_detail_title = 2131820911;
		f_p_empty_tips = 2131820912;
		f_p_history_trade_title = 2131820913;
		f_p_home_mask_title = 2131820914;
		f_p_loading_text_validate = 2131820916;
		f_p_lock_tip = 2131820917;
		f_p_recharge_in = 2131820919;
		f_p_upload_tips_dialog_cancel = 2131820923;
		f_p_upload_tips_dialog_confirm = 2131820924;
		f_p_upload_tips_title = 2131820925;
		f_p_uploadidcard_title = 2131820926;
		f_plus_more_right_pop_item_foure = 2131820929;
		f_plus_more_right_pop_item_one = 2131820930;
		f_plus_more_right_pop_item_three = 2131820931;
		f_plus_more_right_pop_item_two = 2131820932;
		f_plus_recharge_withdraw_protocol = 2131820933;
		f_plus_update_verifty_dialog_left = 2131820934;
		f_plus_update_verifty_dialog_right = 2131820935;
		f_plus_withdraw_again_calculate = 2131820936;
		f_plus_withdraw_calculate_fail = 2131820937;
		f_plus_withdraw_calculating = 2131820938;
		f_plus_withdraw_title = 2131820940;
		// From here the p_ blank fields are assigned, again in name order, starting at 1183 and
		// ending with p_withdraw_money at 1454.
		p_deposit = 2131821183;
		p_deposit_bank_name = 2131821184;
		p_deposit_money = 2131821185;
		p_have_no_service = 2131821194;
		p_id_no_wrong = 2131821197;
		p_input_msg_code_3 = 2131821200;
		p_last_money = 2131821202;
		p_loading_data_fail = 2131821203;
		p_loading_data_not_network = 2131821204;
		p_next_step = 2131821211;
		p_oneday_exchange_limit = 2131821213;
		p_over_single_limit = 2131821214;
		p_plus_recharge_account_subtitle = 2131821219;
		p_plus_recharge_from_bank_subtitle = 2131821220;
		p_plus_recharge_money_count_subtitle = 2131821221;
		p_plus_recharge_title = 2131821223;
		p_plus_withdraw_account_subtitle = 2131821224;
		p_plus_withdraw_from_bank_subtitle = 2131821225;
		p_plus_withdraw_money_count_subtitle = 2131821226;
		p_set_pwd_hint0 = 2131821237;
		p_set_pwd_hint2 = 2131821239;
		p_try_again = 2131821242;
		// The p_w_ blank fields start here at 1291 and end at p_w_withdraw_amount_tip, 1437.
		p_w_debit_card = 2131821291;
		p_w_id_num = 2131821320;
		p_w_input_pwd_again = 2131821330;
		p_w_input_six_pwd = 2131821332;
		p_w_plus_input_card_num = 2131821354;
		p_w_plus_input_id_num = 2131821355;
		p_w_plus_input_name = 2131821356;
		p_w_plus_tel_num = 2131821357;
		p_w_pwd_not_same = 2131821361;
		p_w_pwd_set = 2131821362;
		p_w_pwd_set_success_notice = 2131821363;
		p_w_re_get = 2131821364;
		p_w_re_try = 2131821365;
		p_w_send_bank_phone_sms = 2131821394;
		p_w_telphone_hint = 2131821408;
		p_w_update = 2131821415;
		p_w_user_name_space = 2131821418;
		p_w_withdraw_amount_tip = 2131821437;
		// Last three assignments, 1452 to 1454. They fall just after p_week (1451) and just before
		// p_year (1455), which are inline constants.
		p_withdraw = 2131821452;
		p_withdraw_bank_name = 2131821453;
		p_withdraw_money = 2131821454;
	}

}
