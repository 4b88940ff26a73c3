/*
 * Gives names fixed integer identifiers, and every value here begins with 0x7f11. The class has no
 * methods and no state beyond these constants. Eight names are blank finals that the static block
 * at the end assigns, and other classes read them from this class at run time. The rest are
 * compile-time constants copied into each class that uses them, so a changed literal reaches those
 * classes only when they are recompiled.
 */
package app.resources;

public final class StringRes {

	public static final int f_b_app_name = 0x7f11012d;

	public static final int loading_data = 0x7f110200;

	public static final int p_cancel = 0x7f11027a;

	public static final int p_close = 0x7f11027b;

	public static final int p_complete = 0x7f11027c;

	public static final int p_cur_user_account = 0x7f11027d;

	public static final int p_day = 0x7f11027e;

	public static final int p_getdata_error = 0x7f110288;

	public static final int p_hour = 0x7f11028b;

	public static final int p_i_know = 0x7f11028c;

	public static final int p_input_msg_code = 0x7f11028e;

	public static final int p_input_msg_code_2_hint = 0x7f11028f;

	public static final int p_know = 0x7f110291;

	/**
	 * This field has no initializer here and gets 0x7f110293 from the static block. Because it is
	 * not a constant expression, it cannot serve as a case label.
	 */
	public static final int p_loading_data_fail;

	public static final int p_loading_data_not_network;

	public static final int p_min = 0x7f110296;

	public static final int p_month = 0x7f110297;

	public static final int p_month_count = 0x7f110298;

	public static final int p_network_error = 0x7f11029a;

	public static final int p_next_step = 0x7f11029b;

	public static final int p_ok = 0x7f11029c;

	public static final int p_pay_sms_getcode_error = 0x7f11029f;

	public static final int p_pay_sms_getcode_phone_info = 0x7f1102a0;

	public static final int p_pay_success = 0x7f1102a1;

	/**
	 * p_pay_title and the four p_process_webview_ssl_dialog fields take values between
	 * p_pay_success (0x7f1102a1) and p_qd_qd (0x7f1102af): 0x7f1102a2 and 0x7f1102ab to
	 * 0x7f1102ae.
	 */
	public static final int p_pay_title;

	public static final int p_process_webview_ssl_dialog_message;

	public static final int p_process_webview_ssl_dialog_negative_btn;

	public static final int p_process_webview_ssl_dialog_positive_btn;

	public static final int p_process_webview_ssl_dialog_title;

	public static final int p_qd_qd = 0x7f1102af;

	public static final int p_return = 0x7f1102b1;

	public static final int p_rmb_yuan = 0x7f1102b2;

	public static final int p_sec = 0x7f1102b3;

	public static final int p_vip_month_xingyongka_pay = 0x7f1102bc;

	public static final int p_vip_paysubmit = 0x7f1102bd;

	public static final int p_vip_userinfo_logintype_baidu = 0x7f1102be;

	public static final int p_vip_userinfo_logintype_facebook = 0x7f1102bf;

	public static final int p_vip_userinfo_logintype_google = 0x7f1102c0;

	public static final int p_vip_userinfo_logintype_huawei = 0x7f1102c1;

	public static final int p_vip_userinfo_logintype_qq = 0x7f1102c2;

	public static final int p_vip_userinfo_logintype_qy = 0x7f1102c3;

	public static final int p_vip_userinfo_logintype_renren = 0x7f1102c4;

	public static final int p_vip_userinfo_logintype_sina = 0x7f1102c5;

	public static final int p_vip_userinfo_logintype_weixin = 0x7f1102c6;

	public static final int p_vip_userinfo_logintype_xiaomi = 0x7f1102c7;

	public static final int p_vip_userinfo_logintype_zhifubao = 0x7f1102c8;

	public static final int p_w_recharge_success1 = 0x7f11033f;

	/**
	 * This field is assigned 0x7f11038a in the static block, one below p_week's 0x7f11038b.
	 */
	public static final int p_web_url_error;

	public static final int p_week = 0x7f11038b;

	public static final int p_year = 0x7f11038f;

	/**
	 * The pull_to_refresh values run one step apart, from 0x7f110696 to 0x7f11069c, in declaration
	 * order.
	 */
	public static final int pull_to_refresh_complete_label = 0x7f110696;

	public static final int pull_to_refresh_fail_label = 0x7f110697;

	public static final int pull_to_refresh_from_bottom_pull_label = 0x7f110698;

	public static final int pull_to_refresh_from_bottom_release_label = 0x7f110699;

	public static final int pull_to_refresh_pull_label = 0x7f11069a;

	public static final int pull_to_refresh_refreshing_label = 0x7f11069b;

	public static final int pull_to_refresh_release_label = 0x7f11069c;

	public static final int qy_w_security_setting = 0x7f1106a7;

	static {
		// This block runs once, during class initialization. Each of the eight blank finals must
		// be assigned exactly once here for the class to compile.
		p_loading_data_fail = 0x7f110293;
		p_loading_data_not_network = 0x7f110294;
		p_pay_title = 0x7f1102a2;
		p_process_webview_ssl_dialog_message = 0x7f1102ab;
		p_process_webview_ssl_dialog_negative_btn = 0x7f1102ac;
		p_process_webview_ssl_dialog_positive_btn = 0x7f1102ad;
		p_process_webview_ssl_dialog_title = 0x7f1102ae;
		p_web_url_error = 0x7f11038a;
	}

}
