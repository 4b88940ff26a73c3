/*
 * Holds only named int constants, most with a trailing comment that pairs them with an R.id name,
 * and has no logic, shared state or required call order. Every field is public static final with a
 * literal initializer, so each is a compile-time constant that Java copies into any class reading
 * it; an edited value reaches those classes only when they are recompiled. The values form runs of
 * consecutive numbers. Within the runs checked here, they rise in the character-code order of the
 * names, not in source order.
 */
package app.ui.ids;

/**
 * Declared final so it cannot be subclassed. With no explicit constructor, Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static. No field's
 * initializer depends on another, so fields can be added or reordered freely.
 */
public final class ViewIds {

    /**
     * Each hex literal in this class is below 0x7FFFFFFF, the largest int, so each is a positive
     * int needing no cast or long suffix. Here p_w_header is 0x7f090519 and p_w_icon is one more,
     * 0x7f09051a.
     */
    public static final int p_w_header = 0x7f090519;             // R.id.p_w_header
    public static final int p_w_icon = 0x7f09051a;            // R.id.p_w_icon
    /**
     * Letter case in a hex literal does not change its value, so 0x7F090506 and 0x7f090506 are the
     * same int. The class mixes both spellings, so compare values numerically when searching for a
     * duplicate or a neighbour, not as text.
     */
    public static final int p_w_close_or_scan_img = 0x7F090506;  // R.id.p_w_close_or_scan_img
    public static final int p_w_forget_pwd = 0x7F09050F;         // R.id.p_w_forget_pwd
    public static final int p_w_get_msg_code_tv = 0x7F090513;     // R.id.p_w_get_msg_code_tv
    public static final int p_w_gifts_layout = 0x7F090515;       // R.id.p_w_gifts_layout
    public static final int p_w_gifts_tv = 0x7F090516;            // R.id.p_w_gifts_tv
    public static final int p_w_input_msg_code_tv = 0x7F09051E;   // R.id.p_w_input_msg_code_tv
    public static final int p_w_protocol_layout = 0x7F090566;     // R.id.p_w_protocol_layout
    /**
     * p_w_add_card_img (0x7f0904df) is one below this value and p_w_add_rel (0x7f0904e1) one
     * above, matching the sort order img, tv, rel.
     */
    public static final int p_w_add_card_tv = 0x7f0904e0;            // R.id.p_w_add_card_tv
    public static final int p_w_account = 0x7f0904dd;            // R.id.p_w_account
    public static final int p_w_account_name = 0x7f0904de;            // R.id.p_w_account_name
    public static final int p_w_product_name = 0x7f090563;        // R.id.p_w_product_name
    /**
     * 0x7f090550 is the step after p_w_notice_layout (0x7F09054F) even though the two are declared
     * far apart.
     */
    public static final int p_w_off_price = 0x7f090550;        // R.id.p_w_off_price
    public static final int p_w_pay_price = 0x7f09055e; // R.id.p_w_pay_price
    public static final int p_w_card_type_layout = 0x7f090504;    // R.id.p_w_card_type_layout
    public static final int p_w_card_icon = 0x7f0904fd;             // R.id.p_w_card_icon
    public static final int p_w_card_name = 0x7f090500;             // R.id.p_w_card_name
    public static final int p_w_card_type = 0x7f090503;             // R.id.p_w_card_type
    /**
     * The six qy_pwd_t fields follow their suffix: qy_pwd_tN equals 0x7F0906D1 + N, so t4 is
     * 0x7F0906D5. The run stops at 0x7F0906D7 because qy_w_bankcardscan_box_view takes 0x7F0906D8.
     */
    public static final int qy_pwd_t1 = 0x7F0906D2;             // R.id.qy_pwd_t1
    public static final int qy_pwd_t2 = 0x7F0906D3;             // R.id.qy_pwd_t2
    public static final int qy_pwd_t3 = 0x7F0906D4;             // R.id.qy_pwd_t3
    public static final int qy_pwd_t4 = 0x7F0906D5;             // R.id.qy_pwd_t4
    public static final int qy_pwd_t5 = 0x7F0906D6;             // R.id.qy_pwd_t5
    public static final int qy_pwd_t6 = 0x7F0906D7;             // R.id.qy_pwd_t6
    /**
     * The pay_by_bank_card fields make one unbroken run from 0x7F090557 to 0x7F09055D, split
     * across declarations: arrow 557, forget 558, icon 559, name 55A, p2 55B, p4 55C and pro_info
     * 55D. Sorted by suffix, they climb one at a time.
     */
    public static final int p_w_pay_by_bank_card_icon = 0x7F090559; // R.id.p_w_pay_by_bank_card_icon
    public static final int p_w_pay_by_bank_card_name = 0x7F09055A; // R.id.p_w_pay_by_bank_card_name
    public static final int p_w_pay_by_bank_card_p2 = 0x7F09055B;   // R.id.p_w_pay_by_bank_card_p2
    public static final int p_w_pay_by_bank_card_arrow = 0x7F090557; // R.id.p_w_pay_by_bank_card_arrow
    public static final int p_w_pwd_forget_p3 = 0x7F090567;          // R.id.p_w_pwd_forget_p3
    public static final int p_w_pay_by_bank_card_forget = 0x7F090558; // R.id.p_w_pay_by_bank_card_forget
    public static final int p_w_pay_by_bank_card_pro_info = 0x7F09055D; // R.id.p_w_pay_by_bank_card_pro_info
    public static final int p_w_set_desc = 0x7F090583;          // R.id.p_w_set_desc
    /**
     * At 0x7F09053A, p_w_mid_p sits one above p_w_lock (0x7f090539), not beside the left and right
     * fields declared around it.
     */
    public static final int p_w_mid_p = 0x7F09053A;                  // R.id.p_w_mid_p
    public static final int p_w_line_left = 0x7F09052B;               // R.id.p_w_line_left
    /**
     * The left trio counts down in source order (0x529, 0x528, 0x527), and the right trio does the
     * same from 0x573. Sorted by suffix (content, num, p), both trios rise, so the suffix, not the
     * declaration order, predicts the number.
     */
    public static final int p_w_left_p = 0x7F090529;                  // R.id.p_w_left_p
    public static final int p_w_left_num = 0x7F090528;                // R.id.p_w_left_num
    public static final int p_w_left_content = 0x7F090527;            // R.id.p_w_left_content
    public static final int p_w_right_p = 0x7F090573;                 // R.id.p_w_right_p
    public static final int p_w_right_num = 0x7F090572;               // R.id.p_w_right_num
    public static final int p_w_right_content = 0x7F090571;           // R.id.p_w_right_content
    /**
     * 0x7F0904EC starts the p_w_bank_ fields, which continue with the credit-card group from 0x4EE
     * to 0x4F2 and p_w_bank_protocol_tv at 0x4F3.
     */
    public static final int p_w_bank_card_layout = 0x7F0904EC;     // R.id.p_w_bank_card_layout
    /**
     * The three tel fields are consecutive once sorted: tel_edt 0x58B, tel_layout 0x58C, tel_tv
     * 0x58D.
     */
    public static final int p_w_tel_layout = 0x7F09058C;         // R.id.p_w_tel_layout
    public static final int p_w_pwd_layout = 0x7F090568;         // R.id.p_w_pwd_layout
    public static final int p_w_tel_edt = 0x7F09058B;        // R.id.p_w_tel_edt
    /**
     * The bind_bank_card group runs 0x4F5 to 0x4FA in name order: name, name_layout, name_tv,
     * next, num, real_name_tv. The bare name is lowest because a name that is a prefix of another
     * sorts first.
     */
    public static final int p_w_bind_bank_card_name_tv = 0x7F0904F7;   // R.id.p_w_bind_bank_card_name_tv
    public static final int p_w_bind_bank_card_name = 0x7F0904F5;     // R.id.p_w_bind_bank_card_name
    public static final int p_w_bind_bank_card_name_layout = 0x7F0904F6;       // R.id.p_w_bind_bank_card_name_layout
    public static final int p_w_name_edt = 0x7F090544;           // R.id.p_w_name_edt
    /**
     * gesture_component_title 0x510, gesture_lock_layout 0x511 and gesture_title 0x512 are
     * consecutive even though the middle one is declared much lower down.
     */
    public static final int p_w_gesture_component_title = 0x7F090510;      // R.id.p_w_gesture_component_title
    public static final int p_w_tel_tv = 0x7F09058D;                 // R.id.p_w_tel_tv
    public static final int p_w_verification_code = 0x7F090598;     // R.id.p_w_verification_code
    /**
     * The four not_bind_card fields cover 0x548 to 0x54B. With add_card, icon and notice following
     * the bare name, the order of values matches the alphabetical order of the suffixes.
     */
    public static final int p_w_not_bind_card = 0x7F090548;  // R.id.p_w_not_bind_card
    public static final int p_w_not_bind_card_add_card = 0x7F090549;  // R.id.p_w_not_bind_card_add_card
    public static final int p_w_not_bind_card_icon = 0x7f09054a;  // R.id.p_w_not_bind_card_icon
    public static final int p_w_not_bind_card_notice = 0x7f09054b; // R.id.p_w_not_bind_card_notice
    /**
     * Despite their paired names, left_button (0x401) and right_button (0x728) are far apart,
     * because each value follows its own name's place in the sorted order.
     */
    public static final int left_button = 0x7f090401;          // R.id.left_button
    public static final int right_button = 0x7f090728;         // R.id.right_button
    public static final int f_c_circle_loading = 0x7f0901ee;  // R.id.f_c_circle_loading
    public static final int loadingtext = 0x7f090456;         // R.id.loadingtext
    /**
     * cancel (0x593) is one below unbind (0x594) because "c" sorts before "u", the reverse of the
     * declaration order.
     */
    public static final int p_w_unbind_bank_card_unbind = 0x7f090594;      // R.id.p_w_unbind_bank_card_unbind
    public static final int p_w_unbind_bank_card_cancel = 0x7f090593;      // R.id.p_w_unbind_bank_card_cancel
    public static final int p_w_bank_credit_card_icon = 0x7f0904f1; // R.id.p_w_bank_credit_card_icon
    public static final int p_w_bank_credit_card_title = 0x7f0904f2; // R.id.p_w_bank_credit_card_title
    public static final int p_w_warning_icon = 0x7f0905b2;       // R.id.p_w_warning_icon
    /**
     * Together with qy_w_bottom_dividing_line1 (0x7f0906e1), these give qy_w_bottom_dividing_lineN
     * = 0x7F0906E0 + N for N from 1 to 6.
     */
    public static final int qy_w_bottom_dividing_line2 = 0x7F0906E2; // R.id.qy_w_bottom_dividing_line2
    public static final int qy_w_bottom_dividing_line3 = 0x7F0906E3; // R.id.qy_w_bottom_dividing_line3
    public static final int qy_w_bottom_dividing_line4 = 0x7F0906E4; // R.id.qy_w_bottom_dividing_line4
    public static final int qy_w_bottom_dividing_line5 = 0x7F0906E5; // R.id.qy_w_bottom_dividing_line5
    public static final int qy_w_bottom_dividing_line6 = 0x7F0906E6; // R.id.qy_w_bottom_dividing_line6
    /**
     * The qy_dialog fields run 0x6CE to 0x6D1 as btn_layout, line, orange_btn, white_btn.
     * orange_btn is declared after white_btn but is one lower, and the run continues straight into
     * qy_pwd_t1 at 0x6D2.
     */
    public static final int qy_dialog_btn_layout = 0x7f0906ce;    // R.id.qy_dialog_btn_layout
    public static final int qy_dialog_line = 0x7f0906cf;  // R.id.qy_dialog_line
    public static final int qy_dialog_white_btn = 0x7f0906d1; // R.id.qy_dialog_white_btn
    public static final int qy_dialog_orange_btn = 0x7f0906d0; // R.id.qy_dialog_orange_btn
    /**
     * The p_wb fields run 0x5B4 to 0x5B7 in the order backward, closed, title, view.
     */
    public static final int p_wb_title = 0x7f0905b6;      // R.id.p_wb_title
    public static final int p_wb_closed = 0x7f0905b5;    // R.id.p_wb_closed
    public static final int p_wb_backward = 0x7f0905b4;   // R.id.p_wb_backward
    public static final int p_wb_view = 0x7f0905b7;     // R.id.p_wb_view

