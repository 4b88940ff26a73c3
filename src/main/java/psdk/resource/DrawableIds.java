/*
 * Maps drawable names to fixed int ids as public static final fields, read as DrawableIds.<name>.
 * The class holds no other state and no methods. Most fields get their value at declaration and
 * are compile-time constants. Eight are blank finals that receive their values in the static block
 * at the end, which runs once when the class is first initialized. The values rise with the
 * alphabetical order of the names but skip numbers in several places.
 */
package psdk.resource;

/**
 * Made of static members only, so values are read through the class name rather than through an
 * instance.
 */
public final class DrawableIds {
    /**
     * The abc_ ids climb by one from 2131230727 until the gap at abc_list_divider_mtrl_alpha.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    public static final int abc_cab_background_internal_bg = 2131230740;
    public static final int abc_cab_background_top_material = 2131230741;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    public static final int abc_control_background_material = 2131230743;
    public static final int abc_dialog_material_background = 2131230744;
    public static final int abc_edit_text_material = 2131230745;
    public static final int abc_ic_ab_back_material = 2131230746;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    public static final int abc_ic_clear_material = 2131230748;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    public static final int abc_ic_go_search_api_material = 2131230750;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_overflow_material = 2131230753;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    public static final int abc_ic_search_api_material = 2131230757;
    public static final int abc_ic_star_black_16dp = 2131230758;
    public static final int abc_ic_star_black_36dp = 2131230759;
    public static final int abc_ic_star_black_48dp = 2131230760;
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    /**
     * Skips 2131230767, since the previous field holds 2131230766. Ids are not contiguous, so none
     * may be derived from a neighbour by adding an offset.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    /**
     * This is the last of the abc_ run, at 2131230810.
     */
    public static final int abc_vector_test = 2131230810;
    /**
     * Jumps from 2131230810 to 2131230818. The five back_popupwindow_ ids are consecutive, ending
     * at 2131230822.
     */
    public static final int back_popupwindow_back = 2131230818;
    public static final int back_popupwindow_bg = 2131230819;
    public static final int back_popupwindow_close = 2131230820;
    public static final int back_popupwindow_guide_bg = 2131230821;
    public static final int back_popupwindow_slideback = 2131230822;
    /**
     * Jumps from 2131230822 to 2131230974. The check_ ids then run without gaps up to 2131230980.
     */
    public static final int check_bottom_btn_green = 2131230974;
    public static final int check_bottom_btn_white = 2131230975;
    public static final int check_left_btn = 2131230976;
    public static final int check_middle_btn = 2131230977;
    public static final int check_right_btn = 2131230978;
    public static final int check_right_btn_rect = 2131230979;
    public static final int check_single_btn = 2131230980;
    /**
     * Jumps again to 2131230986. The two common_icon_ ids are adjacent.
     */
    public static final int common_icon_close_grey = 2131230986;
    public static final int common_icon_close_white = 2131230987;
    /**
     * The custom_ group starts at 2131231050. Two of its fields are blank finals filled in by the
     * static block.
     */
    public static final int custom_bottom_btn_selected_bg = 2131231050;
    public static final int custom_bottom_btn_selector = 2131231051;
    public static final int custom_bottom_btn_unselected_bg = 2131231052;
    public static final int custom_dialog_bg = 2131231053;
    public static final int custom_dialog_left_btn_select = 2131231054;
    /**
     * This is a blank final, set to 2131231055 in the static block. Because it is not a
     * compile-time constant, other classes read the field at run time instead of inlining the
     * number, reading it triggers class initialization, and it cannot be used as a switch case
     * label.
     */
    public static final int custom_dialog_middle_btn_green_select;
    public static final int custom_dialog_middle_btn_select = 2131231056;
    public static final int custom_dialog_right_btn_select = 2131231057;
    /**
     * Another blank final, set to 2131231058 in the static block, right after
     * custom_dialog_right_btn_select at 2131231057. It carries the same limits as
     * custom_dialog_middle_btn_green_select.
     */
    public static final int custom_dialog_right_btn_select_rect;
    /**
     * Skips from 2131231058 to 2131231062.
     */
    public static final int default_toast_bg = 2131231062;
    public static final int dialog_icon_close = 2131231070;
    public static final int feedback_icon_delete = 2131231160;
    public static final int left_btn = 2131231205;
    public static final int loading_toast_bg = 2131231206;
    public static final int loading_toast_shadow_bg = 2131231207;
    public static final int middle_btn = 2131231209;
    /**
     * The twelve notification ids from here through notify_panel_notification_icon_bg run
     * 2131231213 to 2131231224 with no gaps.
     */
    public static final int notification_action_background = 2131231213;
    public static final int notification_bg = 2131231214;
    public static final int notification_bg_low = 2131231215;
    public static final int notification_bg_low_normal = 2131231216;
    public static final int notification_bg_low_pressed = 2131231217;
    public static final int notification_bg_normal = 2131231218;
    public static final int notification_bg_normal_pressed = 2131231219;
    public static final int notification_icon_background = 2131231220;
    public static final int notification_template_icon_bg = 2131231221;
    public static final int notification_template_icon_low_bg = 2131231222;
    public static final int notification_tile_bg = 2131231223;
    public static final int notify_panel_notification_icon_bg = 2131231224;
    /**
     * Jumps from 2131231224 to 2131231366.
     */
    public static final int phone_empty_data_img = 2131231366;
    public static final int plugin_icon_close = 2131231381;
    /**
     * This is a blank final. Its value, 2131231390, comes from the static block, so code switching
     * on drawable ids cannot use it as a case label.
     */
    public static final int psdk_account_question;
    public static final int psdk_bg_button_green = 2131231394;
    public static final int psdk_bg_button_logout = 2131231395;
    public static final int psdk_bg_button_white = 2131231396;
    /**
     * This is a blank final set to 2131231401, one below psdk_edit_avatar_hint at 2131231402.
     */
    public static final int psdk_divide;
    public static final int psdk_edit_avatar_hint = 2131231402;
    public static final int psdk_gradient_bg = 2131231419;
    public static final int psdk_icon_area_entrance = 2131231432;
    /**
     * This is a blank final set to 2131231438, between 2131231432 and 2131231449.
     */
    public static final int psdk_icon_zalvofen;
    public static final int psdk_lite_icon_area_entrance = 2131231449;
    public static final int psdk_lite_phone_account_delete_all = 2131231451;
    public static final int psdk_my_main_login_img = 2131231466;
    public static final int psdk_phone_account_delete_all = 2131231472;
    public static final int psdk_phone_empty_data_img = 2131231477;
    /**
     * This and the next field are blank finals set to the adjacent values 2131231484 and
     * 2131231485.
     */
    public static final int psdk_phone_title_bar_back_normal;
    public static final int psdk_phone_title_bar_back_pressed;
    public static final int psdk_selector_dialog_button = 2131231491;
    public static final int psdk_selector_dialog_button_left = 2131231492;
    public static final int psdk_selector_dialog_button_right = 2131231493;
    public static final int psdk_selector_dialog_top = 2131231494;
    /**
     * The fifteen psdk_shape_ ids from here through psdk_shape_dialog_top_press are consecutive,
     * from 2131231503 to 2131231517.
     */
    public static final int psdk_shape_button_green_disable = 2131231503;
    public static final int psdk_shape_button_green_normal = 2131231504;
    public static final int psdk_shape_button_green_press = 2131231505;
    public static final int psdk_shape_button_white_disable = 2131231506;
    public static final int psdk_shape_button_white_normal = 2131231507;
    public static final int psdk_shape_button_white_press = 2131231508;
    public static final int psdk_shape_dialog_bottom = 2131231509;
    public static final int psdk_shape_dialog_bottom_cancel = 2131231510;
    public static final int psdk_shape_dialog_bottom_press = 2131231511;
    public static final int psdk_shape_dialog_left = 2131231512;
    public static final int psdk_shape_dialog_left_press = 2131231513;
    public static final int psdk_shape_dialog_right = 2131231514;
    public static final int psdk_shape_dialog_right_press = 2131231515;
    public static final int psdk_shape_dialog_top = 2131231516;
    public static final int psdk_shape_dialog_top_press = 2131231517;
    /**
     * Skips 2131231518 and continues at 2131231519.
     */
    public static final int psdk_shape_pwd_strength = 2131231519;
    public static final int psdk_shape_side_bar_bg = 2131231523;
    public static final int psdk_shape_text_cursor = 2131231524;
    public static final int psdk_title_bar_back_new = 2131231539;
    public static final int right_btn = 2131231563;
    public static final int right_btn_rect = 2131231564;
    public static final int single_btn = 2131231604;
    /**
     * This is a blank final set to 2131231605, directly after single_btn at 2131231604.
     */
    public static final int single_btn_select;
    public static final int small_loading_toast_bg = 2131231635;
    public static final int tooltip_frame_dark = 2131231681;
    public static final int tooltip_frame_light = 2131231682;
    /**
     * This is the last and highest id, 2131231707.
     */
    public static final int widget_icon_close = 2131231707;

    static {
        // Java requires each blank final above to be assigned exactly once in this block, so
        // deleting or duplicating any of these eight assignments is a compile error. This value
        // sits between 2131231054 and 2131231056, which keeps the sequence ascending.
        custom_dialog_middle_btn_green_select = 2131231055;
        // Fills the slot after custom_dialog_right_btn_select, 2131231057.
        custom_dialog_right_btn_select_rect = 2131231058;
        // Fills the slot before psdk_bg_button_green, 2131231394.
        psdk_account_question = 2131231390;
        // Fills the slot just before 2131231402.
        psdk_divide = 2131231401;
        // Fills the slot between psdk_icon_area_entrance and psdk_lite_icon_area_entrance.
        psdk_icon_zalvofen = 2131231438;
        // This and the next assignment give the two title-bar fields adjacent values.
        psdk_phone_title_bar_back_normal = 2131231484;
        psdk_phone_title_bar_back_pressed = 2131231485;
        // Fills the slot following single_btn, 2131231604.
        single_btn_select = 2131231605;
    }
}
