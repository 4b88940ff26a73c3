/*
 * Binds each layout name to one fixed int id; the class holds only public static final int fields,
 * with no behavior or shared state. Each field is a compile-time constant, so javac copies its
 * number into every class that reads it, and a changed value only reaches those readers once they
 * are recompiled.
 */
package app.res;

/**
 * Values rise with the field order, from 2131492956 at the top to 2131493450 at the bottom, and no
 * two fields share a number. Gaps such as 2131492959 to 2131493021 mean neighbours are not always
 * one apart, so an id must never be derived by adding an offset to another.
 */
public final class LayoutIds {
    public static final int bd_ocr_activity_camera = 2131492956;
    public static final int bd_ocr_confirm_result = 2131492957;
    public static final int bd_ocr_crop = 2131492958;
    public static final int bd_ocr_take_picture = 2131492959;
    public static final int f_base_default_loading = 2131493021;
    public static final int f_base_title = 2131493022;
    public static final int f_c_c_dialog = 2131493033;
    public static final int f_c_dialog = 2131493034;
    public static final int f_c_it_dialog = 2131493036;
    public static final int f_c_itc_dialog = 2131493037;
    public static final int f_c_pullrefrefh_recyclerview_footer = 2131493039;
    public static final int f_c_pullrefrefh_recyclerview_header = 2131493040;
    public static final int f_c_pullrefresh_header_message = 2131493041;
    public static final int f_c_tc_dialog = 2131493043;
    public static final int f_c_title_bar_layout = 2131493044;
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
    /**
     * p_w_keyboard_layout and p_w_keyboard_pwd_layout are one apart, 2131493335 and 2131493336,
     * yet each is its own layout id and neither is computed from the other.
     */
    public static final int p_w_keyboard_layout = 2131493335;
    public static final int p_w_keyboard_pwd_layout = 2131493336;
    public static final int p_w_main_view = 2131493343;
    public static final int p_w_schedule = 2131493372;
    public static final int p_w_schedule_item = 2131493373;
    public static final int p_w_verify_id = 2131493388;
    public static final int psdk_layout_login_loading_dialog = 2131493450;
}
