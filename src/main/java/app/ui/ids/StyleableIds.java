/*
 * Holds attribute-id tables for custom views, one int array per view plus int constants that give
 * positions in that array. Each index constant starts with the name of its array and picks the one
 * entry at that position, so a value read at that position from a typed attribute set built from
 * the array belongs to that attribute. The arrays and indices have to change together: inserting,
 * removing or reordering an entry shifts every later position, and each constant must then be
 * renumbered to match. The entries of each array are kept in ascending numeric order, and each
 * index stays below its array's length.
 */
package app.ui.ids;

public final class StyleableIds {
    /**
     * Twenty entries with positions 0 to 19; the constants below cover every position once, so
     * reading Banner_delay_time reads the third entry.
     */
    public static final int[] Banner = new int[]{2130968652, 2130968653, 2130968823, 2130968970, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968992, 2130969320, 2130969566, 2130969567, 2130969568, 2130969569};
    public static final int Banner_banner_default_image = 0;
    public static final int Banner_banner_layout = 1;
    public static final int Banner_delay_time = 2;
    public static final int Banner_image_scale_type = 3;
    public static final int Banner_indicator_container_marginBottom = 4;
    public static final int Banner_indicator_container_marginLeft = 5;
    public static final int Banner_indicator_container_marginRight = 6;
    public static final int Banner_indicator_drawable_selected = 7;
    public static final int Banner_indicator_drawable_unselected = 8;
    public static final int Banner_indicator_height = 9;
    public static final int Banner_indicator_margin = 10;
    public static final int Banner_indicator_selected_height = 11;
    public static final int Banner_indicator_selected_width = 12;
    public static final int Banner_indicator_width = 13;
    public static final int Banner_is_auto_play = 14;
    public static final int Banner_scroll_time = 15;
    public static final int Banner_title_background = 16;
    public static final int Banner_title_height = 17;
    public static final int Banner_title_textcolor = 18;
    public static final int Banner_title_textsize = 19;
    /**
     * Six entries, indexed 0 to 5 by the constants that follow, in the same order as they are
     * declared.
     */
    public static final int[] CircleLoadingView = new int[]{2130968643, 2130968772, 2130969187, 2130969363, 2130969456, 2130969464};
    public static final int CircleLoadingView_auto_animation = 0;
    public static final int CircleLoadingView_color_round = 1;
    public static final int CircleLoadingView_padding_vertical = 2;
    public static final int CircleLoadingView_size = 3;
    public static final int CircleLoadingView_static_play = 4;
    public static final int CircleLoadingView_stroke_width = 5;
    /**
     * Four entries; CursorTextView_blingTime selects the first and the three cursor constants the
     * rest, in order.
     */
    public static final int[] CursorTextView = new int[]{2130968665, 2130968801, 2130968802, 2130968803};
    public static final int CursorTextView_blingTime = 0;
    public static final int CursorTextView_cursorColor = 1;
    public static final int CursorTextView_cursorHeight = 2;
    public static final int CursorTextView_cursorWidth = 3;
    /**
     * Thirteen entries; position 0 is the scale-type attribute named by the constant just below
     * it, and positions 1 to 12 are the finance_riv_ attributes.
     */
    public static final int[] FinanceRoundedImageView = new int[]{16843037, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910};
    public static final int FinanceRoundedImageView_android_scaleType = 0;
    public static final int FinanceRoundedImageView_finance_riv_border_color = 1;
    public static final int FinanceRoundedImageView_finance_riv_border_width = 2;
    public static final int FinanceRoundedImageView_finance_riv_corner_radius = 3;
    public static final int FinanceRoundedImageView_finance_riv_corner_radius_bottom_left = 4;
    public static final int FinanceRoundedImageView_finance_riv_corner_radius_bottom_right = 5;
    public static final int FinanceRoundedImageView_finance_riv_corner_radius_top_left = 6;
    public static final int FinanceRoundedImageView_finance_riv_corner_radius_top_right = 7;
    public static final int FinanceRoundedImageView_finance_riv_mutate_background = 8;
    public static final int FinanceRoundedImageView_finance_riv_oval = 9;
    public static final int FinanceRoundedImageView_finance_riv_tile_mode = 10;
    public static final int FinanceRoundedImageView_finance_riv_tile_mode_x = 11;
    public static final int FinanceRoundedImageView_finance_riv_tile_mode_y = 12;
    /**
     * Eighteen entries with positions 0 to 17; each position is used by exactly one constant
     * below.
     */
    public static final int[] GesturePasswordView = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969168, 2130969175, 2130969176, 2130969177, 2130969609, 2130969610};
    public static final int GesturePasswordView_fingerLineToColor = 0;
    public static final int GesturePasswordView_fingerLineToWidth = 1;
    public static final int GesturePasswordView_fingerOnColor = 2;
    public static final int GesturePasswordView_fingerOnInnerColor = 3;
    public static final int GesturePasswordView_little_LineToColor = 4;
    public static final int GesturePasswordView_little_fillColor = 5;
    public static final int GesturePasswordView_little_inner_fillColor = 6;
    /**
     * The indices here do not follow declaration order: little_lineToWidth is position 7 and
     * little_line_visible is position 8, so the numbers, not the order of these lines, decide
     * which entry is read.
     */
    public static final int GesturePasswordView_little_line_visible = 8;
    public static final int GesturePasswordView_little_lineToWidth = 7;
    public static final int GesturePasswordView_little_normalCircularLineWidth = 9;
    public static final int GesturePasswordView_little_normalColor = 10;
    public static final int GesturePasswordView_little_normalInnerColor = 11;
    public static final int GesturePasswordView_minFingerLineToNums = 12;
    public static final int GesturePasswordView_normalCircularLineWidth = 13;
    public static final int GesturePasswordView_normalColor = 14;
    public static final int GesturePasswordView_normalInnerColor = 15;
    public static final int GesturePasswordView_wrongFingerOnColor = 16;
    public static final int GesturePasswordView_wrongLineToColor = 17;
    /**
     * Two entries: position 0 for the height dimension and position 1 for the height ratio.
     */
    public static final int[] MaxHeightView = new int[]{2130969166, 2130969167};
    public static final int MaxHeightView_mhv_HeightDimen = 0;
    public static final int MaxHeightView_mhv_HeightRatio = 1;
    /**
     * Four entries naming the child views of the camera layout, indexed 0 to 3.
     */
    public static final int[] OCRCameraLayout = new int[]{2130968709, 2130968793, 2130969092, 2130969293};
    public static final int OCRCameraLayout_centerView = 0;
    public static final int OCRCameraLayout_contentView = 1;
    public static final int OCRCameraLayout_leftDownView = 2;
    public static final int OCRCameraLayout_rightUpView = 3;
    /**
     * Three entries; both load flags come before the refresh flag, at positions 0 and 1.
     */
    public static final int[] PtrAbstractLayout = new int[]{2130969128, 2130969129, 2130969287};
    public static final int PtrAbstractLayout_load_auto = 0;
    public static final int PtrAbstractLayout_load_enable = 1;
    public static final int PtrAbstractLayout_refresh_enable = 2;
    /**
     * Nineteen entries for the crop view, positions 0 to 18, each used once by the scv_ constants
     * below in the order they appear.
     */
    public static final int[] scv_CropImageView = new int[]{2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339};
    public static final int scv_CropImageView_scv_animation_duration = 0;
    public static final int scv_CropImageView_scv_animation_enabled = 1;
    public static final int scv_CropImageView_scv_background_color = 2;
    public static final int scv_CropImageView_scv_crop_enabled = 3;
    public static final int scv_CropImageView_scv_crop_mode = 4;
    public static final int scv_CropImageView_scv_frame_color = 5;
    public static final int scv_CropImageView_scv_frame_stroke_weight = 6;
    public static final int scv_CropImageView_scv_guide_color = 7;
    public static final int scv_CropImageView_scv_guide_show_mode = 8;
    public static final int scv_CropImageView_scv_guide_stroke_weight = 9;
    public static final int scv_CropImageView_scv_handle_color = 10;
    public static final int scv_CropImageView_scv_handle_shadow_enabled = 11;
    public static final int scv_CropImageView_scv_handle_show_mode = 12;
    public static final int scv_CropImageView_scv_handle_size = 13;
    public static final int scv_CropImageView_scv_img_src = 14;
    public static final int scv_CropImageView_scv_initial_frame_scale = 15;
    public static final int scv_CropImageView_scv_min_frame_size = 16;
    public static final int scv_CropImageView_scv_overlay_color = 17;
    public static final int scv_CropImageView_scv_touch_padding = 18;
}
