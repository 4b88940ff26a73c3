/*
 * Binds each text entry name to one fixed int id, as constant int fields with no methods or state.
 * The numbers are compile-time constants that get copied into readers, so those readers must be
 * rebuilt when a value here changes. Every value lies between 2131820632 and 2131822247, a range
 * that shares no number with the values in LayoutIds, ViewIds or the StyleableIds arrays.
 */
package app.res;

/**
 * Fields run in rising value order except where marked below, and no two fields share a number, so
 * an id read back at run time maps to exactly one name here.
 */
public final class StringIds {
    /**
     * app_name (2131820632) and f_b_app_name (2131820845) are separate ids, so code that picks one
     * does not get the text bound to the other.
     */
    public static final int app_name = 2131820632;
    public static final int loading_data = 2131821056;
    public static final int p_cancel = 2131821178;
    public static final int p_close = 2131821179;
    public static final int p_complete = 2131821180;
    public static final int p_cur_user_account = 2131821181;
    public static final int p_day = 2131821182;
    public static final int p_first_num = 2131821189;
    public static final int p_getdata_error = 2131821192;
    public static final int p_hour = 2131821195;
    public static final int p_i_know = 2131821196;
    public static final int p_input_msg_code = 2131821198;
    public static final int p_input_msg_code_2_hint = 2131821199;
    public static final int p_know = 2131821201;
    public static final int p_loading_data_fail = 2131821203;
    public static final int p_loading_data_not_network = 2131821204;
    public static final int p_min = 2131821206;
    public static final int p_month = 2131821207;
    public static final int p_month_count = 2131821208;
    public static final int p_network_error = 2131821210;
    public static final int p_next_step = 2131821211;
    public static final int p_ok = 2131821212;
    public static final int p_pay_sms_getcode_error = 2131821215;
    public static final int p_pay_sms_getcode_phone_info = 2131821216;
    public static final int p_pay_success = 2131821217;
    public static final int p_pay_title = 2131821218;
    public static final int p_process_webview_ssl_dialog_message = 2131821227;
    public static final int p_process_webview_ssl_dialog_negative_btn = 2131821228;
    public static final int p_process_webview_ssl_dialog_positive_btn = 2131821229;
    public static final int p_process_webview_ssl_dialog_title = 2131821230;
    public static final int p_qd_qd = 2131821231;
    public static final int p_return = 2131821233;
    public static final int p_rmb_yuan = 2131821234;
    public static final int p_sec = 2131821235;
    public static final int p_vip_month_xingyongka_pay = 2131821244;
    public static final int p_vip_paysubmit = 2131821245;
    /**
     * The eleven p_vip_userinfo_logintype_ entries run one apart, 2131821246 to 2131821256, in the
     * alphabetical order of their suffixes.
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
    public static final int p_w_bank_card_num = 2131821268;
    public static final int p_w_data_format_error = 2131821290;
    public static final int p_w_debit_card = 2131821291;
    public static final int p_w_id_num = 2131821320;
    public static final int p_w_id_num_hint = 2131821321;
    public static final int p_w_input_bank_card_num = 2131821322;
    public static final int p_w_input_real_name = 2131821331;
    public static final int p_w_input_tel_num = 2131821334;
    public static final int p_w_msg_code = 2131821345;
    public static final int p_w_recharge_success1 = 2131821375;
    public static final int p_w_req_param_error = 2131821377;
    public static final int p_w_second_num = 2131821382;
    public static final int p_w_security_code = 2131821383;
    public static final int p_w_security_code_hint = 2131821384;
    public static final int p_w_security_pay_notice = 2131821387;
    public static final int p_w_telphone = 2131821407;
    public static final int p_w_telphone_hint = 2131821408;
    public static final int p_w_third_num = 2131821409;
    public static final int p_w_user_name = 2131821416;
    public static final int p_w_verify_bank_card_num = 2131821423;
    public static final int p_w_verify_msg = 2131821426;
    public static final int p_web_url_error = 2131821450;
    public static final int p_week = 2131821451;
    public static final int p_year = 2131821455;
    /**
     * The seven pull_to_refresh_ labels hold the consecutive numbers 2131822230 through
     * 2131822236, but nothing here promises that spacing, so refer to each label by its own field
     * rather than offsetting from the first.
     */
    public static final int pull_to_refresh_complete_label = 2131822230;
    public static final int pull_to_refresh_fail_label = 2131822231;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131822232;
    public static final int pull_to_refresh_from_bottom_release_label = 2131822233;
    public static final int pull_to_refresh_pull_label = 2131822234;
    public static final int pull_to_refresh_refreshing_label = 2131822235;
    public static final int pull_to_refresh_release_label = 2131822236;
    public static final int qy_w_bank_num_too_long = 2131822239;
    /**
     * f_b_app_name breaks the rising order: at 2131820845 it is smaller than the 2131822239 just
     * above it, so a field's position in this list says nothing about its relative value.
     */
    public static final int f_b_app_name = 2131820845;
    public static final int qy_w_security_setting = 2131822247;
}
