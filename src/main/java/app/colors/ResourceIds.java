/*
 * Gives fixed int values names, so code can write tv_title rather than the bare number 2131299020,
 * and every reader of that name gets the same value. Each member is a public static final int set
 * from an int literal, which makes it a compile-time constant: javac copies the number straight
 * into any class that reads it, and such a name may serve as a case label in a switch. There are
 * no methods and no mutable state, so nothing needs to be called first or in any order.
 * Declaration order carries no meaning to the compiler; only the name-to-number pairs matter.
 */
package app.colors;

/**
 * R.id 资源 ID 常量类
 */
public final class ResourceIds {

    /**
     * Because the value is inlined where it is read, editing 2131296703 here changes nothing in
     * classes already compiled against it; they keep the old number until they are rebuilt too, so
     * a changed value needs a full rebuild.
     */
    public static final int empty_layout = 2131296703;
    /**
     * rl_empty_loading is 2131298108, one above rl_empty_layout (2131298107) a few fields below;
     * the names differ by one word and the numbers by one, so using either in place of the other
     * quietly refers to a different identifier rather than failing.
     */
    public static final int rl_empty_loading = 2131298108;
    public static final int tv_empty = 2131298668;
    public static final int tk_empty_layout = 2131298485;
    public static final int transparent_layout = 2131298505;
    public static final int rl_empty_layout = 2131298107;
    /**
     * number1, number2 and number3 are 2131297452, 2131297453 and 2131297454, with numIndicator
     * (2131297450) and numIndicatorInside (2131297451) directly below; number1 + 2 equals number3
     * only because of these particular literals, so code choosing one by index should still map
     * each index to its named field.
     */
    public static final int number1 = 2131297452;
    public static final int number2 = 2131297453;
    public static final int number3 = 2131297454;
    /**
     * ecurity_notice_layout (2131296684), p_security_notice_layout (2131297491) and
     * security_notice_layout (2131298268, near the end) are three distinct names with three
     * distinct values, not aliases; each must be referenced with its exact spelling.
     */
    public static final int ecurity_notice_layout = 2131296684;
    /**
     * p_w_left_p is 2131297577 and p_w_right_p is 2131297651, while p_w_mid_p, declared further
     * down, is 2131297594; the middle name lies numerically between the other two but far from
     * both.
     */
    public static final int p_w_left_p = 2131297577;
    public static final int p_w_right_p = 2131297651;
    public static final int p_security_notice_layout = 2131297491;
    public static final int security_reminding_tv = 2131298269;
    /**
     * p_right_iv (2131297487), p_right_text (2131297488), p_security_iv (2131297489),
     * p_security_loading_iv (2131297490) and p_security_notice_layout (2131297491) are five
     * consecutive values scattered over this block; moving declarations around changes none of
     * them.
     */
    public static final int p_right_text = 2131297488;
    public static final int p_right_iv = 2131297487;
    /**
     * Sorted by value, the account_ names run without a gap from account_desc_tv at 2131296274
     * through account_ln (2131296275, declared much later), account_radio_tv 2131296276,
     * account_rel 2131296277 and account_sub_title_tv 2131296278 to account_type at 2131296279,
     * the same order as their names sorted alphabetically.
     */
    public static final int account_radio_tv = 2131296276;
    public static final int account_rel = 2131296277;
    public static final int account_type = 2131296279;
    public static final int account_sub_title_tv = 2131296278;
    public static final int account_desc_tv = 2131296274;
    /**
     * root_layout (2131298168) is one above root (2131298167, near the end), while pay_root_layout
     * is 2131297726 and layout_root 2131297275; four names built on the same word, each with its
     * own number, so a search by partial name can land on the wrong one.
     */
    public static final int root_layout = 2131298168;
    public static final int header_rl = 2131296867;
    /**
     * scroll_view is 2131298250 and scrollView, two fields below, is 2131298249; the underscore is
     * the only difference in the names, and swapping them refers to the neighbouring value.
     * scroll, declared later, is 2131298246, a third separate value.
     */
    public static final int scroll_view = 2131298250;
    public static final int pay_root_layout = 2131297726;
    public static final int scrollView = 2131298249;
    /**
     * rl_left (2131298122) and rl_right (2131298144) are 22 apart, and iv_left (2131297116) and
     * iv_right (2131297190) are 74 apart, so a right-side value cannot be derived from its
     * left-side partner by a fixed offset. iv_left2, declared later, is 2131297117.
     */
    public static final int rl_left = 2131298122;
    public static final int iv_left = 2131297116;
    public static final int rl_right = 2131298144;
    public static final int iv_right = 2131297190;
    /**
     * next_btn is 2131297427, next_btn_cover 2131297428 and next_step_btn 2131297429, three
     * adjacent values declared in different places; p_w_next_btn (2131297606) and plus_next_button
     * (2131297793) are further variants with their own numbers.
     */
    public static final int next_btn = 2131297427;
    /**
     * container (2131296585), container_item1 to container_item3 (2131296586 to 2131296588) and
     * container_rl (2131296589) form five consecutive values, although container_rl is declared
     * first and the others much later.
     */
    public static final int container_rl = 2131296589;
    public static final int tv_sub_title = 2131298986;
    public static final int pwd_title = 2131297995;
    /**
     * forget_gesture_tv (2131296821) and reset_gesture_tv (2131298069) share the gesture_tv ending
     * but are 1248 apart; nothing in the values pairs them.
     */
    public static final int forget_gesture_tv = 2131296821;
    public static final int reset_gesture_tv = 2131298069;
    public static final int content_description = 2131296596;
    public static final int p_security_iv = 2131297489;
    public static final int p_security_loading_iv = 2131297490;
    /**
     * The set_ names are set_gesture_tip_tv 2131298275, set_gesture_title_tv 2131298276,
     * set_pay_pwd_tip 2131298278, set_primary_lin 2131298279 and set_pwd_btn 2131298280; declared
     * far apart, they still ascend in name order.
     */
    public static final int set_pwd_btn = 2131298280;
    public static final int content_title = 2131296601;
    public static final int set_gesture_tip_tv = 2131298275;
    public static final int set_gesture_title_tv = 2131298276;
    public static final int hint_card_img = 2131296869;
    public static final int hint_card_title = 2131296870;
    /**
     * The camelCase phone names run phoneEmptyText 2131297735, phoneRightImg 2131297742,
     * phoneRightTxt 2131297743, phoneText 2131297744, phoneTitle 2131297745 and phoneTopBack
     * 2131297747, and the phone_ names start above them at 2131297752, matching character-code
     * order, where uppercase letters (65 to 90) come before the underscore (95).
     */
    public static final int phoneTopBack = 2131297747;
    /**
     * center_crop (2131296448) and center_inside (2131296450) are ordinary int constants like
     * every other field and carry no behaviour of their own here; center (2131296445) and
     * fit_center (2131296765) are separate values.
     */
    public static final int center_crop = 2131296448;
    public static final int center_inside = 2131296450;
    /**
     * clamp, repeat and mirror hold 2131296518, 2131298068 and 2131297415, neither adjacent nor in
     * declaration order, so code telling them apart must test for equality; a range test such as v
     * >= clamp && v <= mirror would also accept container (2131296585) and many others.
     */
    public static final int clamp = 2131296518;
    public static final int repeat = 2131298068;
    public static final int mirror = 2131297415;
    public static final int tv_content = 2131298622;
    /**
     * cancel_btn (2131296434), cancel_button (2131296435) and cancel_tv (2131296436) are
     * consecutive but distinct, so picking the wrong cancel_ variant yields a neighbouring number
     * rather than a compile error; ok_button is far off at 2131297456.
     */
    public static final int cancel_btn = 2131296434;
    public static final int ok_button = 2131297456;
    /**
     * tv_title (2131299020), title (2131298473), title_text (2131298483) and title_tv (2131298484)
     * are four separate values; title_tv and tv_title use the same two words in opposite order and
     * are 536 apart.
     */
    public static final int tv_title = 2131299020;
    /**
     * Every value from 2131296592 to 2131296604 belongs to a content_ name: content_area,
     * content_check_pannel, content_checkbox, content_checkbox_title, content_description,
     * content_lin, content_pannel, content_rl, content_scrollview, content_title, content_tv,
     * content_tv2 and content_view, in that numeric order, though declared across the whole class;
     * content itself is 2131296590.
     */
    public static final int content_tv = 2131296602;
    public static final int bottom_line = 2131296379;
    /**
     * left_button (2131297281) and right_button (2131298088) are 807 apart; as with the other
     * left/right pairs, one cannot be computed from the other.
     */
    public static final int left_button = 2131297281;
    public static final int right_button = 2131298088;
    /**
     * p_w_bottom_rel is 2131297532, while p_w_top_rel (2131297681) and p_w_top_rel_inner
     * (2131297682) are adjacent; the inner name is declared first but has the higher value.
     */
    public static final int p_w_bottom_rel = 2131297532;
    public static final int p_w_top_rel_inner = 2131297682;
    public static final int p_w_top_rel = 2131297681;
    public static final int p_w_banner_root = 2131297524;
    public static final int p_w_cycle_indicator = 2131297545;
    public static final int p_w_right_text = 2131297653;
    /**
     * p_w_close_img 2131297541, p_w_close_or_scan_img 2131297542, p_w_complete 2131297543,
     * p_w_content 2131297544 and p_w_cycle_indicator 2131297545 are consecutive in value and in
     * name order, yet declared in scattered places.
     */
    public static final int p_w_close_img = 2131297541;
    public static final int p_w_user_icon = 2131297685;
    /**
     * p_w_notice_info (2131297612), p_w_notice_info_tv (2131297613), p_w_notice_iv (2131297614)
     * and p_w_notice_layout (2131297615) form a run of four whose numeric order matches name
     * order, where "info" sorts before "iv".
     */
    public static final int p_w_notice_iv = 2131297614;
    public static final int p_w_notice_info_tv = 2131297613;
    public static final int p_w_notice_layout = 2131297615;
    /**
     * p_w_title_dividing_line (2131297679) and p_w_title_layout (2131297680) are adjacent and are
     * followed directly by p_w_top_rel at 2131297681.
     */
    public static final int p_w_title_layout = 2131297680;
    public static final int p_w_user_name = 2131297686;
    public static final int p_w_mid_p = 2131297594;
    /**
     * qy_w_content_mid (2131298023), qy_w_line_right (2131298024), qy_w_loading_rel (2131298025),
     * qy_w_set_pay_pwd_p1 (2131298026) and qy_w_verify_id_p1 (2131298027) are five consecutive
     * values declared in three separate places.
     */
    public static final int qy_w_loading_rel = 2131298025;
    public static final int qy_w_set_pay_pwd_p1 = 2131298026;
    /**
     * p_w_go_loan (2131297559) sits one below p_w_goloan_rel (2131297560); the names differ by an
     * underscore and a suffix, so picking the intended one takes care.
     */
    public static final int p_w_go_loan = 2131297559;
    public static final int p_w_recharge_rel = 2131297643;
    /**
     * From p_w_validity_period_layout at 2131297687 up to p_w_withdraw_tv at 2131297715, every
     * value belongs to a p_w_ name whose next letter is v or w, 29 names in all, declared
     * throughout the class in no numeric order.
     */
    public static final int p_w_verify_user_info_protocol_cb = 2131297708;
    public static final int p_w_verify_layout = 2131297693;
    /**
     * p_w_verify_user_info_p1 to p8 happen to be 2131297700 to 2131297707, so p1 + 4 gives p5's
     * 2131297704; p_w_verify_user_info_next is 2131297699, directly below p1, and the two protocol
     * names follow at 2131297708 and 2131297709.
     */
    public static final int p_w_verify_user_info_p5 = 2131297704;
    public static final int p_w_verify_user_info_next = 2131297699;
    public static final int p_w_identify_card_layout = 2131297565;
    /**
     * p_w_verify_msg_code (2131297694), p_w_verify_msg_code_tel (2131297695) and
     * p_w_verify_msg_timer_tv (2131297696) are adjacent, and p_w_verify_pay_pwd_p1 and p2 follow
     * at 2131297697 and 2131297698.
     */
    public static final int p_w_verify_msg_code_tel = 2131297695;
    public static final int p_w_verification_code_rl = 2131297690;
    public static final int p_w_verification_code_et = 2131297689;
    public static final int p_w_verification_code_tv = 2131297691;
    public static final int p_w_verify_card_info = 2131297692;
    /**
     * p_w_wallet_pop_top is 2131297712 and p_w_wallet_pop_bottom 2131297711; bottom is declared
     * second yet has the lower value, in line with "bottom" sorting before "top".
     */
    public static final int p_w_wallet_pop_top = 2131297712;
    public static final int p_w_wallet_pop_bottom = 2131297711;
    /**
     * The loan dialog names occupy 2131297580 to 2131297587 as banner, banner_container,
     * banner_inner_container, banner_outer_container, button, button_container, close and
     * padding_view; p_w_loan_protocol_cb, _rel and _tv continue at 2131297588 to 2131297590.
     */
    public static final int p_w_loan_dialog_close = 2131297586;
    public static final int p_w_loan_dialog_button_container = 2131297585;
    public static final int p_w_loan_dialog_button = 2131297584;
    public static final int p_w_loan_dialog_padding_view = 2131297587;
    public static final int p_w_withdraw_tv = 2131297715;
    public static final int p_w_verify_user_info_protocol_tv = 2131297709;
    public static final int p_w_verify_msg_timer_tv = 2131297696;
    public static final int p_w_verify_msg_code = 2131297694;
    /**
     * In both input pairs the close-image name is one below the edit name: p_w_id_close_img
     * 2131297563 with p_w_id_edt 2131297564, and p_w_name_close_img 2131297603 with p_w_name_edt
     * 2131297604.
     */
    public static final int p_w_id_edt = 2131297564;
    public static final int p_w_id_close_img = 2131297563;
    public static final int p_w_name_edt = 2131297604;
    public static final int p_w_name_close_img = 2131297603;
    public static final int title_mask = 2131298481;
    public static final int fl_mask = 2131296783;
    public static final int w_keyb_layout = 2131299186;
    public static final int qy_w_line_right = 2131298024;
    /**
     * p_w_msg_action 2131297595, p_w_msg_code 2131297596 and p_w_msg_next 2131297597 are
     * consecutive; p_w_input_msg_code_tv (2131297566) and p_w_get_msg_code_tv (2131297555) are
     * separate values elsewhere.
     */
    public static final int p_w_msg_action = 2131297595;
    public static final int p_w_input_msg_code_tv = 2131297566;
    public static final int p_w_msg_code = 2131297596;
    public static final int p_w_next_tv = 2131297607;
    /**
     * p_w_tel_edt 2131297675, p_w_tel_layout 2131297676, p_w_tel_tv 2131297677 and p_w_time_notice
     * 2131297678 form a run ending just below p_w_title_dividing_line.
     */
    public static final int p_w_time_notice = 2131297678;
    public static final int p_w_tel_tv = 2131297677;
    /**
     * p_w_item_left (2131297572) is below p_w_item_right (2131297573), with p_w_item_right_icon at
     * 2131297574; right is declared first but is not the smaller value.
     */
    public static final int p_w_item_right = 2131297573;
    public static final int p_w_item_left = 2131297572;
    public static final int p_w_verify_pay_pwd_p1 = 2131297697;
    public static final int p_w_verify_pay_pwd_p2 = 2131297698;
    public static final int p_w_tel_edt = 2131297675;
    public static final int p_w_tel_layout = 2131297676;
    public static final int p_w_next_btn = 2131297606;
    /**
     * p_w_bind_bank_card_name through p_w_bind_bank_card_real_name_tv cover 2131297525 to
     * 2131297530 as name, name_layout, name_tv, next, num and real_name_tv; p_w_card_notice
     * (2131297538) is outside that run.
     */
    public static final int p_w_card_notice = 2131297538;
    public static final int p_w_bind_bank_card_name = 2131297525;
    public static final int p_w_loan_dialog_banner = 2131297580;
    public static final int p_w_loan_dialog_banner_inner_container = 2131297582;
    public static final int p_w_loan_dialog_banner_container = 2131297581;
    public static final int p_w_loan_dialog_banner_outer_container = 2131297583;
    public static final int f_c_title = 2131296751;
    public static final int f_m_bottom_title = 2131296752;
    public static final int f_c_circle_loading = 2131296750;
    /**
     * show_always and show_on_touch are 2131298315 and 2131298316; since every field is a plain
     * int, assigning any other constant from this class where one of these is meant compiles
     * without complaint.
     */
    public static final int show_always = 2131298315;
    public static final int show_on_touch = 2131298316;
    public static final int scroll = 2131298246;
    public static final int confirm_result_container = 2131296583;
    /**
     * pwd_dialog 2131297991, pwd_hint1 2131297992, pwd_hint2 2131297993, pwd_input 2131297994 and
     * pwd_title 2131297995 are consecutive; edt_pwdinput (2131296696) and p_w_input_pwd
     * (2131297567) use similar words but hold other values.
     */
    public static final int pwd_input = 2131297994;
    public static final int container = 2131296585;
    public static final int p_w_prompt_content = 2131297637;
    public static final int p_w_warning_content = 2131297713;
    public static final int p_w_account = 2131297501;
    public static final int p_w_balance_tv = 2131297514;
    /**
     * p_w_schedul_left, _mid and _right (2131297654 to 2131297656) come directly before
     * p_w_schedule (2131297657) and its _first, _second and _third names (2131297658 to
     * 2131297660), matching the underscore (95) sorting below e (101).
     */
    public static final int p_w_schedule_first = 2131297658;
    public static final int p_w_schedule_second = 2131297659;
    public static final int p_w_schedule_third = 2131297660;
    public static final int p_w_dividing_line1 = 2131297547;
    /**
     * predict_detail_title (2131297817) and predict_detial_title (2131297819) are two distinct
     * fields whose names differ by two swapped letters; predict_detail_tv sits between them at
     * 2131297818.
     */
    public static final int predict_detail_tv = 2131297818;
    public static final int p_w_dividing_line2 = 2131297548;
    public static final int p_w_gif_iv = 2131297556;
    public static final int p_w_schedule = 2131297657;
    /**
     * p_w_bank_card_icon 2131297515, _layout 2131297516 and _rel 2131297517 are followed by the
     * p_w_bank_credit_card_ names at 2131297518 to 2131297522 (arrow, container, content, icon,
     * title) and p_w_bank_protocol_tv at 2131297523.
     */
    public static final int p_w_bank_card_rel = 2131297517;
    public static final int p_w_bank_card_icon = 2131297515;
    public static final int p_w_card_type_layout = 2131297540;
    public static final int p_w_card_type = 2131297539;
    /**
     * p_w_card_last_num_tv (2131297534) is separated from p_w_card_type (2131297539) and
     * p_w_card_type_layout (2131297540) by card_list_container, card_name, card_name_tv and
     * card_notice at 2131297535 to 2131297538.
     */
    public static final int p_w_card_last_num_tv = 2131297534;
    /**
     * The plus_ names cover every value from 2131297785 to 2131297796: banlance_tv, card_num,
     * card_type_pannel, hint, id_num, logo_img, msg_code, name, next_button, phone, tips and
     * title, twelve fields in name order.
     */
    public static final int plus_card_type_pannel = 2131297787;
    public static final int phone_empty_img = 2131297754;
    public static final int phoneTitle = 2131297745;
    public static final int phoneText = 2131297744;
    public static final int phone_custom_toast_text = 2131297753;
    /**
     * first_tv (2131296759), second_tv (2131298265) and third_tv (2131298465) are far apart, and
     * tv_first (2131298691) and tv_second (2131298924) are yet other values; an ordinal in a name
     * gives no offset.
     */
    public static final int third_tv = 2131298465;
    public static final int second_tv = 2131298265;
    public static final int first_tv = 2131296759;
    /**
     * iv_arrow (2131297032), iv_arrow_down, iv_arrow_left, iv_arrow_right and iv_arrow_up run to
     * 2131297036 in name order, so right (2131297035) sits between left and up; rl_item_arrow
     * (2131298120) lies outside that run.
     */
    public static final int rl_item_arrow = 2131298120;
    public static final int iv_arrow_right = 2131297035;
    /**
     * item_info is 2131296989 and item_sub_info 2131296998, nine apart, while item_title1 to
     * item_title3 are 2131297003 to 2131297005.
     */
    public static final int item_info = 2131296989;
    public static final int item_sub_info = 2131296998;
    public static final int edit_end = 2131296689;
    public static final int p_w_bind_bank_card_name_tv = 2131297527;
    /**
     * p_wb_backward 2131297716, p_wb_closed 2131297717, p_wb_title 2131297718 and p_wb_view
     * 2131297719 continue directly after p_w_withdraw_tv (2131297715), matching "p_w_" sorting
     * before "p_wb", since the underscore (95) is below b (98).
     */
    public static final int p_wb_backward = 2131297716;
    public static final int p_wb_view = 2131297719;
    public static final int p_wb_closed = 2131297717;
    public static final int p_wb_title = 2131297718;
    /**
     * loadingtext (2131297366), lock_lin (2131297367) and lock_sw (2131297368) are consecutive.
     */
    public static final int lock_lin = 2131297367;
    public static final int lock_sw = 2131297368;
    /**
     * not_show (2131297443) and notice_tv (2131297444) are adjacent, with no_button (2131297439)
     * and no_title_view (2131297440) just below.
     */
    public static final int notice_tv = 2131297444;
    /**
     * arrow_img (2131296322), arrow_item_view (2131296323) and its _no_record_1 and _no_record_2
     * variants (2131296324, 2131296325) are consecutive; the numbered variants are separate
     * fields, not computed offsets.
     */
    public static final int arrow_item_view = 2131296323;
    public static final int arrow_item_view_no_record_1 = 2131296324;
    public static final int arrow_item_view_no_record_2 = 2131296325;
    /**
     * interest_next_btn 2131296977, interest_next_btn_cover 2131296978, interest_title 2131296979,
     * interest_title_img 2131296980, interest_title_tv 2131296981, introduce_lin 2131296982 and
     * introduce_tv 2131296983 are seven consecutive values, with input_pwd_layout just below at
     * 2131296976.
     */
    public static final int introduce_lin = 2131296982;
    public static final int introduce_tv = 2131296983;
    /**
     * tv_total_money (2131299025) through tv_total_vip_content (2131299031) are seven consecutive
     * values: money, money_content, money_title, profit, profit_content, vip and vip_content.
     */
    public static final int tv_total_vip_content = 2131299031;
    public static final int tv_total_vip = 2131299030;
    public static final int shared_tv = 2131298310;
    public static final int iv_divider2 = 2131297069;
    public static final int tv_notice = 2131298807;
    /**
     * tv_content is 2131298622 and tv_content2 2131298623, but tv_content4 is 2131298624 and
     * tv_content5 2131298625, so tv_content + 4 gives 2131298626, not tv_content4;
     * tv_content_desc, _left and _right follow at 2131298627 to 2131298629.
     */
    public static final int tv_content2 = 2131298623;
    public static final int account_ln = 2131296275;
    public static final int p_w_close_or_scan_img = 2131297542;
    /**
     * p_w_arrow_img (2131297507) is one below p_w_arrow_or_add (2131297508), and
     * p_w_available_credit_title, _value and _value_unit follow at 2131297509 to 2131297511.
     */
    public static final int p_w_arrow_or_add = 2131297508;
    public static final int p_w_arrow_img = 2131297507;
    public static final int p_w_account_name = 2131297502;
    /**
     * Both rate groups put the title below the value: p_w_available_credit_title 2131297509 under
     * _value 2131297510, and p_w_interest_rate_title 2131297569 under _value 2131297570, with each
     * _value_unit one higher again.
     */
    public static final int p_w_available_credit_title = 2131297509;
    public static final int p_w_header = 2131297561;
    public static final int p_w_available_credit_value_unit = 2131297511;
    public static final int p_w_available_credit_value = 2131297510;
    public static final int p_w_interest_rate_value = 2131297570;
    public static final int p_w_interest_rate_title = 2131297569;
    public static final int p_w_interest_rate_value_unit = 2131297571;
    public static final int p_w_content = 2131297544;
    public static final int p_w_protocol_layout = 2131297638;
    public static final int p_w_complete = 2131297543;
    public static final int p_w_bank_protocol_tv = 2131297523;
    /**
     * p_w_add_card_img 2131297503, p_w_add_card_tv 2131297504, p_w_add_rel 2131297505 and
     * p_w_advertising_space 2131297506 follow directly after p_w_account (2131297501) and
     * p_w_account_name (2131297502).
     */
    public static final int p_w_add_card_img = 2131297503;
    public static final int p_w_add_card_tv = 2131297504;
    public static final int p_w_bank_credit_card_arrow = 2131297518;
    public static final int p_w_bank_credit_card_icon = 2131297521;
    public static final int p_w_bank_credit_card_title = 2131297522;
    public static final int p_w_bank_credit_card_content = 2131297520;
    public static final int p_w_bank_credit_card_container = 2131297519;
    public static final int p_w_bind_bank_card_next = 2131297528;
    public static final int p_w_bind_bank_card_name_layout = 2131297526;
    public static final int p_w_bind_bank_card_num = 2131297529;
    public static final int p_w_bind_bank_card_real_name_tv = 2131297530;
    /**
     * p_w_unbind_bank_card_cancel (2131297683) and p_w_unbind_bank_card_unbind (2131297684) are
     * adjacent and sit right after p_w_top_rel_inner (2131297682).
     */
    public static final int p_w_unbind_bank_card_cancel = 2131297683;
    public static final int p_w_unbind_bank_card_unbind = 2131297684;
    /**
     * p_w_line_left (2131297579) and qy_w_line_right (2131298024) have different prefixes and are
     * 445 apart, so they form no left/right pair by value.
     */
    public static final int p_w_line_left = 2131297579;
    /**
     * deliver_line 2131296651, desc 2131296652 and desc_text 2131296653 are consecutive.
     */
    public static final int desc = 2131296652;
    /**
     * p_w_balance 2131297512, p_w_balance_img 2131297513 and p_w_balance_tv 2131297514 are
     * consecutive, with the img name declared last.
     */
    public static final int p_w_balance = 2131297512;
    public static final int p_w_loan_title_img = 2131297591;
    public static final int p_w_off_price = 2131297616;
    public static final int p_w_pay_price = 2131297630;
    /**
     * sendSms (2131298273) falls just below set_gesture_tip_tv (2131298275), in line with "sen"
     * sorting before "set"; the sms_ names are far higher at 2131298349 to 2131298351.
     */
    public static final int sendSms = 2131298273;
    /**
     * The p_w_pay_by_bank_card_ names span 2131297623 to 2131297629 as arrow, forget, icon, name,
     * p2, p4 and pro_info; p2 and p4 are adjacent values, so the digit in the name is not an
     * offset.
     */
    public static final int p_w_pay_by_bank_card_forget = 2131297624;
    public static final int p_w_pay_by_bank_card_name = 2131297626;
    public static final int p_w_pay_by_bank_card_p4 = 2131297628;
    /**
     * p_w_pwd_forget_p3 (2131297639) and p_w_pwd_layout (2131297640) are adjacent, while
     * p_w_order_pwdforget is 2131297620, last of the p_w_order_ names at 2131297617 to 2131297620
     * (kb, pay, pname, pwdforget).
     */
    public static final int p_w_pwd_forget_p3 = 2131297639;
    public static final int p_w_pay_by_bank_card_icon = 2131297625;
    public static final int p_w_input_pwd = 2131297567;
    public static final int p_w_pay_by_bank_card_pro_info = 2131297629;
    /**
     * p_w_product_des 2131297633, p_w_product_icon 2131297634, p_w_product_name 2131297635,
     * p_w_prompt 2131297636 and p_w_prompt_content 2131297637 are five consecutive values.
     */
    public static final int p_w_prompt = 2131297636;
    public static final int p_w_product_icon = 2131297634;
    public static final int p_w_product_name = 2131297635;
    public static final int p_w_gifts_layout = 2131297557;
    public static final int p_w_pwd_layout = 2131297640;
    public static final int p_w_pay_by_bank_card_arrow = 2131297623;
    public static final int p_w_order_pay = 2131297618;
    public static final int p_w_order_pwdforget = 2131297620;
    public static final int p_w_pay_tv = 2131297632;
    public static final int p_w_order_kb = 2131297617;
    public static final int p_w_order_pname = 2131297619;
    public static final int p_w_product_des = 2131297633;
    public static final int p_w_pay_by_bank_card_p2 = 2131297627;
    public static final int p_w_pay_promotion_layout = 2131297631;
    /**
     * p_w_padding_slogan_text (2131297621) and p_w_padding_text_value (2131297622) are adjacent,
     * and the p_w_pay_by_bank_card_ run starts right after at 2131297623.
     */
    public static final int p_w_padding_slogan_text = 2131297621;
    public static final int p_w_padding_text_value = 2131297622;
    public static final int p_w_gifts_tv = 2131297558;
    public static final int p_w_bank_card_layout = 2131297516;
    public static final int p_w_input_six_pwd = 2131297568;
    public static final int p_w_notice_info = 2131297612;
    public static final int tv_bottom = 2131298573;
    public static final int cmmon_view = 2131296522;
    public static final int pos_btn = 2131297811;
    public static final int content_view = 2131296604;
    public static final int content_lin = 2131296597;
    public static final int not_show = 2131297443;
    /**
     * title_image (2131298478) and title_img (2131298479) are two different fields one apart, with
     * title_container (2131298477), title_lin (2131298480) and title_mask (2131298481) around
     * them.
     */
    public static final int title_img = 2131298479;
    public static final int title_text = 2131298483;
    public static final int cancel_tv = 2131296436;
    public static final int confirm_tv = 2131296584;
    public static final int overlay_view = 2131297475;
    public static final int viewpager = 2131299160;
    public static final int numIndicator = 2131297450;
    public static final int sv_home = 2131298406;
    public static final int left_bottom_icon = 2131297278;
    public static final int left_product_icon = 2131297284;
    public static final int right_bottom_icon = 2131298084;
    /**
     * tv_product_content_one 2131298854 through tv_product_title_two 2131298864 are eleven
     * consecutive values; content_one_front (2131298855) sits one above content_one, and
     * tv_product_footer, tv_product_title and tv_product_title2 fill 2131298858 to 2131298860.
     */
    public static final int tv_product_title_one = 2131298861;
    public static final int tv_product_content_one_front = 2131298855;
    public static final int tv_product_content_one = 2131298854;
    public static final int tv_product_title_two = 2131298864;
    public static final int tv_product_content_two_front = 2131298857;
    /**
     * right_top (2131298096), right_top_one (2131298097) and right_top_two (2131298098) are
     * consecutive; right_product_description, _icon, _sub_desc and _title sit at 2131298091 to
     * 2131298094.
     */
    public static final int right_top_one = 2131298097;
    public static final int right_product_description = 2131298091;
    public static final int right_product_sub_desc = 2131298093;
    /**
     * right_bottom 2131298083, right_bottom_icon 2131298084, right_bottom_one 2131298085 and
     * right_bottom_two 2131298086 are consecutive.
     */
    public static final int right_bottom_one = 2131298085;
    /**
     * pullrefrefh_footer_ProgressBar (2131297987) is below pullrefrefh_footer_content (2131297988)
     * and pullrefrefh_footer_hint_TextView (2131297989), matching character-code order, where
     * uppercase P (80) comes before lowercase c (99).
     */
    public static final int pullrefrefh_footer_content = 2131297988;
    public static final int pullrefrefh_footer_ProgressBar = 2131297987;
    public static final int pullrefrefh_footer_hint_TextView = 2131297989;
    public static final int tv_product_footer = 2131298858;
    public static final int p_w_icon = 2131297562;
    /**
     * p_w_right_arrow 2131297648, p_w_right_content 2131297649, p_w_right_num 2131297650,
     * p_w_right_p 2131297651, p_w_right_rel 2131297652 and p_w_right_text 2131297653 are six
     * consecutive values.
     */
    public static final int p_w_right_arrow = 2131297648;
    public static final int p_w_right_content = 2131297649;
    public static final int p_w_forget_pwd = 2131297551;
    public static final int p_w_dividing_line = 2131297546;
    public static final int p_w_title_dividing_line = 2131297679;
    /**
     * content_checkbox (2131296594) is one below content_checkbox_title (2131296595), even though
     * the title is declared first.
     */
    public static final int content_checkbox_title = 2131296595;
    public static final int content_checkbox = 2131296594;
    public static final int p_w_add_rel = 2131297505;
    /**
     * p_w_slogans (2131297670) through p_w_superscript (2131297674), via speaker, submit and
     * success_tv, are consecutive, and p_w_tel_edt follows at 2131297675.
     */
    public static final int p_w_slogans = 2131297670;
    /**
     * The p_w_my_bank_card_ names fill 2131297598 to 2131297602: container, item_bank_icon,
     * item_bank_name, item_card_num and item_card_type.
     */
    public static final int p_w_my_bank_card_container = 2131297598;
    public static final int p_w_my_bank_card_item_bank_icon = 2131297599;
    public static final int p_w_my_bank_card_item_bank_name = 2131297600;
    public static final int p_w_my_bank_card_item_card_num = 2131297601;
    public static final int p_w_my_bank_card_item_card_type = 2131297602;
    public static final int p_w_advertising_space = 2131297506;
    public static final int p_w_viewflipper = 2131297710;
    public static final int plus_title = 2131297796;
    public static final int plus_hint = 2131297788;
    public static final int plus_phone = 2131297794;
    public static final int plus_name = 2131297792;
    public static final int plus_card_num = 2131297786;
    public static final int plus_id_num = 2131297789;
    public static final int plus_msg_code = 2131297791;
    public static final int plus_logo_img = 2131297790;
    public static final int plus_tips = 2131297795;
    public static final int plus_next_button = 2131297793;
    /**
     * bottom_close 2131296377 to bouns_withdraw_tv 2131296389 are thirteen consecutive values;
     * bottom_tips (2131296382) sits in the middle of that run, after bottom_profit_lin
     * (2131296381).
     */
    public static final int bottom_tips = 2131296382;
    public static final int money_edit = 2131297417;
    public static final int next_step_btn = 2131297429;
    public static final int pwd_dialog = 2131297991;
    public static final int pwd_hint1 = 2131297992;
    public static final int edt_pwdinput = 2131296696;
    public static final int pwd_hint2 = 2131297993;
    /**
     * step1, step2 and step3 are 2131298388 to 2131298390; stepInfoPannel, stepOnePannel,
     * stepThreePannel, stepTwoPannel and step_view follow at 2131298391 to 2131298395.
     */
    public static final int step1 = 2131298388;
    public static final int step2 = 2131298389;
    public static final int step3 = 2131298390;
    /**
     * stepThreePannel is 2131298393, below stepTwoPannel at 2131298394, so the panel values do not
     * follow the step numbers; they track the spelling, where "Three" sorts before "Two".
     */
    public static final int stepOnePannel = 2131298392;
    public static final int stepTwoPannel = 2131298394;
    public static final int stepThreePannel = 2131298393;
    /**
     * phoneRightImg (2131297742) is one below phoneRightTxt (2131297743), though declared after
     * it.
     */
    public static final int phoneRightTxt = 2131297743;
    public static final int phoneRightImg = 2131297742;
    public static final int input_pwd_layout = 2131296976;
    public static final int tip_text = 2131298469;
    /**
     * protocal_check 2131297850, protocal_layout 2131297851, protocal_one 2131297852 and
     * protocal_two 2131297853 are followed by the protocol_ names at 2131297854 to 2131297857;
     * protocal_check and protocol_check are distinct fields four apart.
     */
    public static final int protocal_layout = 2131297851;
    public static final int primary_lin = 2131297829;
    public static final int right_top = 2131298096;
    /**
     * The profit_ names span 2131297834 to 2131297844 without a gap: icon_iv, info_iv, info_tv,
     * next_btn, next_btn_cover, record_item, rel, sub_titls, title, title_img and title_tv.
     */
    public static final int profit_title = 2131297842;
    public static final int profit_title_img = 2131297843;
    public static final int profit_title_tv = 2131297844;
    public static final int bottom_profit_lin = 2131296381;
    public static final int profit_icon_iv = 2131297834;
    public static final int profit_info_tv = 2131297836;
    public static final int detail_layout = 2131296660;
    public static final int profit_info_iv = 2131297835;
    public static final int profit_sub_titls = 2131297841;
    public static final int profit_next_btn = 2131297837;
    public static final int profit_next_btn_cover = 2131297838;
    public static final int bottom_interest_lin = 2131296378;
    public static final int interest_title = 2131296979;
    public static final int interest_title_img = 2131296980;
    public static final int interest_title_tv = 2131296981;
    /**
     * gold_icon_iv 2131296849, gold_info_iv 2131296850, gold_info_tv 2131296851 and gold_sub_titls
     * 2131296852 are consecutive; info_iv is below info_tv by name order although declared after
     * it.
     */
    public static final int gold_icon_iv = 2131296849;
    public static final int gold_info_tv = 2131296851;
    public static final int gold_info_iv = 2131296850;
    public static final int interest_next_btn = 2131296977;
    public static final int gold_sub_titls = 2131296852;
    public static final int interest_next_btn_cover = 2131296978;
    public static final int bouns_lin = 2131296385;
    public static final int bouns_title = 2131296386;
    public static final int bouns_withdraw_lin = 2131296388;
    public static final int bouns_withdraw_img = 2131296387;
    public static final int bouns_withdraw_tv = 2131296389;
    public static final int balance_record_item = 2131296342;
    public static final int confirm_button = 2131296582;
    public static final int cancel_button = 2131296435;
    /**
     * tv_percent (2131298824) is one below tv_percent_content (2131298825), and likewise
     * tv_yesterday_profit (2131299080) is one below tv_yesterday_profit_content (2131299081).
     */
    public static final int tv_percent_content = 2131298825;
    public static final int tv_yesterday_profit_content = 2131299081;
    public static final int deliver_line = 2131296651;
    public static final int check_bank_list = 2131296456;
    public static final int no_button = 2131297439;
    public static final int tv_bottom_activity = 2131298574;
    /**
     * From here to the last field each value is larger than the one declared just before it,
     * rising from 2131296304 to 2131299211, and neighbours follow name order, as activity_info,
     * add_new_button (2131296306) and add_txt (2131296307) show; the fields above keep no numeric
     * order. A field added here keeps the pattern only if its number is chosen to fit, since the
     * compiler checks neither order.
     */
    public static final int activity_info = 2131296304;
    public static final int add_new_button = 2131296306;
    public static final int add_txt = 2131296307;
    public static final int agreement_img = 2131296308;
    public static final int album_button = 2131296309;
    public static final int album_tv = 2131296311;
    public static final int anim_tv = 2131296317;
    public static final int animation_img = 2131296318;
    public static final int arrow_img = 2131296322;
    public static final int authenticate_bottom = 2131296328;
    public static final int authenticate_title = 2131296329;
    public static final int back_tips_tv = 2131296339;
    public static final int back_view = 2131296340;
    /**
     * bankIcon (2131296343) and bank_icon (2131296348), and bankName (2131296344) and bank_name
     * (2131296349), are distinct pairs whose names differ only in case style; each camelCase name
     * is five below its underscored partner.
     */
    public static final int bankIcon = 2131296343;
    public static final int bankName = 2131296344;
    public static final int bank_card_desc_tv = 2131296345;
    public static final int bank_card_num_tv = 2131296346;
    public static final int bank_hint = 2131296347;
    public static final int bank_icon = 2131296348;
    public static final int bank_name = 2131296349;
    public static final int bank_pannel = 2131296350;
    public static final int bank_sub_title_tv = 2131296351;
    public static final int bank_title = 2131296352;
    public static final int bannerContainer = 2131296353;
    public static final int bannerDefaultImage = 2131296354;
    public static final int bannerTitle = 2131296355;
    public static final int bannerViewPager = 2131296356;
    /**
     * before_up_balance_tv 2131296361 to before_up_root 2131296366 are six consecutive values; the
     * upped_ names near the end are a separate run at 2131299089 to 2131299094.
     */
    public static final int before_up_balance_tv = 2131296361;
    public static final int before_up_bar = 2131296362;
    public static final int before_up_detail_items_container = 2131296363;
    public static final int before_up_detail_layout = 2131296364;
    public static final int before_up_logo_img = 2131296365;
    public static final int before_up_root = 2131296366;
    public static final int bottom_close = 2131296377;
    public static final int bottom_menu_title = 2131296380;
    public static final int bottom_tv = 2131296383;
    public static final int bottom_view = 2131296384;
    /**
     * box_align_failed, box_align_restart, box_align_result and box_align_success take 2131296390
     * to 2131296393 in name order.
     */
    public static final int box_align_failed = 2131296390;
    public static final int box_align_restart = 2131296391;
    public static final int box_align_result = 2131296392;
    public static final int box_align_success = 2131296393;
    public static final int btn_tips_tv = 2131296418;
    public static final int buttonRotateLeft = 2131296423;
    public static final int camera_view = 2131296431;
    public static final int card_input_view = 2131296438;
    public static final int cartoon_icon = 2131296439;
    public static final int center = 2131296445;
    public static final int charges = 2131296453;
    public static final int charges_num = 2131296454;
    public static final int chat_popup_view = 2131296455;
    public static final int choose_bank_pannel = 2131296458;
    /**
     * circle 2131296460, circleIndicator 2131296461 and circle_square 2131296462: the camelCase
     * name lies between the other two, matching uppercase I (73) sorting before the underscore
     * (95).
     */
    public static final int circle = 2131296460;
    public static final int circleIndicator = 2131296461;
    public static final int circle_square = 2131296462;
    public static final int close_pop_im = 2131296521;
    public static final int container_item1 = 2131296586;
    public static final int container_item2 = 2131296587;
    public static final int container_item3 = 2131296588;
    public static final int content = 2131296590;
    public static final int content_area = 2131296592;
    public static final int content_check_pannel = 2131296593;
    public static final int content_pannel = 2131296598;
    public static final int content_rl = 2131296599;
    public static final int content_scrollview = 2131296600;
    public static final int content_tv2 = 2131296603;
    public static final int coverContainerSub = 2131296606;
    /**
     * cropImageView 2131296613, crop_container 2131296614, crop_mask_view 2131296615, crop_view
     * 2131296616 and crop_view_container 2131296617 are consecutive.
     */
    public static final int cropImageView = 2131296613;
    public static final int crop_container = 2131296614;
    public static final int crop_mask_view = 2131296615;
    public static final int crop_view = 2131296616;
    public static final int crop_view_container = 2131296617;
    public static final int custom = 2131296627;
    public static final int data_title = 2131296646;
    public static final int desc_text = 2131296653;
    public static final int detail_title_tv = 2131296662;
    /**
     * detector_previewing and detector_quit are 2131296663 and 2131296664, while dialog_content,
     * dialog_divider and dialog_title are 2131296667, 2131296668 and 2131296671, not one
     * contiguous run.
     */
    public static final int detector_previewing = 2131296663;
    public static final int detector_quit = 2131296664;
    public static final int dialog_content = 2131296667;
    public static final int dialog_divider = 2131296668;
    public static final int dialog_title = 2131296671;
    public static final int display_image_view = 2131296675;
    public static final int divide_lin = 2131296677;
    /**
     * divider, divider1 and divider2 are 2131296678 to 2131296680, directly above divide_lin at
     * 2131296677.
     */
    public static final int divider = 2131296678;
    public static final int divider1 = 2131296679;
    public static final int divider2 = 2131296680;
    public static final int edit_input = 2131296692;
    public static final int empty_rl = 2131296705;
    public static final int finance_title = 2131296758;
    /**
     * fit_center, fit_end, fit_image, fit_start and fit_xy are 2131296765 to 2131296769 in name
     * order; as plain ints they can be switched on, but nothing here attaches behaviour to them.
     */
    public static final int fit_center = 2131296765;
    public static final int fit_end = 2131296766;
    public static final int fit_image = 2131296767;
    public static final int fit_start = 2131296768;
    public static final int fit_xy = 2131296769;
    public static final int fl_first = 2131296779;
    public static final int fl_home_fragment_center_container = 2131296780;
    public static final int fl_home_fragment_header_container = 2131296781;
    public static final int fl_right = 2131296788;
    public static final int fl_second = 2131296789;
    public static final int free = 2131296827;
    public static final int free_credit_layout = 2131296828;
    public static final int front_tips_tv = 2131296829;
    public static final int front_view = 2131296830;
    public static final int get_btn = 2131296832;
    public static final int header_container = 2131296866;
    public static final int home_footer = 2131296873;
    public static final int home_title_layout = 2131296874;
    public static final int icon = 2131296942;
    public static final int idcard_img = 2131296948;
    public static final int idcard_info_tv = 2131296949;
    public static final int idcard_lin = 2131296950;
    /**
     * idcard_img through idcard_white_view take 2131296948 to 2131296953, six names in name order.
     */
    public static final int idcard_mask_view = 2131296951;
    public static final int idcard_tip_tv = 2131296952;
    public static final int idcard_white_view = 2131296953;
    public static final int im_line = 2131296955;
    public static final int indicatorInside = 2131296971;
    public static final int item_title1 = 2131297003;
    public static final int item_title2 = 2131297004;
    public static final int item_title3 = 2131297005;
    public static final int iv_arrow = 2131297032;
    public static final int iv_arrow_down = 2131297033;
    public static final int iv_arrow_left = 2131297034;
    public static final int iv_arrow_up = 2131297036;
    public static final int iv_clear_phone = 2131297053;
    public static final int iv_divider = 2131297068;
    /**
     * iv_home_center_icon 2131297100, iv_home_center_icon2 2131297101, iv_home_head_icon
     * 2131297102 and iv_icon 2131297103 are consecutive.
     */
    public static final int iv_home_center_icon = 2131297100;
    public static final int iv_home_center_icon2 = 2131297101;
    public static final int iv_home_head_icon = 2131297102;
    public static final int iv_icon = 2131297103;
    public static final int iv_left2 = 2131297117;
    public static final int iv_plus_title_left = 2131297159;
    public static final int iv_plus_title_right = 2131297160;
    public static final int iv_point = 2131297161;
    /**
     * iv_tips1, iv_tips2, iv_title_right and iv_title_right2 are 2131297236 to 2131297239.
     */
    public static final int iv_tips1 = 2131297236;
    public static final int iv_tips2 = 2131297237;
    public static final int iv_title_right = 2131297238;
    public static final int iv_title_right2 = 2131297239;
    public static final int lab_footer = 2131297255;
    public static final int lab_footer_circle_loading = 2131297256;
    public static final int layout_root = 2131297275;
    public static final int leftTextBack = 2131297277;
    public static final int left_bottom_one = 2131297279;
    public static final int left_bottom_two = 2131297280;
    public static final int left_img = 2131297282;
    public static final int left_product_description = 2131297283;
    public static final int left_product_sub_desc = 2131297285;
    public static final int left_product_title = 2131297286;
    /**
     * left_top_one 2131297287, left_top_three 2131297288 and left_top_two 2131297289 follow name
     * order, so "three" comes before "two" and the values do not count up with the words.
     */
    public static final int left_top_one = 2131297287;
    public static final int left_top_three = 2131297288;
    public static final int left_top_two = 2131297289;
    public static final int light_button = 2131297292;
    public static final int linear2 = 2131297310;
    public static final int list = 2131297315;
    public static final int ll_bottom = 2131297321;
    public static final int loadingtext = 2131297366;
    public static final int mainContainer = 2131297399;
    public static final int mainContainerSub = 2131297400;
    public static final int mask_img = 2131297402;
    public static final int mask_tv = 2131297403;
    public static final int matrix = 2131297406;
    public static final int menu_list = 2131297411;
    public static final int name_input_view = 2131297421;
    public static final int new_schedule = 2131297426;
    public static final int next_btn_cover = 2131297428;
    public static final int nine_grid_layout = 2131297431;
    public static final int nine_grid_little_layout = 2131297432;
    public static final int no_title_view = 2131297440;
    public static final int numIndicatorInside = 2131297451;
    public static final int operation_type_tv = 2131297458;
    public static final int p_bank_card_icon = 2131297476;
    public static final int p_bank_card_name_tv = 2131297477;
    public static final int p_bind_your_card_notice = 2131297478;
    public static final int p_card_num_error_notice = 2131297479;
    public static final int p_common_toast_tv = 2131297480;
    /**
     * p_dialog_content1, p_dialog_content2, p_dialog_layout and p_dialog_title are 2131297481 to
     * 2131297484.
     */
    public static final int p_dialog_content1 = 2131297481;
    public static final int p_dialog_content2 = 2131297482;
    public static final int p_dialog_layout = 2131297483;
    public static final int p_dialog_title = 2131297484;
    public static final int p_i_known = 2131297485;
    public static final int p_no_card_free_credit_layout = 2131297486;
    public static final int p_top_transparent_layout = 2131297492;
    /**
     * The p_vcode_ names take 2131297493 to 2131297497: editors, hint_text, image, refresh and
     * refresh_text.
     */
    public static final int p_vcode_editors = 2131297493;
    public static final int p_vcode_hint_text = 2131297494;
    public static final int p_vcode_image = 2131297495;
    /**
     * p_view_dialog_content, _msg and _msgsub (2131297498 to 2131297500) end one below p_w_account
     * at 2131297501.
     */
    public static final int p_vcode_refresh = 2131297496;
    public static final int p_vcode_refresh_text = 2131297497;
    public static final int p_view_dialog_content = 2131297498;
    public static final int p_view_dialog_msg = 2131297499;
    public static final int p_view_dialog_msgsub = 2131297500;
    public static final int p_w_balance_img = 2131297513;
    public static final int p_w_borrow_layout = 2131297531;
    public static final int p_w_card_icon = 2131297533;
    public static final int p_w_card_list_container = 2131297535;
    public static final int p_w_card_name = 2131297536;
    public static final int p_w_card_name_tv = 2131297537;
    public static final int p_w_first_line_left = 2131297549;
    public static final int p_w_first_line_right = 2131297550;
    public static final int p_w_gesture_component_title = 2131297552;
    public static final int p_w_gesture_lock_layout = 2131297553;
    public static final int p_w_gesture_title = 2131297554;
    public static final int p_w_get_msg_code_tv = 2131297555;
    public static final int p_w_goloan_rel = 2131297560;
    public static final int p_w_item_right_icon = 2131297574;
    public static final int p_w_left_content = 2131297575;
    public static final int p_w_left_num = 2131297576;
    public static final int p_w_left_rel = 2131297578;
    public static final int p_w_loan_protocol_cb = 2131297588;
    public static final int p_w_loan_protocol_rel = 2131297589;
    public static final int p_w_loan_protocol_tv = 2131297590;
    public static final int p_w_loan_tv = 2131297592;
    public static final int p_w_lock = 2131297593;
    public static final int p_w_msg_next = 2131297597;
    public static final int p_w_name_tv = 2131297605;
    /**
     * p_w_not_bind_card, _add_card, _icon and _notice are 2131297608 to 2131297611.
     */
    public static final int p_w_not_bind_card = 2131297608;
    public static final int p_w_not_bind_card_add_card = 2131297609;
    public static final int p_w_not_bind_card_icon = 2131297610;
    public static final int p_w_not_bind_card_notice = 2131297611;
    /**
     * p_w_recharge_amount_edt 2131297641, _amount_tv 2131297642, p_w_recharge_rel 2131297643
     * (declared much earlier) and p_w_recharge_tv 2131297644 are consecutive.
     */
    public static final int p_w_recharge_amount_edt = 2131297641;
    public static final int p_w_recharge_amount_tv = 2131297642;
    public static final int p_w_recharge_tv = 2131297644;
    public static final int p_w_recyclerview = 2131297645;
    public static final int p_w_recyclerview_item = 2131297646;
    public static final int p_w_recyclerview_item_inner = 2131297647;
    public static final int p_w_right_num = 2131297650;
    public static final int p_w_right_rel = 2131297652;
    public static final int p_w_schedul_left = 2131297654;
    public static final int p_w_schedul_mid = 2131297655;
    public static final int p_w_schedul_right = 2131297656;
    public static final int p_w_second_line_left = 2131297661;
    public static final int p_w_second_line_right = 2131297662;
    /**
     * p_w_security_code_layout 2131297663, _lock_desc 2131297664 and _lock_modify_layout
     * 2131297665 follow p_w_second_line_left and _right at 2131297661 and 2131297662.
     */
    public static final int p_w_security_code_layout = 2131297663;
    public static final int p_w_security_lock_desc = 2131297664;
    public static final int p_w_security_lock_modify_layout = 2131297665;
    public static final int p_w_selected_icon = 2131297666;
    public static final int p_w_set_desc = 2131297667;
    public static final int p_w_set_linear = 2131297668;
    public static final int p_w_set_title = 2131297669;
    public static final int p_w_speaker = 2131297671;
    public static final int p_w_submit = 2131297672;
    public static final int p_w_success_tv = 2131297673;
    public static final int p_w_superscript = 2131297674;
    public static final int p_w_validity_period_layout = 2131297687;
    public static final int p_w_verification_code = 2131297688;
    public static final int p_w_verify_user_info_p1 = 2131297700;
    public static final int p_w_verify_user_info_p2 = 2131297701;
    public static final int p_w_verify_user_info_p3 = 2131297702;
    public static final int p_w_verify_user_info_p4 = 2131297703;
    public static final int p_w_verify_user_info_p6 = 2131297705;
    public static final int p_w_verify_user_info_p7 = 2131297706;
    public static final int p_w_verify_user_info_p8 = 2131297707;
    public static final int p_w_warning_icon = 2131297714;
    public static final int phoneEmptyText = 2131297735;
    public static final int phone_custom_toast_img = 2131297752;
    public static final int phone_pay_title = 2131297769;
    public static final int placeholder_view = 2131297782;
    public static final int plus_banlance_tv = 2131297785;
    /**
     * popMainContainerView 2131297797, pop_control_im 2131297798 and pop_item_tv 2131297799 follow
     * directly after plus_title (2131297796).
     */
    public static final int popMainContainerView = 2131297797;
    public static final int pop_control_im = 2131297798;
    public static final int pop_item_tv = 2131297799;
    /**
     * predict_again (2131297814) begins the predict_ run, which continues without a gap to
     * predict_total_fee at 2131297825.
     */
    public static final int predict_again = 2131297814;
    public static final int predict_content = 2131297815;
    public static final int predict_detail_rel = 2131297816;
    public static final int predict_detail_title = 2131297817;
    public static final int predict_detial_title = 2131297819;
    public static final int predict_include = 2131297820;
    public static final int predict_lin = 2131297821;
    public static final int predict_status = 2131297822;
    public static final int predict_sub_title = 2131297823;
    public static final int predict_title = 2131297824;
    public static final int predict_total_fee = 2131297825;
    /**
     * primary_account_view (2131297827) and primary_error_empty_view (2131297828) are adjacent,
     * and primary_lin, declared earlier, is 2131297829.
     */
    public static final int primary_account_view = 2131297827;
    public static final int primary_error_empty_view = 2131297828;
    public static final int product_feature_tv = 2131297832;
    public static final int product_tips_tv = 2131297833;
    public static final int profit_record_item = 2131297839;
    public static final int profit_rel = 2131297840;
    public static final int progress = 2131297845;
    public static final int progressbar = 2131297849;
    public static final int protocal_check = 2131297850;
    public static final int protocal_one = 2131297852;
    public static final int protocal_two = 2131297853;
    public static final int protocol_check = 2131297854;
    public static final int protocol_content = 2131297855;
    public static final int protocol_lin = 2131297856;
    public static final int protocol_text = 2131297857;
    public static final int provider_icon = 2131297859;
    public static final int pullRefresh_content = 2131297982;
    public static final int pullRefresh_reality_content = 2131297983;
    /**
     * qy_dialog_btn_layout, qy_dialog_line, qy_dialog_orange_btn and qy_dialog_white_btn are
     * 2131297998, 2131297999, 2131298000 and 2131298001, consecutive across the change in the
     * fourth digit from the end.
     */
    public static final int qy_dialog_btn_layout = 2131297998;
    public static final int qy_dialog_line = 2131297999;
    public static final int qy_dialog_orange_btn = 2131298000;
    public static final int qy_dialog_white_btn = 2131298001;
    /**
     * qy_pwd_t1 to qy_pwd_t6 are 2131298002 to 2131298007; qy_pwd_t1 + 5 equals qy_pwd_t6 only
     * because of these literals.
     */
    public static final int qy_pwd_t1 = 2131298002;
    public static final int qy_pwd_t2 = 2131298003;
    public static final int qy_pwd_t3 = 2131298004;
    public static final int qy_pwd_t4 = 2131298005;
    public static final int qy_pwd_t5 = 2131298006;
    public static final int qy_pwd_t6 = 2131298007;
    /**
     * The nine qy_w_bankcardscan_ names fill 2131298008 to 2131298016.
     */
    public static final int qy_w_bankcardscan_box_view = 2131298008;
    public static final int qy_w_bankcardscan_hint = 2131298009;
    public static final int qy_w_bankcardscan_preview_view = 2131298010;
    public static final int qy_w_bankcardscan_progress_view = 2131298011;
    public static final int qy_w_bankcardscan_real_name = 2131298012;
    public static final int qy_w_bankcardscan_result_editor_container = 2131298013;
    public static final int qy_w_bankcardscan_result_image = 2131298014;
    public static final int qy_w_bankcardscan_result_next = 2131298015;
    public static final int qy_w_bankcardscan_surface_container = 2131298016;
    /**
     * qy_w_bottom_dividing_line1 to line6 are 2131298017 to 2131298022, followed directly by
     * qy_w_content_mid at 2131298023.
     */
    public static final int qy_w_bottom_dividing_line1 = 2131298017;
    public static final int qy_w_bottom_dividing_line2 = 2131298018;
    public static final int qy_w_bottom_dividing_line3 = 2131298019;
    public static final int qy_w_bottom_dividing_line4 = 2131298020;
    public static final int qy_w_bottom_dividing_line5 = 2131298021;
    public static final int qy_w_bottom_dividing_line6 = 2131298022;
    public static final int qy_w_content_mid = 2131298023;
    public static final int qy_w_verify_id_p1 = 2131298027;
    /**
     * ratio_16_9 is 2131298036, ratio_3_4 2131298037, ratio_4_3 2131298038 and ratio_9_16
     * 2131298039; the order follows the name text, where "16" sorts before "3", so comparing these
     * values says nothing about the ratios.
     */
    public static final int ratio_16_9 = 2131298036;
    public static final int ratio_3_4 = 2131298037;
    public static final int ratio_4_3 = 2131298038;
    public static final int ratio_9_16 = 2131298039;
    /**
     * recharege_tips (2131298057) precedes recharge_all_button (2131298058) through recharge_title
     * (2131298062); the two spellings are different fields with different values.
     */
    public static final int recharege_tips = 2131298057;
    public static final int recharge_all_button = 2131298058;
    public static final int recharge_bottom = 2131298059;
    public static final int recharge_button = 2131298060;
    public static final int recharge_subtitle = 2131298061;
    public static final int recharge_title = 2131298062;
    public static final int recyclerView = 2131298065;
    public static final int revert_tv = 2131298072;
    public static final int right_bottom = 2131298083;
    public static final int right_bottom_two = 2131298086;
    public static final int right_img = 2131298090;
    public static final int right_product_icon = 2131298092;
    public static final int right_product_title = 2131298094;
    public static final int right_top_two = 2131298098;
    /**
     * rl_center_item_one and rl_center_item_two are 2131298105 and 2131298106, and rl_empty_layout
     * and rl_empty_loading follow at 2131298107 and 2131298108.
     */
    public static final int rl_center_item_one = 2131298105;
    public static final int rl_center_item_two = 2131298106;
    public static final int rl_home_header_bg = 2131298112;
    public static final int rl_item = 2131298119;
    public static final int rl_notice = 2131298129;
    public static final int rl_plus_title_bar = 2131298133;
    /**
     * rl_product_2 (2131298134) sits below rl_product_one (2131298135), matching digit 2 (50)
     * sorting before o (111); the rl_product_ names run on to rl_product_two_top at 2131298141.
     */
    public static final int rl_product_2 = 2131298134;
    public static final int rl_product_one = 2131298135;
    public static final int rl_product_one_bottom = 2131298136;
    public static final int rl_product_one_top = 2131298137;
    public static final int rl_product_title = 2131298138;
    public static final int rl_product_title2 = 2131298139;
    public static final int rl_product_two_bottom = 2131298140;
    public static final int rl_product_two_top = 2131298141;
    public static final int rl_total_money = 2131298152;
    /**
     * root (2131298167) and root_layout (2131298168) are adjacent, and rotate_button follows at
     * 2131298170.
     */
    public static final int root = 2131298167;
    public static final int rotate_button = 2131298170;
    public static final int securite_tv = 2131298266;
    public static final int security_deliver_line = 2131298267;
    public static final int security_notice_layout = 2131298268;
    public static final int select = 2131298270;
    public static final int set_pay_pwd_tip = 2131298278;
    public static final int set_primary_lin = 2131298279;
    /**
     * sms_dialog, sms_dialog_stub and sms_status_text are 2131298349 to 2131298351.
     */
    public static final int sms_dialog = 2131298349;
    public static final int sms_dialog_stub = 2131298350;
    public static final int sms_status_text = 2131298351;
    public static final int splite_line = 2131298362;
    public static final int square = 2131298365;
    public static final int stepInfoPannel = 2131298391;
    public static final int step_view = 2131298395;
    public static final int suc_icon = 2131298403;
    public static final int sview = 2131298408;
    public static final int swipe_refresh_widget = 2131298411;
    /**
     * take_out_all_tv 2131298429, take_photo_btn 2131298430, take_photo_button 2131298431,
     * take_photo_tv 2131298432 and take_picture_container 2131298433 are consecutive;
     * take_photo_btn and take_photo_button are two fields one apart.
     */
    public static final int take_out_all_tv = 2131298429;
    public static final int take_photo_btn = 2131298430;
    public static final int take_photo_button = 2131298431;
    public static final int take_photo_tv = 2131298432;
    public static final int take_picture_container = 2131298433;
    public static final int textView1 = 2131298454;
    public static final int tip_tag_iv = 2131298468;
    /**
     * title (2131298473), titleLayout (2131298475) and titleView (2131298476) come before the
     * title_ names starting at 2131298477, matching uppercase letters sorting before the
     * underscore.
     */
    public static final int title = 2131298473;
    public static final int titleLayout = 2131298475;
    public static final int titleView = 2131298476;
    public static final int title_container = 2131298477;
    public static final int title_image = 2131298478;
    public static final int title_lin = 2131298480;
    public static final int title_tv = 2131298484;
    public static final int top_img = 2131298492;
    public static final int top_tips = 2131298493;
    /**
     * trade_title, trade_title_img and trade_title_tv are 2131298497 to 2131298499.
     */
    public static final int trade_title = 2131298497;
    public static final int trade_title_img = 2131298498;
    public static final int trade_title_tv = 2131298499;
    public static final int tv_content4 = 2131298624;
    public static final int tv_content5 = 2131298625;
    public static final int tv_content_desc = 2131298627;
    public static final int tv_content_left = 2131298628;
    public static final int tv_content_right = 2131298629;
    public static final int tv_first = 2131298691;
    /**
     * tv_left1, tv_left2 and tv_left3 are 2131298732 to 2131298734.
     */
    public static final int tv_left1 = 2131298732;
    public static final int tv_left2 = 2131298733;
    public static final int tv_left3 = 2131298734;
    public static final int tv_percent = 2131298824;
    public static final int tv_plus_title = 2131298842;
    public static final int tv_product_content_two = 2131298856;
    public static final int tv_product_title = 2131298859;
    public static final int tv_product_title2 = 2131298860;
    public static final int tv_product_title_one_front = 2131298862;
    public static final int tv_product_title_one_front2 = 2131298863;
    public static final int tv_second = 2131298924;
    public static final int tv_single = 2131298967;
    public static final int tv_single_2 = 2131298968;
    public static final int tv_total_money = 2131299025;
    public static final int tv_total_money_content = 2131299026;
    public static final int tv_total_money_title = 2131299027;
    public static final int tv_total_profit = 2131299028;
    public static final int tv_total_profit_content = 2131299029;
    public static final int tv_yesterday_profit = 2131299080;
    /**
     * upped_balance_icon 2131299089 through upped_root 2131299094 are six consecutive values in
     * name order.
     */
    public static final int upped_balance_icon = 2131299089;
    public static final int upped_balance_info_tv = 2131299090;
    public static final int upped_balance_tv = 2131299091;
    public static final int upped_bar = 2131299092;
    public static final int upped_detail_layout = 2131299093;
    public static final int upped_root = 2131299094;
    public static final int wihte_rel = 2131299201;
    /**
     * The withdraw_ names take 2131299203 to 2131299211, nine consecutive values. Every literal
     * here exceeds 2^30 (1073741824), so any sum of two of them passes Integer.MAX_VALUE
     * (2147483647) and wraps negative: tv_title + tv_title is 4262598040 - 4294967296 = -32369256.
     * withdraw_to_card_layout can grow by at most 16184436 before it overflows.
     */
    public static final int withdraw_all_charges = 2131299203;
    public static final int withdraw_btn = 2131299204;
    public static final int withdraw_card_icon = 2131299205;
    public static final int withdraw_num = 2131299206;
    public static final int withdraw_num_in = 2131299207;
    public static final int withdraw_tips = 2131299208;
    public static final int withdraw_to = 2131299209;
    public static final int withdraw_to_card = 2131299210;
    public static final int withdraw_to_card_layout = 2131299211;
} // -- End class --