    /**
     * p_bank_card_icon 0x4C4, p_bank_card_name_tv 0x4C5, this notice 0x4C6,
     * p_card_num_error_notice 0x4C7 and p_common_toast_tv 0x4C8 form one run. It starts one above
     * overlay_view (0x4C3).
     */
    public static final int p_bind_your_card_notice = 0x7f0904c6; //R.id.p_bind_your_card_notice
    public static final int p_bank_card_icon = 0x7f0904c4; //R.id.p_bank_card_icon
    public static final int p_bank_card_name_tv = 0x7f0904c5; //R.id.p_bank_card_name_tv
    public static final int p_w_bind_bank_card_num = 0x7f0904f9; //R.id.p_w_bind_bank_card_num
    public static final int p_w_bind_bank_card_real_name_tv = 0x7f0904fa; //R.id.p_w_bind_bank_card_real_name_tv
    public static final int p_w_bind_bank_card_next = 0x7f0904f8; //R.id.p_w_bind_bank_card_next
    public static final int p_w_notice_info = 0x7f09054c; //R.id.p_w_notice_info
    public static final int p_w_notice_info_tv = 0x7f09054d; //R.id.p_w_notice_info_tv

    /**
     * The p_dialog fields are consecutive from content1 0x4C9 through content2 and layout to title
     * 0x4CC. p_i_known (0x4CD) follows straight after.
     */
    public static final int p_dialog_title = 0x7f0904cc; //R.id.p_dialog_title
    public static final int p_dialog_content1 = 0x7f0904c9; //R.id.p_dialog_content1
    public static final int p_dialog_content2 = 0x7f0904ca; //R.id.p_dialog_content2
    public static final int tk_empty_layout = 0x7F0908B5; //R.id.tk_empty_layout
    /**
     * The p_vcode fields run 0x4D5 to 0x4D9: editors, hint_text, image, refresh, refresh_text.
     * refresh_text is one above refresh because it extends that name.
     */
    public static final int p_vcode_editors = 0x7F0904D5;      // R.id.p_vcode_editors
    public static final int p_w_verify_msg_code_tel = 0x7F09059F; //R.id.p_w_verify_msg_code_tel
    public static final int p_w_verify_msg_timer_tv = 0x7F0905A0; //R.id.p_w_verify_msg_timer_tv
    /**
     * The verification_code group spans 0x598 for the bare name to 0x59B, with the suffixes et, rl
     * and tv taking the three steps in alphabetical order.
     */
    public static final int p_w_verification_code_tv = 0x7F09059B;  // R.id.p_w_verification_code_tv
    public static final int p_w_verification_code_et = 0x7F090599;  // R.id.p_w_verification_code_et
    public static final int p_w_verification_code_rl = 0x7F09059A;  // R.id.p_w_verification_code_rl
    /**
     * previewing (0x197) and quit (0x198) are adjacent because nothing sorts between them.
     */
    public static final int detector_previewing = 0x7F090197;  // R.id.detector_previewing
    public static final int detector_quit = 0x7F090198;       // R.id.detector_quit
    /**
     * The box_align fields run 0x086 to 0x089 in the order failed, restart, result, success.
     * restart comes before result since "t" sorts before "u" after the shared "res".
     */
    public static final int box_align_result = 0x7F090088;    // R.id.box_align_result
    public static final int box_align_success = 0x7F090089;   // R.id.box_align_success
    public static final int box_align_failed = 0x7F090086;    // R.id.box_align_failed
    public static final int box_align_restart = 0x7F090087;   // R.id.box_align_restart
    public static final int p_card_num_error_notice = 0x7f0904c7; // R.id.p_card_num_error_notice
    public static final int p_no_card_free_credit_layout = 0x7f0904ce; // R.id.p_no_card_free_credit_layout
    public static final int free_credit_layout = 0x7f09023c; // R.id.free_credit_layout
    /**
     * nine_grid_layout (0x497) and nine_grid_little_layout (0x498) differ by one.
     */
    public static final int nine_grid_layout = 0x7f090497; // R.id.nine_grid_layout
    public static final int nine_grid_little_layout = 0x7f090498; // R.id.nine_grid_little_layout
    public static final int p_right_iv = 0x7f0904cf; // R.id.p_right_iv
    public static final int p_dialog_layout = 0x7F0904CB;      // R.id.p_dialog_layout
    public static final int input_pwd_layout = 0x7F0902D0;     // R.id.input_pwd_layout
    /**
     * p_w_input_six_pwd (0x520) is one above p_w_input_pwd (0x51F), so the 0x51F to 0x520 step
     * carries across the 0xFF boundary like any other increment.
     */
    public static final int p_w_input_six_pwd = 0x7F090520;    // R.id.p_w_input_six_pwd
    public static final int edt_pwdinput = 0x7F0901B8;        // R.id.edt_pwdinput
    public static final int securite_tv = 0x7F0907DA;         // R.id.securite_tv
    public static final int lab_footer = 0x7F0903E7;           // R.id.lab_footer
    public static final int lab_footer_circle_loading = 0x7F0903E8; // R.id.lab_footer_circle_loading
    /**
     * The footer fields are ordered by character code: ProgressBar 0x6C3, content 0x6C4,
     * hint_TextView 0x6C5. The uppercase "P" (0x50) sorts before lowercase letters. For the same
     * reason, pullRefresh_content (0x6BE) comes before every pullrefrefh name.
     */
    public static final int pullrefrefh_footer_content = 0x7F0906C4; // R.id.pullrefrefh_footer_content
    public static final int pullrefrefh_footer_ProgressBar = 0x7F0906C3; // R.id.pullrefrefh_footer_ProgressBar
    public static final int pullrefrefh_footer_hint_TextView = 0x7F0906C5; // R.id.pullrefrefh_footer_hint_TextView
    /**
     * primary_account_view 0x623, this value 0x624 and primary_lin 0x625 are consecutive.
     */
    public static final int primary_error_empty_view = 0x7F090624; // R.id.primary_error_empty_view
    public static final int empty_rl = 0x7F0901C1; // R.id.empty_rl

