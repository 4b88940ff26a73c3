/*
 * Holds string resource ids as public static final int fields, listed in alphabetical order with
 * values rising in that same order. Most fields are literal compile-time constants that are
 * inlined into the classes reading them. The three date_label_ fields and
 * sign_in_title_activation_code_exchange are blank finals set in the static initializer, so they
 * are read from this class at run time instead.
 */
package com.iqiyi.pizza.reactnative;

/**
 * Convenience class that gives direct access to the R.string.* ids.
 *
 */
public final class StringIds {
  /**
   * The abc_ entries run without gaps from 0x7f110000 to 0x7f110026, which gives 39 consecutive
   * values. Like the other literal fields, a change here reaches a class that reads the field only
   * when that class is recompiled.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;
  public static final int abc_action_bar_up_description = 0x7f110001;
  public static final int abc_action_menu_overflow_description = 0x7f110002;
  public static final int abc_action_mode_done = 0x7f110003;
  public static final int abc_activity_chooser_view_see_all = 0x7f110004;
  public static final int abc_activitychooserview_choose_application = 0x7f110005;
  public static final int abc_capital_off = 0x7f110006;
  public static final int abc_capital_on = 0x7f110007;
  public static final int abc_font_family_body_1_material = 0x7f110008;
  public static final int abc_font_family_body_2_material = 0x7f110009;
  public static final int abc_font_family_button_material = 0x7f11000a;
  public static final int abc_font_family_caption_material = 0x7f11000b;
  public static final int abc_font_family_display_1_material = 0x7f11000c;
  public static final int abc_font_family_display_2_material = 0x7f11000d;
  public static final int abc_font_family_display_3_material = 0x7f11000e;
  public static final int abc_font_family_display_4_material = 0x7f11000f;
  public static final int abc_font_family_headline_material = 0x7f110010;
  public static final int abc_font_family_menu_material = 0x7f110011;
  public static final int abc_font_family_subhead_material = 0x7f110012;
  public static final int abc_font_family_title_material = 0x7f110013;
  public static final int abc_menu_alt_shortcut_label = 0x7f110014;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;
  public static final int abc_menu_delete_shortcut_label = 0x7f110016;
  public static final int abc_menu_enter_shortcut_label = 0x7f110017;
  public static final int abc_menu_function_shortcut_label = 0x7f110018;
  public static final int abc_menu_meta_shortcut_label = 0x7f110019;
  public static final int abc_menu_shift_shortcut_label = 0x7f11001a;
  public static final int abc_menu_space_shortcut_label = 0x7f11001b;
  public static final int abc_menu_sym_shortcut_label = 0x7f11001c;
  public static final int abc_prepend_shortcut_label = 0x7f11001d;
  public static final int abc_search_hint = 0x7f11001e;
  public static final int abc_searchview_description_clear = 0x7f11001f;
  public static final int abc_searchview_description_query = 0x7f110020;
  public static final int abc_searchview_description_search = 0x7f110021;
  public static final int abc_searchview_description_submit = 0x7f110022;
  public static final int abc_searchview_description_voice = 0x7f110023;
  public static final int abc_shareactionprovider_share_with = 0x7f110024;
  public static final int abc_shareactionprovider_share_with_application = 0x7f110025;
  public static final int abc_toolbar_collapse_description = 0x7f110026;
  /**
   * The values jump after the abc_ block, so app_name and backpop_layer_slideclose_tips are
   * isolated values, each still larger than the one before.
   */
  public static final int app_name = 0x7f110058;
  public static final int backpop_layer_slideclose_tips = 0x7f110062;
  /**
   * The 24 catalyst_ entries run without gaps from 0x7f110091 to 0x7f1100a8.
   */
  public static final int catalyst_copy_button = 0x7f110091;
  public static final int catalyst_debugjs = 0x7f110092;
  public static final int catalyst_debugjs_nuclide = 0x7f110093;
  public static final int catalyst_debugjs_nuclide_failure = 0x7f110094;
  public static final int catalyst_debugjs_off = 0x7f110095;
  public static final int catalyst_dismiss_button = 0x7f110096;
  public static final int catalyst_element_inspector = 0x7f110097;
  public static final int catalyst_heap_capture = 0x7f110098;
  public static final int catalyst_hot_module_replacement = 0x7f110099;
  public static final int catalyst_hot_module_replacement_off = 0x7f11009a;
  public static final int catalyst_jsload_error = 0x7f11009b;
  public static final int catalyst_live_reload = 0x7f11009c;
  public static final int catalyst_live_reload_off = 0x7f11009d;
  public static final int catalyst_loading_from_url = 0x7f11009e;
  public static final int catalyst_perf_monitor = 0x7f11009f;
  public static final int catalyst_perf_monitor_off = 0x7f1100a0;
  public static final int catalyst_poke_sampling_profiler = 0x7f1100a1;
  public static final int catalyst_reload_button = 0x7f1100a2;
  public static final int catalyst_reloadjs = 0x7f1100a3;
  public static final int catalyst_remotedbg_error = 0x7f1100a4;
  public static final int catalyst_remotedbg_message = 0x7f1100a5;
  public static final int catalyst_report_button = 0x7f1100a6;
  public static final int catalyst_settings = 0x7f1100a7;
  public static final int catalyst_settings_title = 0x7f1100a8;
  /**
   * These three blank finals get their values only in the static block below. They are not
   * constant expressions, so they cannot be switch case labels, and any read of them initializes
   * this class.
   */
  public static final int date_label_day;
  public static final int date_label_month;
  public static final int date_label_year;
  /**
   * These entries are far apart in value but keep rising with the alphabetical order.
   */
  public static final int loading_progress = 0x7f110202;
  public static final int page_init_fail = 0x7f110390;
  public static final int phone_loading_data_fail = 0x7f1103ac;
  public static final int search_menu_title = 0x7f1106e2;
  /**
   * This is another blank final, assigned below to 0x7f110726. That value sits between
   * search_menu_title and status_bar_notification_info_overflow, which keeps the rising order.
   */
  public static final int sign_in_title_activation_code_exchange;
  public static final int status_bar_notification_info_overflow = 0x7f11075b;

  static {
    // The date labels take the consecutive values 0x7f1100fb, 0x7f1100fc and 0x7f1100fd in day,
    // month, year order. Each blank final must be assigned exactly once here, or compilation
    // fails.
    date_label_day = 0x7f1100fb;
    date_label_month = 0x7f1100fc;
    date_label_year = 0x7f1100fd;
    sign_in_title_activation_code_exchange = 0x7f110726;
  }
}
