/*
 * Gathers identifier numbers into one final class: each public static final int field copies the
 * R.id member spelled exactly like it, so callers can read ViewIds.x wherever they would read
 * R.id.x. There are no methods and no instance state; the only work is the field assignments,
 * which run once, in declaration order, when the class is first initialized. No initializer reads
 * another ViewIds field, so that order never changes a value. After initialization every field is
 * fixed, making the class a read-only table looked up by field name.
 */
package app.resource.ids;

/**
 * ID管理
 */
public final class ViewIds {
    /**
     * Every entry below keeps the same two-part rule: the field name equals the R.id member it
     * reads, letter for letter and case for case. A reader can therefore trace any value to its
     * source by name alone. Because the fields are final, assigning one anywhere else fails to
     * compile.
     */
    public static final int qy_w_loading_rel = R.id.qy_w_loading_rel;
    /**
     * If R.id.p_w_gifts_layout is itself a constant variable, this initializer is a constant
     * expression and the field becomes one too. Callers' compiled code then carries the number
     * inlined, so changing the value means recompiling those callers, not only this class.
     */
    public static final int p_w_gifts_layout = R.id.p_w_gifts_layout;
    public static final int p_w_cycle_indicator = R.id.p_w_cycle_indicator;
    public static final int p_w_banner_root = R.id.p_w_banner_root;
    public static final int p_w_bank_card_rel = R.id.p_w_bank_card_rel;
    public static final int p_w_goloan_rel = R.id.p_w_goloan_rel;
    /**
     * p_w_close_img, p_w_close_or_scan_img, p_w_name_close_img and p_w_id_close_img each read a
     * separate R.id member. Choose among them by the full name, since sharing the word close
     * proves nothing about sharing a value.
     */
    public static final int p_w_close_img = R.id.p_w_close_img;
    public static final int p_w_viewflipper = R.id.p_w_viewflipper;
    public static final int p_w_tel_tv = R.id.p_w_tel_tv;
    public static final int p_w_go_loan = R.id.p_w_go_loan;
    public static final int p_w_complete = R.id.p_w_complete;
    public static final int p_w_card_name_tv = R.id.p_w_card_name_tv;
    public static final int p_w_card_last_num_tv = R.id.p_w_card_last_num_tv;
    /**
     * p_w_interest_rate_value and p_w_interest_rate_value_unit near the end of the class are two
     * fields reading two R.id members. The same pairing holds for p_w_available_credit_value and
     * its _unit entry.
     */
    public static final int p_w_interest_rate_value = R.id.p_w_interest_rate_value;
    public static final int p_w_interest_rate_title = R.id.p_w_interest_rate_title;
    public static final int p_w_bank_card_icon = R.id.p_w_bank_card_icon;
    public static final int p_w_slogans = R.id.p_w_slogans;
    public static final int p_w_available_credit_value = R.id.p_w_available_credit_value;
    public static final int p_w_available_credit_title = R.id.p_w_available_credit_title;
    /**
     * Four entries begin with p_w_loan_dialog_banner: outer_container and inner_container here,
     * the bare banner on the next line, and banner_container near the end. Each reads its own R.id
     * member, so completing the prefix without checking the suffix picks a different source.
     */
    public static final int p_w_loan_dialog_banner_outer_container = R.id.p_w_loan_dialog_banner_outer_container;
    public static final int p_w_loan_dialog_banner_inner_container = R.id.p_w_loan_dialog_banner_inner_container;
    public static final int p_w_loan_dialog_banner = R.id.p_w_loan_dialog_banner;
    public static final int p_w_loan_dialog_button = R.id.p_w_loan_dialog_button;
    public static final int p_w_loan_dialog_close = R.id.p_w_loan_dialog_close;
    public static final int p_w_loan_title_img = R.id.p_w_loan_title_img;
    public static final int p_w_loan_dialog_button_container = R.id.p_w_loan_dialog_button_container;
    public static final int p_w_loan_protocol_tv = R.id.p_w_loan_protocol_tv;
    public static final int p_w_loan_protocol_cb = R.id.p_w_loan_protocol_cb;
    public static final int p_w_loan_tv = R.id.p_w_loan_tv;
    public static final int p_w_left_rel = R.id.p_w_left_rel;
    public static final int p_w_right_rel = R.id.p_w_right_rel;
    public static final int p_w_order_pay = R.id.p_w_order_pay;
    public static final int p_w_order_pname = R.id.p_w_order_pname;
    public static final int p_w_order_pwdforget = R.id.p_w_order_pwdforget;
    public static final int p_w_pwd_layout = R.id.p_w_pwd_layout;
    public static final int p_w_close_or_scan_img = R.id.p_w_close_or_scan_img;
    public static final int p_w_identify_card_layout = R.id.p_w_identify_card_layout;
    public static final int p_w_msg_code = R.id.p_w_msg_code;
    public static final int p_w_msg_action = R.id.p_w_msg_action;
    public static final int p_w_protocol_layout = R.id.p_w_protocol_layout;
    public static final int p_w_input_msg_code_tv = R.id.p_w_input_msg_code_tv;

