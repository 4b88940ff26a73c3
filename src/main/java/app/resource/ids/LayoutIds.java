/*
 * Holds integer layout resource ids as named constants, grouped by name prefix into pools, with no
 * behaviour beyond class initialization. Callers read a field and pass the int wherever a layout
 * id is expected. Most fields have constant initializers. Eighteen fields in the p pool are
 * declared blank and filled in the static block at the end, so their values exist only once
 * LayoutIds has been initialized. Across all pools, ids rise with the ASCII order of the field
 * names, from bd through f and p to psdk.
 */
package app.resource.ids;

/**
 * layoutId常量列表
 */
public final class LayoutIds {

    // f级别布局池
    public static final int f_base_default_loading = 2131493021;
    /**
     * Consecutive fields from here differ by exactly one, from 2131493021 at
     * f_base_default_loading up to 2131493047 at f_p_sms_dialog_layout, following the sorted order
     * of their names.
     */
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
     * The sequence jumps from 2131493047 to 2131493051 here, and again from 2131493064 to
     * 2131493093 two fields down, so an id cannot be worked out by adding one to the previous
     * field.
     */
    public static final int f_plus_comon_alpha_button = 2131493051;
    public static final int f_plus_comon_button = 2131493052;
    public static final int f_plus_image_crop_fragment = 2131493064;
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

    // p级别布局池
    public static final int p_base_banner = 2131493299;
    /**
     * The p pool starts at 2131493299, well above the f pool's last value of 2131493102. Some gaps
     * in this run are filled by fields assigned in the static block: for example, 2131493309 sits
     * between p_base_toast_layout and p_base_vcode_edit_text.
     */
    public static final int p_base_common_dialog_loading = 2131493300;
    public static final int p_base_default_dialog = 2131493301;
    public static final int p_base_dialog_view = 2131493302;
    public static final int p_base_load_data_exception = 2131493303;
    public static final int p_base_pay_dialog = 2131493304;
    public static final int p_base_safe_loading_layout = 2131493305;
    public static final int p_base_security_dialog = 2131493306;
    public static final int p_base_square_dialog = 2131493307;
    public static final int p_base_toast_layout = 2131493308;
    public static final int p_base_vcode_edit_text = 2131493310;
    public static final int p_base_vcode_view = 2131493311;
    public static final int p_base_web_view = 2131493312;
    public static final int p_base_web_view_title = 2131493313;
    public static final int p_plus_verify_pwd_dialog = 2131493323;
    public static final int p_plus_verify_sms_dialog = 2131493324;
    public static final int p_w_add_bank_card_item = 2131493325;
    public static final int p_w_bank_card_item = 2131493328;
    public static final int p_w_bank_card_list = 2131493329;
    public static final int p_w_bankcardscan_capture_activity = 2131493330;
    public static final int p_w_bankcardscan_result_layout = 2131493331;
    public static final int p_w_include_credit_card = 2131493334;
    public static final int p_w_keyboard_layout = 2131493335;
    public static final int p_w_keyboard_pwd_layout = 2131493336;
    public static final int p_w_load_data_exception = 2131493337;
    public static final int p_w_loading_layout = 2131493338;
    public static final int p_w_main_view = 2131493343;
    public static final int p_w_my_bank_card = 2131493345;
    public static final int p_w_my_bank_card_item = 2131493346;
    public static final int p_w_new_keyboard_pwd_layout = 2131493347;
    public static final int p_w_no_bank_card = 2131493348;
    public static final int p_w_pay_by_bank_card = 2131493350;
    /**
     * p_w_plus_upgrade_result_dialog takes 2131493366 right after p_w_pay_by_bank_card at
     * 2131493350, one of several jumps in the p pool.
     */
    public static final int p_w_plus_upgrade_result_dialog = 2131493366;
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
    public static final int p_w_verify_tel = 2131493393;
    public static final int p_w_verify_user_info = 2131493394;
    /**
     * These eighteen fields are blank finals with no initializer, so they are not constant
     * expressions. Reading one forces LayoutIds to be initialized first, and none of them can
     * serve as a switch case label or annotation value, unlike the fields above.
     */
    public static final int p_base_trans_maincontainer;
    public static final int p_base_white_maincontainer;
    public static final int p_plus_new_verify_sms_dialog;
    public static final int p_w_balance_recharge;
    public static final int p_w_balance_result;
    public static final int p_w_banner_item_layout;
    public static final int p_w_gif_loading_dialog;
    public static final int p_w_loan_dialog_fragment;
    public static final int p_w_loan_float_layout;
    public static final int p_w_loan_layout;
    public static final int p_w_loan_product_display;
    public static final int p_w_my_balance;
    public static final int p_w_pay_by_balance;
    public static final int p_w_product_item_layout_new;
    public static final int p_w_prompt_item_layout;
    public static final int p_w_risk_pop;
    public static final int p_w_verify_pwd;
    public static final int p_w_withdraw;
    /**
     * psdk_layout_login_loading_dialog sorts after every p_w name and takes 2131493450, far above
     * p_w_withdraw at 2131493395.
     */
    public static final int psdk_layout_login_loading_dialog = 2131493450;

    // bd级别布局池
    public static final int bd_ocr_activity_camera = 2131492956;
    /**
     * The bd pool holds the lowest ids here, 2131492956 to 2131492959, one apart in the sorted
     * order of the names.
     */
    public static final int bd_ocr_confirm_result = 2131492957;
    public static final int bd_ocr_crop = 2131492958;
    public static final int bd_ocr_take_picture = 2131492959;

    static {
        // Each blank final declared above must be assigned exactly once in this block, or
        // compilation fails. The order of these assignments has no effect, since none of them
        // reads another field. Example: p_base_trans_maincontainer gets 2131493309, which sorts
        // between p_base_toast_layout at 2131493308 and p_base_vcode_edit_text at 2131493310.
        p_base_trans_maincontainer = 2131493309;
        p_base_white_maincontainer = 2131493314;
        p_plus_new_verify_sms_dialog = 2131493317;
        p_w_balance_recharge = 2131493326;
        p_w_balance_result = 2131493327;
        p_w_banner_item_layout = 2131493332;
        p_w_gif_loading_dialog = 2131493333;
        p_w_loan_dialog_fragment = 2131493339;
        p_w_loan_float_layout = 2131493340;
        p_w_loan_layout = 2131493341;
        p_w_loan_product_display = 2131493342;
        p_w_my_balance = 2131493344;
        p_w_pay_by_balance = 2131493349;
        p_w_product_item_layout_new = 2131493369;
        p_w_prompt_item_layout = 2131493370;
        p_w_risk_pop = 2131493371;
        p_w_verify_pwd = 2131493392;
        p_w_withdraw = 2131493395;
    }

}
