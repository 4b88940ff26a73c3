/*
 * Groups attribute ids into int arrays, each followed by int constants that give positions within
 * the array carrying the same prefix. For example, CursorTextView_cursorWidth = 3 points at
 * CursorTextView[3], which is 2130968803. A lookup takes the array for the element and one of its
 * index constants, and it is the index, not the attribute id, that selects the entry. The index
 * constants are compile-time constants copied into readers. The arrays are built once when the
 * class is first initialized, and reading only an index constant does not trigger that
 * initialization.
 */
package app.res;

/**
 * In every group, indices start at 0 and end at the array length minus one: CursorTextView has 4
 * values and indices 0 to 3, and Banner has 20 values and indices 0 to 19. Each array lists its
 * values in rising order, and its index constants follow the alphabetical order of their suffixes.
 * Inserting a value mid-array shifts every later position, so all the indices after it must move
 * up by one together.
 */
public final class StyleableIds {
    public static final int[] CursorTextView = {2130968665, 2130968801, 2130968802, 2130968803};
    public static final int CursorTextView_blingTime = 0;
    public static final int CursorTextView_cursorColor = 1;
    public static final int CursorTextView_cursorHeight = 2;
    public static final int CursorTextView_cursorWidth = 3;
    /**
     * Entry 0, 16843037, is far below every other number in these arrays, and its index constant
     * carries the android_ prefix; it sits first because it is the smallest value in the rising
     * order.
     */
    public static final int[] FinanceRoundedImageView = {16843037, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910};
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
     * MaxHeightView_mhv_HeightDimen = 0 picks 2130969166, and MaxHeightView_mhv_HeightRatio = 1
     * picks 2130969167.
     */
    public static final int[] MaxHeightView = {2130969166, 2130969167};
    public static final int MaxHeightView_mhv_HeightDimen = 0;
    public static final int MaxHeightView_mhv_HeightRatio = 1;
    public static final int[] OCRCameraLayout = {2130968709, 2130968793, 2130969092, 2130969293};
    public static final int OCRCameraLayout_centerView = 0;
    public static final int OCRCameraLayout_contentView = 1;
    public static final int OCRCameraLayout_leftDownView = 2;
    public static final int OCRCameraLayout_rightUpView = 3;
    public static final int[] PtrAbstractLayout = {2130969128, 2130969129, 2130969287};
    public static final int PtrAbstractLayout_load_auto = 0;
    public static final int PtrAbstractLayout_load_enable = 1;
    public static final int PtrAbstractLayout_refresh_enable = 2;
    /**
     * The nineteen scv_ values are consecutive, 2130969321 to 2130969339, so index i holds
     * 2130969321 + i here; for example, scv_touch_padding = 18 gives 2130969339. The other arrays
     * have gaps, so that shortcut does not carry over to them.
     */
    public static final int[] scv_CropImageView = {2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339};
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
    /**
     * Banner holds twenty values: Banner_is_auto_play = 14 selects 2130968992, and
     * Banner_title_textsize = 19 selects the last, 2130969569.
     */
    public static final int[] Banner = {2130968652, 2130968653, 2130968823, 2130968970, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968992, 2130969320, 2130969566, 2130969567, 2130969568, 2130969569};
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
     * CircleLoadingView_stroke_width = 5 is the last slot, 2130969464; an index of 6 or more would
     * run past this six-element array and throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] CircleLoadingView = {2130968643, 2130968772, 2130969187, 2130969363, 2130969456, 2130969464};
    public static final int CircleLoadingView_auto_animation = 0;
    public static final int CircleLoadingView_color_round = 1;
    public static final int CircleLoadingView_padding_vertical = 2;
    public static final int CircleLoadingView_size = 3;
    public static final int CircleLoadingView_static_play = 4;
    public static final int CircleLoadingView_stroke_width = 5;
}