    /**
     * cancel_btn, cancel_tv a little lower and cancel_button near the end are three distinct
     * fields with three distinct R.id sources. Code that reads one cannot be switched to another
     * by assuming they match.
     */
    public static final int cancel_btn = R.id.cancel_btn;
    public static final int rotate_button = R.id.rotate_button;
    public static final int confirm_button = R.id.confirm_button;
    public static final int cartoon_icon = R.id.cartoon_icon;
    public static final int progressbar = R.id.progressbar;
    /**
     * progress and progressbar read different R.id members even though one name contains the
     * other.
     */
    public static final int progress = R.id.progress;


    /**
     * The blank lines that split the fields into groups mean nothing to the compiler. Moving a
     * field between groups changes no value, while deleting or renaming one breaks every caller
     * that names it.
     */
    public static final int detector_quit = R.id.detector_quit;

    public static final int camera_view = R.id.camera_view;
    public static final int overlay_view = R.id.overlay_view;
    /**
     * box_align_failed, box_align_result, box_align_success and box_align_restart, which sits in
     * the sorted block near the end, share a prefix. Each is an independent constant.
     */
    public static final int box_align_failed = R.id.box_align_failed;
    public static final int box_align_result = R.id.box_align_result;
    public static final int box_align_success = R.id.box_align_success;
    public static final int detector_previewing = R.id.detector_previewing;
    public static final int idcard_lin = R.id.idcard_lin;
    public static final int loadingtext = R.id.loadingtext;

    public static final int square = R.id.square;
    public static final int clamp = R.id.clamp;

    public static final int deliver_line = R.id.deliver_line;


    /**
     * Java field names are case-sensitive, so camelCase names such as leftTextBack and titleView
     * stay exactly as R.id spells them. titleView, title, title_tv and title_text are four
     * separate entries.
     */
    public static final int leftTextBack = R.id.leftTextBack;
    public static final int titleView = R.id.titleView;
    public static final int mask_tv = R.id.mask_tv;

    public static final int phone_custom_toast_text = R.id.phone_custom_toast_text;
    public static final int confirm_tv = R.id.confirm_tv;
    public static final int cancel_tv = R.id.cancel_tv;
    public static final int edit_input = R.id.edit_input;
    public static final int add_txt = R.id.add_txt;
    public static final int edit_end = R.id.edit_end;
    public static final int desc = R.id.desc;
    public static final int first_tv = R.id.first_tv;
    public static final int second_tv = R.id.second_tv;
    public static final int third_tv = R.id.third_tv;
    public static final int set_pwd_btn = R.id.set_pwd_btn;
    /**
     * container and container_rl are separate fields. A lookup on container returns the first one
     * only.
     */
    public static final int container = R.id.container;

    public static final int container_rl = R.id.container_rl;
    public static final int left_button = R.id.left_button;
    public static final int right_button = R.id.right_button;
    public static final int list = R.id.list;
    /**
     * wihte_rel, like splite_line and pullrefrefh_footer_ProgressBar below, must carry exactly the
     * spelling R.id uses. Renaming the R.id member makes this initializer fail to compile.
     * Renaming only the field breaks every caller that reads ViewIds.wihte_rel.
     */
    public static final int wihte_rel = R.id.wihte_rel;
    public static final int suc_icon = R.id.suc_icon;
    public static final int notice_tv = R.id.notice_tv;


    public static final int f_c_circle_loading = R.id.f_c_circle_loading;
    public static final int f_c_title = R.id.f_c_title;