    public static final int primary_account_view  = 0x7F090623; // R.id.primary_account_view
    public static final int progressbar  = 0x7F090639; // R.id.progressbar
    public static final int arrow_item_view  = 0x7F090043; // R.id.arrow_item_view
    public static final int set_pwd_btn  = 0x7F0907E8; // R.id.set_pwd_btn

    /**
     * This value is one above repeat (0x7F090714), declared far below.
     */
    public static final int reset_gesture_tv  = 0x7f090715; // R.id.reset_gesture_tv
    public static final int finance_title  = 0x7f0901f6; // R.id.finance_title
    public static final int forget_gesture_tv  = 0x7f090235; // R.id.forget_gesture_tv
    public static final int p_w_bank_protocol_tv  = 0x7f0904f3; // R.id.p_w_bank_protocol_tv
    public static final int qy_w_set_pay_pwd_p1  = 0x7f0906ea; // R.id.qy_w_set_pay_pwd_p1
    public static final int qy_w_verify_id_p1  = 0x7f0906eb; // R.id.qy_w_verify_id_p1
    public static final int set_gesture_tip_tv  = 0x7f0907e3; // R.id.set_gesture_tip_tv
    public static final int set_gesture_title_tv  = 0x7f0907e4; // R.id.set_gesture_title_tv
    public static final int tip_text  = 0x7f0908a5; // R.id.tip_text
    /**
     * loadingtext 0x456, lock_lin 0x457 and lock_sw 0x458 are consecutive even though loadingtext
     * is declared elsewhere.
     */
    public static final int lock_sw  = 0x7f090458; // R.id.lock_sw
    public static final int lock_lin  = 0x7f090457; // R.id.lock_lin
    public static final int p_w_lock  = 0x7f090539; // R.id.p_w_lock
    /**
     * This field has no trailing comment. Its value 0x7f0906e7 falls between
     * qy_w_bottom_dividing_line6 (0x6E6) and qy_w_line_right (0x6E8).
     */
    public static final int qy_w_content_mid = 0x7f0906e7;

