/*
 * Holds drawable resource ids as public static final int fields, so callers can refer to them by
 * name through one class. Every field but one is initialized with a literal and is therefore a
 * compile-time constant that the compiler copies into each class reading it. sp_date_picker_bg
 * alone is assigned in the static initializer, so reads of it go through the field at run time.
 * The fields are in alphabetical order, and their values rise in that same order.
 */
package com.iqiyi.pizza.reactnative;

/**
 * Convenience class that gives direct access to the R.drawable.* ids.
 *
 */
public final class DrawableIds {
  /**
   * Each value here is a literal int rather than a reference to R.drawable. Because the field is a
   * compile-time constant, a class that reads it keeps the old value until that class is itself
   * recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  /**
   * The abc_ entries run without gaps: each value is one more than the one before, from 0x7f080007
   * up to 0x7f08005a for abc_vector_test. That gives 84 fields, one per value in the range.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  public static final int abc_btn_borderless_material = 0x7f080009;
  public static final int abc_btn_check_material = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
  public static final int abc_btn_colored_material = 0x7f08000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
  public static final int abc_btn_radio_material = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
  public static final int abc_cab_background_internal_bg = 0x7f080014;
  public static final int abc_cab_background_top_material = 0x7f080015;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
  public static final int abc_control_background_material = 0x7f080017;
  public static final int abc_dialog_material_background = 0x7f080018;
  public static final int abc_edit_text_material = 0x7f080019;
  public static final int abc_ic_ab_back_material = 0x7f08001a;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
  public static final int abc_ic_clear_material = 0x7f08001c;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
  public static final int abc_ic_go_search_api_material = 0x7f08001e;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
  public static final int abc_ic_menu_overflow_material = 0x7f080021;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
  public static final int abc_ic_search_api_material = 0x7f080025;
  public static final int abc_ic_star_black_16dp = 0x7f080026;
  public static final int abc_ic_star_black_36dp = 0x7f080027;
  public static final int abc_ic_star_black_48dp = 0x7f080028;
  public static final int abc_ic_star_half_black_16dp = 0x7f080029;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
  public static final int abc_ic_voice_search_api_material = 0x7f08002c;
  public static final int abc_item_background_holo_dark = 0x7f08002d;
  public static final int abc_item_background_holo_light = 0x7f08002e;
  public static final int abc_list_divider_material = 0x7f08002f;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
  public static final int abc_list_focused_holo = 0x7f080031;
  public static final int abc_list_longpressed_holo = 0x7f080032;
  public static final int abc_list_pressed_holo_dark = 0x7f080033;
  public static final int abc_list_pressed_holo_light = 0x7f080034;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
  public static final int abc_list_selector_holo_dark = 0x7f080039;
  public static final int abc_list_selector_holo_light = 0x7f08003a;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
  public static final int abc_ratingbar_indicator_material = 0x7f08003d;
  public static final int abc_ratingbar_material = 0x7f08003e;
  public static final int abc_ratingbar_small_material = 0x7f08003f;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
  public static final int abc_seekbar_thumb_material = 0x7f080045;
  public static final int abc_seekbar_tick_mark_material = 0x7f080046;
  public static final int abc_seekbar_track_material = 0x7f080047;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
  public static final int abc_spinner_textfield_background_material = 0x7f080049;
  public static final int abc_switch_thumb_material = 0x7f08004a;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;
  public static final int abc_tab_indicator_material = 0x7f08004c;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
  public static final int abc_text_cursor_material = 0x7f08004e;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;
  public static final int abc_textfield_search_material = 0x7f080059;
  public static final int abc_vector_test = 0x7f08005a;
  /**
   * The values jump here from 0x7f08005a to 0x7f080062, so no field in this class holds the values
   * in between. The five back_popupwindow_ entries and background_tab then run without gaps up to
   * 0x7f080067.
   */
  public static final int back_popupwindow_back = 0x7f080062;
  public static final int back_popupwindow_bg = 0x7f080063;
  public static final int back_popupwindow_close = 0x7f080064;
  public static final int back_popupwindow_guide_bg = 0x7f080065;
  public static final int back_popupwindow_slideback = 0x7f080066;
  public static final int background_tab = 0x7f080067;
  /**
   * From here the values are sparse. bg_toast, default_cursor and default_toast_bg are far apart,
   * though each is still larger than the one before.
   */
  public static final int bg_toast = 0x7f0800ee;
  public static final int default_cursor = 0x7f080154;
  public static final int default_toast_bg = 0x7f080156;
  /**
   * The twelve notification and notify entries run without gaps from 0x7f0801ed to 0x7f0801f8, in
   * the same order as their names.
   */
  public static final int notification_action_background = 0x7f0801ed;
  public static final int notification_bg = 0x7f0801ee;
  public static final int notification_bg_low = 0x7f0801ef;
  public static final int notification_bg_low_normal = 0x7f0801f0;
  public static final int notification_bg_low_pressed = 0x7f0801f1;
  public static final int notification_bg_normal = 0x7f0801f2;
  public static final int notification_bg_normal_pressed = 0x7f0801f3;
  public static final int notification_icon_background = 0x7f0801f4;
  public static final int notification_template_icon_bg = 0x7f0801f5;
  public static final int notification_template_icon_low_bg = 0x7f0801f6;
  public static final int notification_tile_bg = 0x7f0801f7;
  public static final int notify_panel_notification_icon_bg = 0x7f0801f8;
  /**
   * phone_empty_data_img stands alone between the notification block and the react_ block. Its
   * value still rises with its place in the alphabetical order.
   */
  public static final int phone_empty_data_img = 0x7f080286;
  /**
   * The five react_ entries run without gaps from 0x7f08033f to 0x7f080343.
   */
  public static final int react_debug_button_nor = 0x7f08033f;
  public static final int react_debug_button_pressed = 0x7f080340;
  public static final int react_fragment_dev_btn_selector = 0x7f080341;
  public static final int react_native_debug_menu = 0x7f080342;
  public static final int react_native_debug_refresh = 0x7f080343;
  /**
   * This is a blank final, so it is not a constant expression. Readers fetch its value at run
   * time, which initializes this class first, and it cannot serve as a switch case label. Its
   * value, 0x7f080399, still falls between 0x7f080343 above and 0x7f0803c1 below, which keeps the
   * rising order.
   */
  public static final int sp_date_picker_bg;
  /**
   * The two tooltip_frame_ entries are consecutive values and close the rising sequence.
   */
  public static final int tooltip_frame_dark = 0x7f0803c1;
  public static final int tooltip_frame_light = 0x7f0803c2;

  static {
    // This is the only assignment to sp_date_picker_bg. Java requires a blank static final to be
    // assigned exactly once in a static initializer; leaving it out fails compilation. It runs
    // once, when the class is initialized.
    sp_date_picker_bg = 0x7f080399;
  }
}