    public static final int check_bank_list = R.id.check_bank_list;
    public static final int lock_sw = R.id.lock_sw;
    public static final int p_w_bind_bank_card_real_name_tv = R.id.p_w_bind_bank_card_real_name_tv;
    public static final int p_w_bind_bank_card_name_tv = R.id.p_w_bind_bank_card_name_tv;
    public static final int p_w_bind_bank_card_num = R.id.p_w_bind_bank_card_num;
    public static final int p_w_bind_bank_card_name = R.id.p_w_bind_bank_card_name;
    public static final int p_w_bind_bank_card_next = R.id.p_w_bind_bank_card_next;
    public static final int p_w_bind_bank_card_name_layout = R.id.p_w_bind_bank_card_name_layout;
    public static final int p_w_bank_card_layout = R.id.p_w_bank_card_layout;
    public static final int p_w_gesture_lock_layout = R.id.p_w_gesture_lock_layout;
    public static final int p_w_gesture_component_title = R.id.p_w_gesture_component_title;
    public static final int p_w_set_desc = R.id.p_w_set_desc;
    public static final int p_w_gesture_title = R.id.p_w_gesture_title;
    public static final int p_w_set_linear = R.id.p_w_set_linear;
    public static final int p_w_selected_icon = R.id.p_w_selected_icon;
    public static final int p_w_add_rel = R.id.p_w_add_rel;
    public static final int p_w_next_tv = R.id.p_w_next_tv;
    /**
     * phoneEmptyText and phone_empty_img near the end differ both in case style and in suffix.
     * Each reads its own R.id member.
     */
    public static final int phoneEmptyText = R.id.phoneEmptyText;
    public static final int splite_line = R.id.splite_line;
    public static final int pay_root_layout = R.id.pay_root_layout;
    public static final int center = R.id.center;
    public static final int p_w_success_tv = R.id.p_w_success_tv;
    public static final int p_w_icon = R.id.p_w_icon;
    public static final int p_w_padding_text_value = R.id.p_w_padding_text_value;
    public static final int p_w_prompt_content = R.id.p_w_prompt_content;
    public static final int p_w_prompt = R.id.p_w_prompt;
    public static final int pullRefresh_content = R.id.pullRefresh_content;
    public static final int pullRefresh_reality_content = R.id.pullRefresh_reality_content;
    public static final int scroll_view = R.id.scroll_view;
    public static final int pullrefrefh_footer_ProgressBar = R.id.pullrefrefh_footer_ProgressBar;
    public static final int pullrefrefh_footer_hint_TextView = R.id.pullrefrefh_footer_hint_TextView;
    public static final int swipe_refresh_widget = R.id.swipe_refresh_widget;
    public static final int p_w_item_left = R.id.p_w_item_left;
    public static final int p_w_item_right = R.id.p_w_item_right;
    public static final int p_w_line_left = R.id.p_w_line_left;
    public static final int content_view = R.id.content_view;
    public static final int bottom_menu_title = R.id.bottom_menu_title;
    public static final int menu_list = R.id.menu_list;
    public static final int bottom_close = R.id.bottom_close;
    public static final int left_bottom_icon = R.id.left_bottom_icon;
    public static final int right_bottom_icon = R.id.right_bottom_icon;
    public static final int f_m_bottom_title = R.id.f_m_bottom_title;
    public static final int display_image_view = R.id.display_image_view;
    public static final int lab_footer = R.id.lab_footer;
    public static final int lab_footer_circle_loading = R.id.lab_footer_circle_loading;
    /**
     * Names that look like a forward action are spread over distinct fields: p_w_next_btn,
     * p_w_next_tv, p_w_msg_next, next_step_btn, next_btn and next_btn_cover. Pick one by its exact
     * name.
     */
    public static final int p_w_next_btn = R.id.p_w_next_btn;
    public static final int p_security_loading_iv = R.id.p_security_loading_iv;
    public static final int mask_img = R.id.mask_img;
    public static final int animation_img = R.id.animation_img;
    public static final int p_w_gif_iv = R.id.p_w_gif_iv;
    public static final int back_view = R.id.back_view;
    public static final int front_view = R.id.front_view;
    public static final int idcard_tip_tv = R.id.idcard_tip_tv;
    /**
     * take_photo_btn and take_photo_button, two lines apart, plus take_photo_tv near the end, are
     * three entries. Only their suffixes tell them apart, and each maps to a different R.id
     * member.
     */
    public static final int take_photo_btn = R.id.take_photo_btn;
    public static final int album_button = R.id.album_button;
    public static final int take_photo_button = R.id.take_photo_button;
    public static final int primary_lin = R.id.primary_lin;
    public static final int set_primary_lin = R.id.set_primary_lin;
    /**
     * p_w_dividing_line2 is declared before p_w_dividing_line1. Declaration order only sets
     * initialization order, and since neither initializer reads the other, swapping them changes
     * nothing.
     */
    public static final int p_w_dividing_line2 = R.id.p_w_dividing_line2;
    public static final int p_w_dividing_line1 = R.id.p_w_dividing_line1;
    public static final int p_w_left_p = R.id.p_w_left_p;
    public static final int p_w_mid_p = R.id.p_w_mid_p;
    public static final int p_w_right_p = R.id.p_w_right_p;
    public static final int p_w_verify_layout = R.id.p_w_verify_layout;
    public static final int phone_pay_title = R.id.phone_pay_title;
    public static final int p_w_verify_msg_timer_tv = R.id.p_w_verify_msg_timer_tv;
    public static final int p_w_withdraw_tv = R.id.p_w_withdraw_tv;
    public static final int w_keyb_layout = R.id.w_keyb_layout;
    public static final int p_w_title_layout = R.id.p_w_title_layout;
    public static final int p_wb_title = R.id.p_wb_title;
    public static final int p_wb_backward = R.id.p_wb_backward;
    public static final int p_wb_closed = R.id.p_wb_closed;
    public static final int p_w_security_code_layout = R.id.p_w_security_code_layout;
    public static final int p_w_verification_code_rl = R.id.p_w_verification_code_rl;
    public static final int p_w_verification_code_et = R.id.p_w_verification_code_et;
    public static final int p_w_submit = R.id.p_w_submit;
    public static final int p_w_header = R.id.p_w_header;
    public static final int p_w_superscript = R.id.p_w_superscript;
    public static final int p_w_advertising_space = R.id.p_w_advertising_space;
    public static final int p_w_time_notice = R.id.p_w_time_notice;
    /**
     * Icons for bank cards appear under several names: p_bank_card_icon here, p_w_bank_card_icon,
     * bank_icon and bankIcon. These are four fields tied to four R.id members.
     */
    public static final int p_bank_card_icon = R.id.p_bank_card_icon;
    public static final int p_bank_card_name_tv = R.id.p_bank_card_name_tv;
    public static final int p_right_iv = R.id.p_right_iv;
    public static final int p_vcode_hint_text = R.id.p_vcode_hint_text;
    public static final int p_vcode_editors = R.id.p_vcode_editors;
    public static final int p_vcode_image = R.id.p_vcode_image;
    public static final int p_vcode_refresh_text = R.id.p_vcode_refresh_text;
    public static final int p_vcode_refresh = R.id.p_vcode_refresh;
    public static final int p_card_num_error_notice = R.id.p_card_num_error_notice;
    public static final int p_bind_your_card_notice = R.id.p_bind_your_card_notice;
    public static final int p_no_card_free_credit_layout = R.id.p_no_card_free_credit_layout;
    public static final int p_i_known = R.id.p_i_known;
    public static final int qy_dialog_btn_layout = R.id.qy_dialog_btn_layout;
    public static final int qy_dialog_white_btn = R.id.qy_dialog_white_btn;
    public static final int qy_dialog_line = R.id.qy_dialog_line;
    public static final int qy_dialog_orange_btn = R.id.qy_dialog_orange_btn;
    public static final int p_view_dialog_content = R.id.p_view_dialog_content;
    public static final int p_dialog_layout = R.id.p_dialog_layout;
    public static final int qy_w_content_mid = R.id.qy_w_content_mid;
    /**
     * qy_w_bottom_dividing_line1 through 6 are six individual fields, not an array. Code cannot
     * index into them, so each use names one directly, and a seventh would need its own R.id
     * member and field.
     */
    public static final int qy_w_bottom_dividing_line1 = R.id.qy_w_bottom_dividing_line1;
    public static final int qy_w_bottom_dividing_line2 = R.id.qy_w_bottom_dividing_line2;
    public static final int qy_w_bottom_dividing_line3 = R.id.qy_w_bottom_dividing_line3;
    public static final int qy_w_bottom_dividing_line4 = R.id.qy_w_bottom_dividing_line4;
    public static final int qy_w_bottom_dividing_line5 = R.id.qy_w_bottom_dividing_line5;
    public static final int qy_w_bottom_dividing_line6 = R.id.qy_w_bottom_dividing_line6;
    public static final int qy_w_line_right = R.id.qy_w_line_right;
    public static final int p_w_pay_promotion_layout = R.id.p_w_pay_promotion_layout;
    public static final int p_w_account_name = R.id.p_w_account_name;
    public static final int p_w_account = R.id.p_w_account;
    public static final int p_w_user_icon = R.id.p_w_user_icon;
    public static final int p_w_not_bind_card_icon = R.id.p_w_not_bind_card_icon;
    public static final int p_w_add_card_img = R.id.p_w_add_card_img;
    public static final int p_w_add_card_tv = R.id.p_w_add_card_tv;
    public static final int p_w_not_bind_card_notice = R.id.p_w_not_bind_card_notice;
    public static final int p_w_off_price = R.id.p_w_off_price;
    public static final int p_w_product_icon = R.id.p_w_product_icon;
    public static final int p_w_product_name = R.id.p_w_product_name;
    public static final int p_w_product_des = R.id.p_w_product_des;
    /**
     * p_w_schedule, the p_w_schedul_left/mid/right trio spelled without the final e, and the
     * p_w_schedule_first/second/third trio near the end are seven separate entries. Dropping or
     * adding that one letter selects a different field.
     */
    public static final int p_w_schedule = R.id.p_w_schedule;
    public static final int p_w_schedul_left = R.id.p_w_schedul_left;
    public static final int p_w_schedul_mid = R.id.p_w_schedul_mid;
    public static final int p_w_schedul_right = R.id.p_w_schedul_right;
    public static final int p_w_content = R.id.p_w_content;
    public static final int p_w_forget_pwd = R.id.p_w_forget_pwd;
    public static final int p_w_unbind_bank_card_unbind = R.id.p_w_unbind_bank_card_unbind;
    public static final int p_w_unbind_bank_card_cancel = R.id.p_w_unbind_bank_card_cancel;
    public static final int p_w_gifts_tv = R.id.p_w_gifts_tv;
    public static final int p_w_speaker = R.id.p_w_speaker;
    public static final int p_w_right_num = R.id.p_w_right_num;
    public static final int p_w_left_num = R.id.p_w_left_num;
    public static final int p_w_pay_by_bank_card_icon = R.id.p_w_pay_by_bank_card_icon;
    public static final int p_w_pay_by_bank_card_name = R.id.p_w_pay_by_bank_card_name;
    public static final int p_w_pay_by_bank_card_pro_info = R.id.p_w_pay_by_bank_card_pro_info;
    public static final int p_w_pay_by_bank_card_arrow = R.id.p_w_pay_by_bank_card_arrow;
    public static final int p_w_pay_by_bank_card_p2 = R.id.p_w_pay_by_bank_card_p2;
    public static final int p_w_pay_by_bank_card_forget = R.id.p_w_pay_by_bank_card_forget;
    public static final int p_w_pay_by_bank_card_p4 = R.id.p_w_pay_by_bank_card_p4;
    public static final int p_w_dividing_line = R.id.p_w_dividing_line;
    public static final int p_w_card_type = R.id.p_w_card_type;
    public static final int p_w_balance_tv = R.id.p_w_balance_tv;
    public static final int p_w_arrow_img = R.id.p_w_arrow_img;
    public static final int p_w_card_icon = R.id.p_w_card_icon;
    public static final int p_w_card_name = R.id.p_w_card_name;
    public static final int p_w_balance_img = R.id.p_w_balance_img;
    public static final int p_w_balance = R.id.p_w_balance;
    public static final int p_w_name_tv = R.id.p_w_name_tv;
    public static final int p_w_name_edt = R.id.p_w_name_edt;
    public static final int p_w_name_close_img = R.id.p_w_name_close_img;
    public static final int p_w_id_edt = R.id.p_w_id_edt;
    public static final int p_w_id_close_img = R.id.p_w_id_close_img;
    public static final int p_w_card_notice = R.id.p_w_card_notice;
    public static final int p_w_card_type_layout = R.id.p_w_card_type_layout;
    public static final int p_w_validity_period_layout = R.id.p_w_validity_period_layout;
    public static final int p_w_input_pwd = R.id.p_w_input_pwd;
    public static final int p_w_order_kb = R.id.p_w_order_kb;
    public static final int p_common_toast_tv = R.id.p_common_toast_tv;
    public static final int p_dialog_title = R.id.p_dialog_title;
    public static final int p_dialog_content1 = R.id.p_dialog_content1;
    public static final int p_dialog_content2 = R.id.p_dialog_content2;
    public static final int p_view_dialog_msg = R.id.p_view_dialog_msg;
    public static final int p_view_dialog_msgsub = R.id.p_view_dialog_msgsub;
    public static final int p_w_not_bind_card = R.id.p_w_not_bind_card;
    public static final int p_w_tel_edt = R.id.p_w_tel_edt;
    public static final int qy_w_set_pay_pwd_p1 = R.id.qy_w_set_pay_pwd_p1;
    public static final int p_w_input_six_pwd = R.id.p_w_input_six_pwd;
    public static final int p_w_tel_layout = R.id.p_w_tel_layout;
    public static final int p_w_bank_protocol_tv = R.id.p_w_bank_protocol_tv;
    public static final int p_w_verify_msg_code = R.id.p_w_verify_msg_code;
    public static final int p_w_verify_msg_code_tel = R.id.p_w_verify_msg_code_tel;
    public static final int p_w_msg_next = R.id.p_w_msg_next;
    public static final int qy_w_verify_id_p1 = R.id.qy_w_verify_id_p1;
    public static final int p_w_verify_pay_pwd_p1 = R.id.p_w_verify_pay_pwd_p1;
    public static final int p_w_verify_pay_pwd_p2 = R.id.p_w_verify_pay_pwd_p2;
    /**
     * The run p_w_verify_user_info_p1 to p8 has eight fields, each bound to its own R.id member.
     * The numeric suffix is part of the name and nothing in this class orders or groups them
     * beyond declaration.
     */
    public static final int p_w_verify_user_info_p1 = R.id.p_w_verify_user_info_p1;
    public static final int p_w_verify_user_info_p2 = R.id.p_w_verify_user_info_p2;
    public static final int p_w_verify_user_info_p3 = R.id.p_w_verify_user_info_p3;
    public static final int p_w_verify_user_info_p4 = R.id.p_w_verify_user_info_p4;
    public static final int p_w_verify_user_info_p5 = R.id.p_w_verify_user_info_p5;
    public static final int p_w_verify_user_info_p6 = R.id.p_w_verify_user_info_p6;
    public static final int p_w_verify_user_info_p7 = R.id.p_w_verify_user_info_p7;
    public static final int p_w_verify_user_info_p8 = R.id.p_w_verify_user_info_p8;
    public static final int p_w_verify_user_info_next = R.id.p_w_verify_user_info_next;
    public static final int p_w_verify_user_info_protocol_cb = R.id.p_w_verify_user_info_protocol_cb;
    public static final int p_w_verify_user_info_protocol_tv = R.id.p_w_verify_user_info_protocol_tv;
    public static final int p_w_bank_credit_card_container = R.id.p_w_bank_credit_card_container;
    public static final int p_w_bank_credit_card_icon = R.id.p_w_bank_credit_card_icon;
    public static final int p_w_bank_credit_card_title = R.id.p_w_bank_credit_card_title;
    public static final int p_w_bank_credit_card_content = R.id.p_w_bank_credit_card_content;
    public static final int p_w_bank_credit_card_arrow = R.id.p_w_bank_credit_card_arrow;
    public static final int p_w_my_bank_card_container = R.id.p_w_my_bank_card_container;
    public static final int p_w_my_bank_card_item_bank_icon = R.id.p_w_my_bank_card_item_bank_icon;
    public static final int p_w_my_bank_card_item_bank_name = R.id.p_w_my_bank_card_item_bank_name;
    public static final int p_w_my_bank_card_item_card_num = R.id.p_w_my_bank_card_item_card_num;
    public static final int p_w_my_bank_card_item_card_type = R.id.p_w_my_bank_card_item_card_type;
    public static final int p_w_card_list_container = R.id.p_w_card_list_container;
    public static final int p_w_recharge_rel = R.id.p_w_recharge_rel;
    public static final int p_w_recharge_tv = R.id.p_w_recharge_tv;
    public static final int p_w_recyclerview_item = R.id.p_w_recyclerview_item;
    public static final int p_w_recyclerview_item_inner = R.id.p_w_recyclerview_item_inner;
    public static final int p_w_recyclerview = R.id.p_w_recyclerview;
    public static final int p_w_top_rel_inner = R.id.p_w_top_rel_inner;
    public static final int p_top_transparent_layout = R.id.p_top_transparent_layout;
    public static final int p_security_notice_layout = R.id.p_security_notice_layout;
    public static final int p_security_iv = R.id.p_security_iv;
    public static final int sms_status_text = R.id.sms_status_text;
    public static final int charges = R.id.charges;
    public static final int free = R.id.free;
    public static final int new_schedule = R.id.new_schedule;
    public static final int not_show = R.id.not_show;
    public static final int charges_num = R.id.charges_num;
    public static final int step_view = R.id.step_view;
    public static final int agreement_img = R.id.agreement_img;
    public static final int protocol_text = R.id.protocol_text;
    public static final int sview = R.id.sview;
    public static final int next_step_btn = R.id.next_step_btn;
    /**
     * root_layout, root and layout_root, which comes later, are three different fields. Word order
     * inside the name decides which R.id member is read.
     */
    public static final int root_layout = R.id.root_layout;
    public static final int root = R.id.root;
    public static final int tip_text = R.id.tip_text;
    public static final int next_btn_cover = R.id.next_btn_cover;
    public static final int protocol_lin = R.id.protocol_lin;
    public static final int input_pwd_layout = R.id.input_pwd_layout;
    public static final int edt_pwdinput = R.id.edt_pwdinput;
    public static final int pwd_input = R.id.pwd_input;
    public static final int revert_tv = R.id.revert_tv;
    public static final int back_tips_tv = R.id.back_tips_tv;
    public static final int front_tips_tv = R.id.front_tips_tv;
    public static final int card_input_view = R.id.card_input_view;
    public static final int name_input_view = R.id.name_input_view;
    public static final int transparent_layout = R.id.transparent_layout;
    public static final int securite_tv = R.id.securite_tv;
    public static final int set_gesture_tip_tv = R.id.set_gesture_tip_tv;
    public static final int set_gesture_title_tv = R.id.set_gesture_title_tv;
    public static final int idcard_white_view = R.id.idcard_white_view;
    public static final int idcard_mask_view = R.id.idcard_mask_view;
    public static final int idcard_img = R.id.idcard_img;
    public static final int forget_gesture_tv = R.id.forget_gesture_tv;
    public static final int reset_gesture_tv = R.id.reset_gesture_tv;
    public static final int idcard_info_tv = R.id.idcard_info_tv;
    public static final int desc_text = R.id.desc_text;
    public static final int content_rl = R.id.content_rl;
    public static final int bottom_tv = R.id.bottom_tv;
    public static final int content_tv = R.id.content_tv;
    public static final int authenticate_title = R.id.authenticate_title;
    public static final int confirm_result_container = R.id.confirm_result_container;
    public static final int crop_mask_view = R.id.crop_mask_view;
    public static final int cropImageView = R.id.cropImageView;
    public static final int bottom_tips = R.id.bottom_tips;
    public static final int top_tips = R.id.top_tips;
    public static final int crop_view_container = R.id.crop_view_container;
    public static final int phoneText = R.id.phoneText;
    public static final int bankName = R.id.bankName;
    public static final int phoneTopBack = R.id.phoneTopBack;
    public static final int phoneRightImg = R.id.phoneRightImg;
    public static final int authenticate_bottom = R.id.authenticate_bottom;
    public static final int phoneRightTxt = R.id.phoneRightTxt;
    public static final int title = R.id.title;
    public static final int bankIcon = R.id.bankIcon;
    public static final int phoneTitle = R.id.phoneTitle;
    public static final int titleLayout = R.id.titleLayout;
    public static final int sendSms = R.id.sendSms;