    /**
     * 0x51B places this between p_w_icon (0x51A) and p_w_id_edt (0x51C); p_w_identify_card_layout
     * then follows at 0x51D.
     */
    public static final int p_w_id_close_img = 0x7f09051b; //R.id.p_w_id_close_img
    public static final int p_w_name_close_img = 0x7f090543; //R.id.p_w_name_close_img

    /**
     * The qy_w_bankcardscan fields form the unbroken run 0x6D8 to 0x6E0, from box_view up to
     * surface_container. The result_ fields take 0x6DD to 0x6DF in the order editor_container,
     * image, next.
     */
    public static final int qy_w_bankcardscan_result_image = 0x7f0906de; // R.id.qy_w_bankcardscan_result_image
    public static final int qy_w_bankcardscan_result_editor_container = 0x7f0906dd; // R.id.qy_w_bankcardscan_result_editor_container
    public static final int qy_w_bankcardscan_result_next = 0x7f0906df; // R.id.qy_w_bankcardscan_result_next
    public static final int qy_w_bankcardscan_preview_view = 0x7f0906da; // R.id.qy_w_bankcardscan_preview_view
    public static final int qy_w_bankcardscan_box_view = 0x7f0906d8; // R.id.qy_w_bankcardscan_box_view
    public static final int qy_w_bankcardscan_surface_container = 0x7f0906e0; //R.id.qy_w_bankcardscan_surface_container
    public static final int qy_w_bankcardscan_hint = 0x7f0906d9; //R.id.qy_w_bankcardscan_hint
    public static final int qy_w_bankcardscan_real_name = 0x7f0906dc; //R.id.qy_w_bankcardscan_real_name

