/*
 * Holds int constants, one per animation name, that other classes read as static fields. The class
 * has no state or methods, so no call order matters. Values come in consecutive blocks, such as
 * 2130771980 to 2130771985 for the six activity_ entries, with jumps between blocks.
 */
package app.resource.ids;

public final class AnimRes {
    public static final int activity_slide_enter_left_in = 2130771980;
    public static final int activity_slide_enter_right_in = 2130771981;
    public static final int activity_slide_exit_left_out = 2130771982;
    public static final int activity_slide_exit_right_out = 2130771983;
    public static final int activity_suddenly_in = 2130771984;
    public static final int activity_suddenly_out = 2130771985;
    /**
     * The value jumps from 2130771985 to 2130772025 here, so the values are not contiguous across
     * the class; no id should be computed from another by adding an offset.
     */
    public static final int f_c_error_shake = 2130772025;
    public static final int f_c_error_shake_cycle = 2130772026;
    public static final int f_c_upload_idcard_pophide = 2130772027;
    public static final int f_c_upload_idcard_popshow = 2130772028;
    public static final int fragment_slide_enter_left_in = 2130772033;
    public static final int fragment_slide_enter_right_in = 2130772034;
    public static final int fragment_slide_exit_left_out = 2130772035;
    public static final int fragment_slide_exit_right_out = 2130772036;
    public static final int p_w_promotion_info_in = 2130772039;
    public static final int p_w_promotion_info_out = 2130772040;
    public static final int slide_in_front_global = 2130772051;
    public static final int slide_out_right_global = 2130772057;
    public static final int vcode_refresh_anim = 2130772060;
}