    public static final int bank_icon = R.id.bank_icon;
    public static final int next_btn = R.id.next_btn;
    public static final int title_container = R.id.title_container;
    public static final int title_image = R.id.title_image;
    public static final int title_tv = R.id.title_tv;
    public static final int sms_dialog = R.id.sms_dialog;
    public static final int sms_dialog_stub = R.id.sms_dialog_stub;
    public static final int content_title = R.id.content_title;
    public static final int no_title_view = R.id.no_title_view;
    public static final int tk_empty_layout = R.id.tk_empty_layout;
    public static final int mainContainer = R.id.mainContainer;
    public static final int mainContainerSub = R.id.mainContainerSub;
    public static final int content_checkbox_title = R.id.content_checkbox_title;
    public static final int primary_account_view = R.id.primary_account_view;
    public static final int content_check_pannel = R.id.content_check_pannel;
    public static final int primary_error_empty_view = R.id.primary_error_empty_view;
    public static final int content_checkbox = R.id.content_checkbox;
    public static final int center_crop = R.id.center_crop;
    public static final int matrix = R.id.matrix;
    public static final int iv_clear_phone = R.id.iv_clear_phone;
    public static final int p_w_pwd_forget_p3 = R.id.p_w_pwd_forget_p3;
    public static final int lock_lin = R.id.lock_lin;