    /**
     * progress_view at 0x6DB fits between preview_view (0x6DA) and real_name (0x6DC).
     */
    public static final int qy_w_bankcardscan_progress_view = 0x7f0906db; //R.id.qy_w_bankcardscan_progress_view

    /**
     * This field has no trailing comment. Its value 0x033 is two below album_button (0x035).
     */
    public static final int add_txt = 0x7f090033;

    /**
     * titleLayout 0x8AB and titleView 0x8AC come before title_image 0x8AE and title_tv 0x8B4.
     * Uppercase letters have lower character codes than the underscore (0x5F), so camel-case names
     * sort ahead of underscore ones.
     */
    public static final int titleLayout = 0x7f0908ab;
    public static final int titleView = 0x7f0908ac;
    public static final int leftTextBack = 0x7F0903FD;      // R.id.leftTextBack

    /**
     * The trailing words here (back, title, line, empty text, img) describe the fields rather than
     * naming them. Sorted, the phone names run phoneEmptyText 0x5C7, phoneRightImg 0x5CE,
     * phoneRightTxt 0x5CF, phoneTitle 0x5D1, phoneTopBack 0x5D3.
     */
    public static final int phoneTopBack = 0x7f0905d3;  //back
    public static final int phoneTitle = 0x7f0905d1; //title
    public static final int phoneRightTxt = 0x7f0905cf; // R.id.phoneRightTxt

    /**
     * splite_line is 0x83A and square, declared later, is 0x83D.
     */
    public static final int splite_line = 0x7f09083a; //line
    public static final int phoneEmptyText = 0x7f0905c7; //empty text

    public static final int phoneRightImg = 0x7f0905ce; //img


    public static final int p_w_selected_icon = 0x7F090582;      // R.id.p_w_selected_icon
    public static final int p_w_item_left = 0x7F090524;          // R.id.p_w_item_left
    public static final int p_w_item_right_icon = 0x7F090526;    // R.id.p_w_item_right_icon
    public static final int p_w_pay_tv = 0x7F090560;              // R.id.p_w_pay_tv
    public static final int p_w_set_linear = 0x7F090584;         // R.id.p_w_set_linear
    public static final int p_w_right_text = 0x7F090575;         // R.id.p_w_right_text

    /**
     * p_w_schedule (0x579) is followed by first, second and third at 0x57A to 0x57C. The
     * schedul_left, mid and right fields (0x576 to 0x578) come before all of these because "_"
     * sorts before "e".
     */
    public static final int p_w_schedule_first = 0x7F09057A;     // R.id.p_w_schedule_first
    public static final int p_w_schedule_second = 0x7F09057B;    // R.id.p_w_schedule_second
    public static final int p_w_schedule_third = 0x7F09057C;     // R.id.p_w_schedule_third
    public static final int p_w_input_pwd = 0x7F09051F;          // R.id.p_w_input_pwd
    public static final int p_w_identify_card_layout = 0x7F09051D; //R.id.p_w_identify_card_layout
    public static final int p_w_verify_card_info = 0x7F09059C;   // R.id.p_w_verify_card_info

    /**
     * This is the largest value in the class, 0x7f090b72. wihte_rel, at 0x7f090b81, is the only
     * value above 0x7f090900.
     */
    public static final int w_keyb_layout = 0x7f090b72; //R.id.w_keyb_layout

    /**
     * circle 0x0CC, circleIndicator 0x0CD and this value 0x0CE show the ordering: the bare name
     * first, then uppercase "I", then "_".
     */
    public static final int circle_square = 0x7f0900ce; //circle_square


    /**
     * free (0x23B) is one below free_credit_layout (0x23C).
     */
    public static final int free = 0x7f09023b; //free

    public static final int mask_tv = 0x7f09047b; //mask_tv
    public static final int mask_img = 0x7f09047a; //mask_img
    public static final int authenticate_title = 0x7f090049;
    public static final int animation_img = 0x7f09003e; //animation_img

    public static final int circle = 0x7f0900cc;
    public static final int square = 0x7f09083d;

