/*
 * Exposes the account pages' R.styleable attribute sets and their indices as constants of this
 * package. A view passes one of the int arrays to obtainStyledAttributes, then reads each
 * attribute from the returned TypedArray at the matching index constant.
 */
package lib.account.ui.res;

import org.velreren.android.video.ui.account.R;

/**
 * The styleable resources of the passport title bar and text views (aliases of R.styleable).
 */
public final class Styleables {
    /**
     * Attribute set of the title bar. Each PTB_ constant below is an index into the TypedArray
     * obtained with this array, not an attribute id, so it is only valid against PTB.
     */
    public static final int[] PTB = R.styleable.PTB;
    public static final int PTB_show_type = R.styleable.PTB_show_type;
    public static final int PTB_left_text_visibile = R.styleable.PTB_left_text_visibile;
    public static final int PTB_left_back_img_visibile = R.styleable.PTB_left_back_img_visibile;
    public static final int PTB_center_tv_visible = R.styleable.PTB_center_tv_visible;
    public static final int PTB_right_tv_visible = R.styleable.PTB_right_tv_visible;
    public static final int PTB_right_iv_visible = R.styleable.PTB_right_iv_visible;
    public static final int PTB_has_bottom_line = R.styleable.PTB_has_bottom_line;
    public static final int PTB_left_text = R.styleable.PTB_left_text;
    public static final int PTB_center_text = R.styleable.PTB_center_text;
    public static final int PTB_right_text = R.styleable.PTB_right_text;
    public static final int PTB_left_drawable = R.styleable.PTB_left_drawable;
    public static final int PTB_right_drawable = R.styleable.PTB_right_drawable;
    public static final int PTB_bottom_line_color = R.styleable.PTB_bottom_line_color;
    /**
     * Attribute set of the text view; PTV_textcolor_level is its only index exposed here.
     */
    public static final int[] PTV = R.styleable.PTV;
    public static final int PTV_textcolor_level = R.styleable.PTV_textcolor_level;
}