    public static final int center_inside = R.id.center_inside;
    public static final int fit_center = R.id.fit_center;
    public static final int fit_end = R.id.fit_end;
    public static final int fit_start = R.id.fit_start;
    public static final int fit_xy = R.id.fit_xy;
    public static final int repeat = R.id.repeat;
    /**
     * The ratio_16_9, ratio_4_3, ratio_3_4 and ratio_9_16 entries hold whatever R.id supplies,
     * like every other field. The digits live only in the name, and no ratio number is stored or
     * computed here.
     */
    public static final int ratio_16_9 = R.id.ratio_16_9;
    public static final int ratio_4_3 = R.id.ratio_4_3;
    public static final int ratio_3_4 = R.id.ratio_3_4;
    public static final int ratio_9_16 = R.id.ratio_9_16;
    public static final int ok_button = R.id.ok_button;
    public static final int light_button = R.id.light_button;
    public static final int crop_container = R.id.crop_container;
    public static final int crop_view = R.id.crop_view;
    public static final int show_always = R.id.show_always;
    public static final int show_on_touch = R.id.show_on_touch;

    public static final int layout_root = R.id.layout_root;

    /**
     * From here to the end, entries are in ASCII order of name, with capitals before underscore
     * and underscore before lowercase. For example circleIndicator precedes circle_square, and
     * p_w_verify_card_info precedes p_wb_view. A new entry in this block can be placed by that
     * order, which has no effect on any value.
     */
    public static final int album_tv = R.id.album_tv;
    public static final int arrow_img = R.id.arrow_img;
    public static final int arrow_item_view = R.id.arrow_item_view;
    public static final int arrow_item_view_no_record_1 = R.id.arrow_item_view_no_record_1;
    public static final int arrow_item_view_no_record_2 = R.id.arrow_item_view_no_record_2;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerDefaultImage = R.id.bannerDefaultImage;
    public static final int bannerTitle = R.id.bannerTitle;
    public static final int bannerViewPager = R.id.bannerViewPager;
    public static final int box_align_restart = R.id.box_align_restart;
    public static final int buttonRotateLeft = R.id.buttonRotateLeft;
    public static final int cancel_button = R.id.cancel_button;
    public static final int circle = R.id.circle;
    public static final int circleIndicator = R.id.circleIndicator;
    public static final int circle_square = R.id.circle_square;
    public static final int content_area = R.id.content_area;
    public static final int content_description = R.id.content_description;
    public static final int content_tv2 = R.id.content_tv2;
    public static final int custom = R.id.custom;
    public static final int dialog_content = R.id.dialog_content;
    public static final int dialog_divider = R.id.dialog_divider;
    public static final int dialog_title = R.id.dialog_title;
    public static final int divider1 = R.id.divider1;
    public static final int divider2 = R.id.divider2;
    public static final int empty_rl = R.id.empty_rl;
    public static final int finance_title = R.id.finance_title;
    public static final int fit_image = R.id.fit_image;
    public static final int free_credit_layout = R.id.free_credit_layout;
    public static final int indicatorInside = R.id.indicatorInside;
    public static final int mirror = R.id.mirror;
    public static final int nine_grid_layout = R.id.nine_grid_layout;
    public static final int nine_grid_little_layout = R.id.nine_grid_little_layout;
    /**
     * numIndicator, numIndicatorInside, indicatorInside, circleIndicator and p_w_cycle_indicator
     * are five distinct indicator-named fields, each reading the R.id member of the same name.
     */
    public static final int numIndicator = R.id.numIndicator;
    public static final int numIndicatorInside = R.id.numIndicatorInside;
    public static final int p_w_arrow_or_add = R.id.p_w_arrow_or_add;
    public static final int p_w_available_credit_value_unit = R.id.p_w_available_credit_value_unit;
    public static final int p_w_borrow_layout = R.id.p_w_borrow_layout;
    public static final int p_w_bottom_rel = R.id.p_w_bottom_rel;
    public static final int p_w_first_line_left = R.id.p_w_first_line_left;
    public static final int p_w_first_line_right = R.id.p_w_first_line_right;
    public static final int p_w_get_msg_code_tv = R.id.p_w_get_msg_code_tv;
    public static final int p_w_interest_rate_value_unit = R.id.p_w_interest_rate_value_unit;
    public static final int p_w_item_right_icon = R.id.p_w_item_right_icon;
    public static final int p_w_left_content = R.id.p_w_left_content;
    public static final int p_w_loan_dialog_banner_container = R.id.p_w_loan_dialog_banner_container;
    public static final int p_w_loan_dialog_padding_view = R.id.p_w_loan_dialog_padding_view;
    public static final int p_w_loan_protocol_rel = R.id.p_w_loan_protocol_rel;
    public static final int p_w_lock = R.id.p_w_lock;
    public static final int p_w_not_bind_card_add_card = R.id.p_w_not_bind_card_add_card;
    public static final int p_w_notice_info = R.id.p_w_notice_info;
    public static final int p_w_notice_info_tv = R.id.p_w_notice_info_tv;
    public static final int p_w_notice_iv = R.id.p_w_notice_iv;
    public static final int p_w_notice_layout = R.id.p_w_notice_layout;
    public static final int p_w_padding_slogan_text = R.id.p_w_padding_slogan_text;
    public static final int p_w_pay_price = R.id.p_w_pay_price;
    public static final int p_w_pay_tv = R.id.p_w_pay_tv;
    public static final int p_w_recharge_amount_edt = R.id.p_w_recharge_amount_edt;
    public static final int p_w_recharge_amount_tv = R.id.p_w_recharge_amount_tv;
    public static final int p_w_right_arrow = R.id.p_w_right_arrow;
    public static final int p_w_right_content = R.id.p_w_right_content;
    public static final int p_w_right_text = R.id.p_w_right_text;
    public static final int p_w_schedule_first = R.id.p_w_schedule_first;
    public static final int p_w_schedule_second = R.id.p_w_schedule_second;
    public static final int p_w_schedule_third = R.id.p_w_schedule_third;
    public static final int p_w_second_line_left = R.id.p_w_second_line_left;
    public static final int p_w_second_line_right = R.id.p_w_second_line_right;
    public static final int p_w_security_lock_desc = R.id.p_w_security_lock_desc;
    public static final int p_w_security_lock_modify_layout = R.id.p_w_security_lock_modify_layout;
    public static final int p_w_set_title = R.id.p_w_set_title;
    public static final int p_w_title_dividing_line = R.id.p_w_title_dividing_line;
    public static final int p_w_top_rel = R.id.p_w_top_rel;
    public static final int p_w_user_name = R.id.p_w_user_name;
    public static final int p_w_verification_code = R.id.p_w_verification_code;
    public static final int p_w_verification_code_tv = R.id.p_w_verification_code_tv;
    public static final int p_w_verify_card_info = R.id.p_w_verify_card_info;
    public static final int p_w_warning_content = R.id.p_w_warning_content;
    public static final int p_w_warning_icon = R.id.p_w_warning_icon;
    public static final int p_wb_view = R.id.p_wb_view;
    public static final int phone_custom_toast_img = R.id.phone_custom_toast_img;
    public static final int phone_empty_img = R.id.phone_empty_img;
    public static final int placeholder_view = R.id.placeholder_view;
    public static final int pullrefrefh_footer_content = R.id.pullrefrefh_footer_content;
    public static final int pwd_hint2 = R.id.pwd_hint2;
    /**
     * qy_pwd_t1 to qy_pwd_t6 are six separate constants in a numbered run. Code that walks them
     * must name each one, since the class offers no index or collection.
     */
    public static final int qy_pwd_t1 = R.id.qy_pwd_t1;
    public static final int qy_pwd_t2 = R.id.qy_pwd_t2;
    public static final int qy_pwd_t3 = R.id.qy_pwd_t3;
    public static final int qy_pwd_t4 = R.id.qy_pwd_t4;
    public static final int qy_pwd_t5 = R.id.qy_pwd_t5;
    public static final int qy_pwd_t6 = R.id.qy_pwd_t6;
    /**
     * Nine entries share the qy_w_bankcardscan_ prefix, from box_view to surface_container. They
     * follow the same sorted order as the rest of this block and each reads its own R.id member.
     */
    public static final int qy_w_bankcardscan_box_view = R.id.qy_w_bankcardscan_box_view;
    public static final int qy_w_bankcardscan_hint = R.id.qy_w_bankcardscan_hint;
    public static final int qy_w_bankcardscan_preview_view = R.id.qy_w_bankcardscan_preview_view;
    public static final int qy_w_bankcardscan_progress_view = R.id.qy_w_bankcardscan_progress_view;
    public static final int qy_w_bankcardscan_real_name = R.id.qy_w_bankcardscan_real_name;
    public static final int qy_w_bankcardscan_result_editor_container = R.id.qy_w_bankcardscan_result_editor_container;
    public static final int qy_w_bankcardscan_result_image = R.id.qy_w_bankcardscan_result_image;
    public static final int qy_w_bankcardscan_result_next = R.id.qy_w_bankcardscan_result_next;
    public static final int qy_w_bankcardscan_surface_container = R.id.qy_w_bankcardscan_surface_container;
    public static final int security_deliver_line = R.id.security_deliver_line;
    public static final int security_notice_layout = R.id.security_notice_layout;
    public static final int set_pay_pwd_tip = R.id.set_pay_pwd_tip;
    public static final int take_photo_tv = R.id.take_photo_tv;
    public static final int take_picture_container = R.id.take_picture_container;
    public static final int textView1 = R.id.textView1;
    public static final int title_text = R.id.title_text;
    public static final int top_img = R.id.top_img;
    /**
     * The nine withdraw_ entries here are separate from p_w_withdraw_tv declared earlier. A search
     * by the withdraw prefix alone misses that one, because it sorts under p_w_.
     */
    public static final int withdraw_all_charges = R.id.withdraw_all_charges;
    public static final int withdraw_btn = R.id.withdraw_btn;
    public static final int withdraw_card_icon = R.id.withdraw_card_icon;
    public static final int withdraw_num = R.id.withdraw_num;
    public static final int withdraw_num_in = R.id.withdraw_num_in;
    public static final int withdraw_tips = R.id.withdraw_tips;
    public static final int withdraw_to = R.id.withdraw_to;
    public static final int withdraw_to_card = R.id.withdraw_to_card;
    public static final int withdraw_to_card_layout = R.id.withdraw_to_card_layout;

}
