/*
 * Twelve colour ids for the bank-card and wallet-lock pages, each read from R in this package as
 * the class loads.
 */
package app.ui.ids;

/**
 * The colours of the bank-card and wallet-lock pages, each the colour resource of the same name.
 */
public final class BankCardColors {
    public static final int f_c_dialog_left_color = R.color.f_c_dialog_left_color;
    /**
     * A p_color_ name holds a colour code, but the field is only the resource id. The colour drawn
     * is whatever the resource defines, and changing it does not rename the field.
     */
    public static final int p_color_333333 = R.color.p_color_333333;
    public static final int p_color_666666 = R.color.p_color_666666;
    public static final int p_color_7F000000 = R.color.p_color_7F000000;
    public static final int p_color_999999 = R.color.p_color_999999;
    public static final int p_color_FF7E00 = R.color.p_color_FF7E00;
    public static final int p_color_e32024 = R.color.p_color_e32024;
    public static final int p_color_e7e7e7 = R.color.p_color_e7e7e7;
    public static final int p_color_ffffff = R.color.p_color_ffffff;
    public static final int p_w_gesture_tip_color = R.color.p_w_gesture_tip_color;
    public static final int p_w_wallet_lock_open = R.color.p_w_wallet_lock_open;
    public static final int q_color_7f000000 = R.color.q_color_7f000000;
}