    public static final int camera_view = 0x7f0900af;

    /**
     * content_check_pannel (0x151) is lowest of the three because "_" sorts before "b".
     * content_area at 0x150 starts the run.
     */
    public static final int content_checkbox = 0x7f090152; //content_checkbox
    public static final int content_checkbox_title = 0x7f090153; //content_checkbox_title
    public static final int content_check_pannel = 0x7f090151; //content_check_pannel

    /**
     * The crop fields run 0x166 to 0x169 as container, mask_view, view, view_container.
     * take_picture_container sits two above take_photo_button (0x87F).
     */
    public static final int take_picture_container = 0x7f090881; //take_picture_container
    public static final int crop_container = 0x7f090166; //crop_container
    public static final int crop_view = 0x7f090168; //crop_view
    public static final int crop_mask_view = 0x7f090167; //crop_mask_view
    public static final int display_image_view = 0x7f0901a3; //display_image_view
    public static final int title_image = 0x7f0908ae;    //title_image
    public static final int confirm_result_container = 0x7f090147;    //confirm_result_container
    /**
     * cancel_btn (0x0B2) is one below this value (0x0B3) because the shorter prefix "cancel_bt"
     * plus "n" ends first.
     */
    public static final int cancel_button = 0x7f0900b3;    //cancel_button
    public static final int confirm_button = 0x7f090146;    //confirm_button
    public static final int overlay_view = 0x7f0904c3;    //overlay_view
    public static final int take_photo_button = 0x7f09087f;    //take_photo_button
    public static final int crop_view_container = 0x7f090169;    //crop_view_container
    public static final int cancel_btn = 0x7f0900b2;    //cancel_btn
    public static final int notice_tv = 0x7f0904a4;    //notice_tv
    public static final int content_tv = 0x7F09015A;  //content_tv
    public static final int content_tv2 = 0x7F09015B;  //content_tv2

    /**
     * root 0x777 and root_layout 0x778 are adjacent; rotate_button follows at 0x77A.
     */
    public static final int root = 0x7f090777; //root
    public static final int root_layout = 0x7f090778; //root_layout
    public static final int content_area = 0x7f090150;//content_area
    public static final int rotate_button = 0x7f09077a;//rotate_button

    public static final int new_schedule = 0x7f090492;

    public static final int phone_empty_img = 0x7F0905DA;
    public static final int phone_pay_title = 0x7F0905E9;

    public static final int not_show = 0x7F0904A3;

    public static final int phone_custom_toast_img = 0x7F0905D8;
    public static final int phone_custom_toast_text = 0x7F0905D9;

    public static final int p_common_toast_tv = 0x7F0904C8;

    public static final int pay_root_layout = 0x7F0905BE;

    /**
     * 0x5AE is one above p_w_verify_user_info_protocol_tv (0x5AD), which closes the
     * verify_user_info run.
     */
    public static final int p_w_viewflipper = 0x7F0905AE;  // R.id.p_w_viewflipper
    public static final int p_w_verify_layout = 0x7F09059D;  // R.id.p_w_verify_layout
    public static final int p_w_notice_layout = 0x7F09054F;           // R.id.p_w_notice_layout

    public static final int p_w_my_bank_card_container = 0x7F09053E;   // R.id.p_w_my_bank_card_container

    public static final int mainContainer = 0x7f090477;
    public static final int mainContainerSub = 0x7f090478;

    /**
     * p_w_security_code_layout 0x57F, p_w_security_lock_desc 0x580 and
     * p_w_security_lock_modify_layout 0x581 are consecutive.
     */
    public static final int p_w_security_code_layout = 0x7F09057F;  // R.id.p_w_security_code_layout
    public static final int p_vcode_image = 0x7F0904D7;        // R.id.p_vcode_image
    public static final int security_deliver_line = 0x7F0907DB;
    public static final int p_vcode_refresh = 0x7F0904D8;
    public static final int p_vcode_refresh_text = 0x7F0904D9;

    public static final int p_w_security_lock_modify_layout = 0x7F090581; // R.id.p_w_security_lock_modify_layout
    public static final int p_w_security_lock_desc = 0x7F090580; // R.id.p_w_security_lock_desc
    /**
     * p1 (0x5A1) and p2 (0x5A2) lead directly into p_w_verify_user_info_next at 0x5A3.
     */
    public static final int p_w_verify_pay_pwd_p1 = 0x7F0905A1; // R.id.p_w_verify_pay_pwd_p1
    public static final int p_w_verify_pay_pwd_p2 = 0x7F0905A2; // R.id.p_w_verify_pay_pwd_p2


    public static final int p_w_gesture_lock_layout = 0x7f090511; //p_w_gesture_lock_layout
    public static final int p_w_gesture_title = 0x7f090512; //p_w_gesture_title
    public static final int set_primary_lin = 0x7F0907E7;  // R.id.set_primary_lin

