/*
 * Holds the attribute id arrays for several custom views together with each attribute's position
 * inside those arrays. Each int[] lists attribute ids, and each int constant after it is an index
 * into that array, so Banner_title_textsize = 19 points at Banner[19], which is
 * R.attr.title_textsize. Arrays and constants must stay in the same order. Inserting or removing
 * an array entry shifts every later position, and the constants then have to be renumbered by hand
 * to match.
 */
package app.resources;

/**
 * 集中管理所有库中的styleable的ids
 */

public final class StyleableIds {
  /**
   * Twenty ids at positions 0 to 19, in the same order as the Banner_ constants below.
   */
  public static final int[] Banner = new int[] {
    R.attr.banner_default_image,
    R.attr.banner_layout,
    R.attr.delay_time,
    R.attr.image_scale_type,
    R.attr.indicator_container_marginBottom,
    R.attr.indicator_container_marginLeft,
    R.attr.indicator_container_marginRight,
    R.attr.indicator_drawable_selected,
    R.attr.indicator_drawable_unselected,
    R.attr.indicator_height,
    R.attr.indicator_margin,
    R.attr.indicator_selected_height,
    R.attr.indicator_selected_width,
    R.attr.indicator_width,
    R.attr.is_auto_play,
    R.attr.scroll_time,
    R.attr.title_background,
    R.attr.title_height,
    R.attr.title_textcolor,
    R.attr.title_textsize
  };
  /**
   * Each Banner_ constant equals the position of its attribute in the array above. For example,
   * Banner_delay_time = 2 matches the third entry, R.attr.delay_time.
   */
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
   * Six ids, read through the CircleLoadingView_ positions 0 to 5 declared below.
   */
  public static final int[] CircleLoadingView = new int[] {
    R.attr.auto_animation,
    R.attr.color_round,
    R.attr.padding_vertical,
    R.attr.size,
    R.attr.static_play,
    R.attr.stroke_width
  };
  public static final int CircleLoadingView_auto_animation = 0;
  public static final int CircleLoadingView_color_round = 1;
  public static final int CircleLoadingView_padding_vertical = 2;
  public static final int CircleLoadingView_size = 3;
  public static final int CircleLoadingView_static_play = 4;
  public static final int CircleLoadingView_stroke_width = 5;
  /**
   * The framework attribute android.R.attr.scaleType sits first at position 0, ahead of the
   * finance_riv_ ids at positions 1 to 12.
   */
  public static final int[] FinanceRoundedImageView = new int[] {
    android.R.attr.scaleType,
    R.attr.finance_riv_border_color,
    R.attr.finance_riv_border_width,
    R.attr.finance_riv_corner_radius,
    R.attr.finance_riv_corner_radius_bottom_left,
    R.attr.finance_riv_corner_radius_bottom_right,
    R.attr.finance_riv_corner_radius_top_left,
    R.attr.finance_riv_corner_radius_top_right,
    R.attr.finance_riv_mutate_background,
    R.attr.finance_riv_oval,
    R.attr.finance_riv_tile_mode,
    R.attr.finance_riv_tile_mode_x,
    R.attr.finance_riv_tile_mode_y
  };
  /**
   * The android_ prefix marks the framework attribute. Removing scaleType from the array would
   * shift every finance_riv_ index down by one.
   */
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
   * Four ids, matched in the same order by the constants 0 to 3 below.
   */
  public static final int[] OCRCameraLayout = new int[] {
    R.attr.centerView,
    R.attr.contentView,
    R.attr.leftDownView,
    R.attr.rightUpView
  };
  public static final int OCRCameraLayout_centerView = 0;
  public static final int OCRCameraLayout_contentView = 1;
  public static final int OCRCameraLayout_leftDownView = 2;
  public static final int OCRCameraLayout_rightUpView = 3;
  /**
   * Three ids at positions 0 to 2, matched by the PtrAbstractLayout_ constants below.
   */
  public static final int[] PtrAbstractLayout = new int[] {
    R.attr.load_auto,
    R.attr.load_enable,
    R.attr.refresh_enable
  };
  public static final int PtrAbstractLayout_load_auto = 0;
  public static final int PtrAbstractLayout_load_enable = 1;
  public static final int PtrAbstractLayout_refresh_enable = 2;
  /**
   * Nineteen ids at positions 0 to 18. The array name keeps its lowercase scv_ prefix, and each
   * constant joins that name with the attribute name, as in scv_CropImageView_scv_crop_mode = 4.
   */
  public static final int[] scv_CropImageView = new int[] {
    R.attr.scv_animation_duration,
    R.attr.scv_animation_enabled,
    R.attr.scv_background_color,
    R.attr.scv_crop_enabled,
    R.attr.scv_crop_mode,
    R.attr.scv_frame_color,
    R.attr.scv_frame_stroke_weight,
    R.attr.scv_guide_color,
    R.attr.scv_guide_show_mode,
    R.attr.scv_guide_stroke_weight,
    R.attr.scv_handle_color,
    R.attr.scv_handle_shadow_enabled,
    R.attr.scv_handle_show_mode,
    R.attr.scv_handle_size,
    R.attr.scv_img_src,
    R.attr.scv_initial_frame_scale,
    R.attr.scv_min_frame_size,
    R.attr.scv_overlay_color,
    R.attr.scv_touch_padding
  };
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
  /**
   * The last index is 18, one less than the array length of nineteen.
   */
  public static final int scv_CropImageView_scv_touch_padding = 18;

  /**
   * The private constructor, together with the final class, means only the static members are used
   * and no instance can be made.
   */
  private StyleableIds() {}
}