    public static final int p_w_schedule = 0x7f090579; //p_w_schedule
    public static final int p_w_pay_promotion_layout = 0x7F09055F;            // R.id.p_w_pay_promotion_layout
    public static final int p_w_notice_iv = 0x7f09054e; //p_w_notice_iv
    public static final int p_w_verify_user_info_next = 0x7F0905A3; //p_w_verify_user_info_next
    /**
     * These are declared from p8 down to p1 but numbered upward: pN = 0x7F0905A3 + N, so p1 is
     * 0x7f0905a4 and p8 is 0x7F0905AB. next (0x5A3) sits just below, and protocol_cb and
     * protocol_tv (0x5AC, 0x5AD) just above.
     */
    public static final int p_w_verify_user_info_p8 = 0x7F0905AB; //p_w_verify_user_info_p8
    public static final int p_w_verify_user_info_p7 = 0x7F0905AA; //p_w_verify_user_info_p7
    public static final int p_w_verify_user_info_p6 = 0x7F0905A9; //p_w_verify_user_info_p6
    public static final int p_w_verify_user_info_p5 = 0x7F0905A8; //p_w_verify_user_info_p5
    public static final int p_w_verify_user_info_p4 = 0x7F0905A7; //p_w_verify_user_info_p4
    public static final int p_w_verify_user_info_p3 = 0x7F0905A6; //p_w_verify_user_info_p3
    public static final int p_w_verify_user_info_p2 = 0x7F0905A5; //p_w_verify_user_info_p2
    public static final int p_w_verify_user_info_p1 = 0x7f0905a4; //p_w_verify_user_info_p1

    public static final int p_w_verify_user_info_protocol_tv = 0x7f0905ad; //p_w_verify_user_info_protocol_tv
    public static final int p_w_verify_user_info_protocol_cb = 0x7f0905ac; //p_w_verify_user_info_protocol_cb

    public static final int p_w_next_tv = 0x7f090547; //p_w_next_tv
    public static final int p_w_msg_next = 0x7f09053d; //p_w_msg_next
    public static final int p_w_msg_action = 0x7f09053b; //p_w_msg_action

    public static final int p_w_name_tv = 0x7f090545; //p_w_name_tv
    public static final int p_w_id_edt = 0x7f09051c; //p_w_id_edt

    public static final int p_w_title_layout = 0x7F090590;          // R.id.p_w_title_layout

    public static final int repeat = 0x7F090714;

    public static final int primary_lin = 0x7f090625;

    /**
     * The five fit_ fields run center 0x1FD, end 0x1FE, image 0x1FF, start 0x200, xy 0x201,
     * although they are declared in scattered places.
     */
    public static final int fit_start = 0x7f090200;

    public static final int matrix = 0x7f09047e;

    /**
     * numIndicator (0x4AA) is one below numIndicatorInside (0x4AB), following the same prefix rule
     * as circle and circleIndicator.
     */
    public static final int indicatorInside = 0x7f0902cb;
    public static final int circleIndicator = 0x7f0900cd;
    public static final int numIndicatorInside = 0x7f0904ab;
    public static final int numIndicator = 0x7f0904aa;

    public static final int wihte_rel = 0x7f090b81;

    public static final int fit_end = 0x7f0901fe;

    /**
     * The four banner fields run 0x061 to 0x064: Container, DefaultImage, Title, ViewPager.
     */
    public static final int bannerViewPager = 0x7f090064;
    public static final int bannerDefaultImage = 0x7f090062;
    public static final int bannerContainer = 0x7f090061;
    public static final int bannerTitle = 0x7f090063;

    public static final int album_button = 0x7f090035; // R.id.album_button
    public static final int arrow_item_view_no_record_1 = 0x7f090044; // R.id.arrow_item_view_no_record_1
    public static final int arrow_item_view_no_record_2 = 0x7f090045; // R.id.arrow_item_view_no_record_2
    public static final int cartoon_icon = 0x7f0900b7; // R.id.cartoon_icon
    /**
     * center 0x0BD, center_crop 0x0C0 and center_inside 0x0C2 keep name order, with gaps of three
     * and two between them.
     */
    public static final int center = 0x7f0900bd; // R.id.center
    public static final int center_crop = 0x7f0900c0; // R.id.center_crop
    public static final int center_inside = 0x7f0900c2; // R.id.center_inside
    public static final int clamp = 0x7f090106; // R.id.clamp
    public static final int content_rl = 0x7f090157; // R.id.content_rl
    public static final int custom = 0x7f090173; // R.id.custom
    public static final int dialog_content = 0x7f09019b; // R.id.dialog_content
    public static final int dialog_divider = 0x7f09019c; // R.id.dialog_divider
    public static final int dialog_title = 0x7f09019f; // R.id.dialog_title
    public static final int fit_center = 0x7f0901fd; // R.id.fit_center
    public static final int fit_image = 0x7f0901ff; // R.id.fit_image
    public static final int fit_xy = 0x7f090201; // R.id.fit_xy
    public static final int light_button = 0x7f09040c; // R.id.light_button
    public static final int mirror = 0x7f090487; // R.id.mirror
    public static final int no_title_view = 0x7f0904a0; // R.id.no_title_view
    public static final int p_i_known = 0x7f0904cd; // R.id.p_i_known
    public static final int p_security_iv = 0x7f0904d1; // R.id.p_security_iv
    public static final int p_security_loading_iv = 0x7f0904d2; // R.id.p_security_loading_iv
    public static final int p_security_notice_layout = 0x7f0904d3; // R.id.p_security_notice_layout
    public static final int p_top_transparent_layout = 0x7f0904d4; // R.id.p_top_transparent_layout
    public static final int p_vcode_hint_text = 0x7f0904d6; // R.id.p_vcode_hint_text
    public static final int p_view_dialog_content = 0x7f0904da; // R.id.p_view_dialog_content
    public static final int p_view_dialog_msg = 0x7f0904db; // R.id.p_view_dialog_msg
    public static final int p_view_dialog_msgsub = 0x7f0904dc; // R.id.p_view_dialog_msgsub
    public static final int p_w_add_card_img = 0x7f0904df; // R.id.p_w_add_card_img
    public static final int p_w_add_rel = 0x7f0904e1; // R.id.p_w_add_rel
    public static final int p_w_arrow_img = 0x7f0904e3; // R.id.p_w_arrow_img
    public static final int p_w_bank_credit_card_arrow = 0x7f0904ee; // R.id.p_w_bank_credit_card_arrow
    public static final int p_w_bank_credit_card_container = 0x7f0904ef; // R.id.p_w_bank_credit_card_container
    public static final int p_w_bank_credit_card_content = 0x7f0904f0; // R.id.p_w_bank_credit_card_content
    public static final int p_w_card_list_container = 0x7f0904ff; // R.id.p_w_card_list_container
    public static final int p_w_card_notice = 0x7f090502; // R.id.p_w_card_notice
    public static final int p_w_dividing_line = 0x7f09050a; // R.id.p_w_dividing_line
    public static final int p_w_item_right = 0x7f090525; // R.id.p_w_item_right
    public static final int p_w_msg_code = 0x7f09053c; // R.id.p_w_msg_code
    /**
     * The my_bank_card_item fields take 0x53F to 0x542 (bank_icon, bank_name, card_num,
     * card_type), directly after p_w_my_bank_card_container at 0x53E.
     */
    public static final int p_w_my_bank_card_item_bank_icon = 0x7f09053f; // R.id.p_w_my_bank_card_item_bank_icon
    public static final int p_w_my_bank_card_item_bank_name = 0x7f090540; // R.id.p_w_my_bank_card_item_bank_name
    public static final int p_w_my_bank_card_item_card_num = 0x7f090541; // R.id.p_w_my_bank_card_item_card_num
    public static final int p_w_my_bank_card_item_card_type = 0x7f090542; // R.id.p_w_my_bank_card_item_card_type
    public static final int p_w_next_btn = 0x7f090546; // R.id.p_w_next_btn
    public static final int p_w_pay_by_bank_card_p4 = 0x7f09055c; // R.id.p_w_pay_by_bank_card_p4
    public static final int p_w_right_arrow = 0x7f090570; // R.id.p_w_right_arrow
    public static final int p_w_schedul_left = 0x7f090576; // R.id.p_w_schedul_left
    public static final int p_w_schedul_mid = 0x7f090577; // R.id.p_w_schedul_mid
    public static final int p_w_schedul_right = 0x7f090578; // R.id.p_w_schedul_right
    public static final int p_w_set_title = 0x7f090585; // R.id.p_w_set_title
    public static final int p_w_title_dividing_line = 0x7f09058f; // R.id.p_w_title_dividing_line
    public static final int p_w_user_icon = 0x7f090595; // R.id.p_w_user_icon
    public static final int p_w_user_name = 0x7f090596; // R.id.p_w_user_name
    public static final int p_w_validity_period_layout = 0x7f090597; // R.id.p_w_validity_period_layout
    public static final int p_w_verify_msg_code = 0x7f09059e; // R.id.p_w_verify_msg_code
    public static final int p_w_warning_content = 0x7f0905b1; // R.id.p_w_warning_content
    public static final int pullRefresh_content = 0x7f0906be; // R.id.pullRefresh_content
    public static final int pullRefresh_reality_content = 0x7f0906bf; // R.id.pullRefresh_reality_content
    public static final int qy_w_bottom_dividing_line1 = 0x7f0906e1; // R.id.qy_w_bottom_dividing_line1
    public static final int qy_w_line_right = 0x7f0906e8; // R.id.qy_w_line_right
    /**
     * The ratios follow text order, not numeric size: ratio_16_9 (0x6F4) comes before ratio_3_4
     * (0x6F5) because the character "1" sorts before "3".
     */
    public static final int ratio_16_9 = 0x7f0906f4; // R.id.ratio_16_9
    public static final int ratio_3_4 = 0x7f0906f5; // R.id.ratio_3_4
    public static final int ratio_4_3 = 0x7f0906f6; // R.id.ratio_4_3
    public static final int ratio_9_16 = 0x7f0906f7; // R.id.ratio_9_16
    public static final int set_pay_pwd_tip = 0x7f0907e6; // R.id.set_pay_pwd_tip
    /**
     * show_always (0x80B) and show_on_touch (0x80C) are adjacent.
     */
    public static final int show_always = 0x7f09080b; // R.id.show_always
    public static final int show_on_touch = 0x7f09080c; // R.id.show_on_touch
    public static final int sview = 0x7f090868; // R.id.sview
    public static final int textView1 = 0x7f090896; // R.id.textView1
    /**
     * At 0x8B4, title_tv is one below tk_empty_layout (0x7F0908B5).
     */
    public static final int title_tv = 0x7f0908b4; // R.id.title_tv
}
