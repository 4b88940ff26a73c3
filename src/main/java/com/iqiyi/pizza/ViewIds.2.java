package com.iqiyi.pizza;

/**
 * Mirrors entries of R.id in com.iqiyi.pizza under the same names, one field per id, so code can
 * refer to a view id through this class. Each field holds exactly the value of its R.id entry, so
 * findViewById with either returns the same view. Resource ids are assigned by the resource
 * compiler and may change from build to build. Use them only inside the running build, and never
 * persist them or send them elsewhere as stable keys. Fields are kept in ASCII order of their
 * names. Add new ones in that order so a name can be found, and so a duplicate name shows up next
 * to its twin.
 */
public final class ViewIds {
	/**
	 * Each field is initialized from R.id, so whether it is a compile-time constant depends on R.
	 * In an application module R.id fields are final, so these inline and can serve as switch case
	 * labels. In a library module R.id fields are not final, so these fields are not constants,
	 * and switch cases on them will not compile.
	 */
	public static final int fl_album_content = R.id.fl_album_content;
	public static final int fl_album_list_container = R.id.fl_album_list_container;
	public static final int fl_bsp_custom_container = R.id.fl_bsp_custom_container;
	public static final int fl_coin = R.id.fl_coin;
	public static final int fl_container = R.id.fl_container;
	public static final int fl_content = R.id.fl_content;
	public static final int fl_cover = R.id.fl_cover;
	public static final int fl_empty = R.id.fl_empty;
	public static final int fl_first = R.id.fl_first;
	public static final int fl_home_fragment_center_container = R.id.fl_home_fragment_center_container;
	public static final int fl_home_fragment_header_container = R.id.fl_home_fragment_header_container;
	public static final int fl_lottery_record = R.id.fl_lottery_record;
	public static final int fl_mask = R.id.fl_mask;
	public static final int fl_message = R.id.fl_message;
	public static final int fl_music_fragment = R.id.fl_music_fragment;
	public static final int fl_music_icon = R.id.fl_music_icon;
	public static final int fl_profile_fragment = R.id.fl_profile_fragment;
	public static final int fl_right = R.id.fl_right;
	public static final int fl_second = R.id.fl_second;
	public static final int fl_sign = R.id.fl_sign;
	public static final int fl_task = R.id.fl_task;
	public static final int fl_video_content = R.id.fl_video_content;
	public static final int fl_web_view_container = R.id.fl_web_view_container;
	public static final int fl_webview = R.id.fl_webview;
	/**
	 * focusCrop sorts after fl_webview because lowercase 'o' follows 'l'. Mixed-case names are
	 * ordered by character code, not case-folded.
	 */
	public static final int focusCrop = R.id.focusCrop;
	public static final int followee_title = R.id.followee_title;
	public static final int follower_title = R.id.follower_title;
	public static final int following_dynamic_album_area = R.id.following_dynamic_album_area;
	public static final int following_dynamic_album_icon = R.id.following_dynamic_album_icon;
	public static final int following_dynamic_album_name = R.id.following_dynamic_album_name;
	public static final int following_dynamic_comment = R.id.following_dynamic_comment;
	public static final int following_dynamic_container = R.id.following_dynamic_container;
	public static final int following_dynamic_content = R.id.following_dynamic_content;
	public static final int following_dynamic_icon = R.id.following_dynamic_icon;
	public static final int following_dynamic_like = R.id.following_dynamic_like;
	public static final int following_dynamic_name = R.id.following_dynamic_name;
	public static final int following_dynamic_player = R.id.following_dynamic_player;
	public static final int following_dynamic_player_card = R.id.following_dynamic_player_card;
	public static final int following_dynamic_player_container = R.id.following_dynamic_player_container;
	public static final int following_dynamic_publish = R.id.following_dynamic_publish;
	public static final int following_dynamic_share = R.id.following_dynamic_share;
	public static final int following_dynamic_time = R.id.following_dynamic_time;
	public static final int following_expanded_image = R.id.following_expanded_image;
	public static final int following_followee_close = R.id.following_followee_close;
	public static final int following_followee_follow = R.id.following_followee_follow;
	public static final int following_followee_icon = R.id.following_followee_icon;
	public static final int following_followee_info = R.id.following_followee_info;
	public static final int following_followee_loading = R.id.following_followee_loading;
	public static final int following_followee_name = R.id.following_followee_name;
	/**
	 * forever is a resource id like every other field here, not a duration or flag value. Names
	 * such as forever, free, gone, horizontal, ifRoom, invisible, italic and labeled read like
	 * attribute values, but each one here is only the int that R.id assigns.
	 */
	public static final int forever = R.id.forever;
	public static final int forget_gesture_tv = R.id.forget_gesture_tv;
	public static final int fps_text = R.id.fps_text;
	public static final int fragment_container = R.id.fragment_container;
	public static final int fragment_lottery_record = R.id.fragment_lottery_record;
	public static final int frameRateLabel_text = R.id.frameRateLabel_text;
	public static final int frame_download_area = R.id.frame_download_area;
	public static final int free = R.id.free;
	public static final int free_credit_layout = R.id.free_credit_layout;
	public static final int front_tips_tv = R.id.front_tips_tv;
	public static final int front_view = R.id.front_view;
	public static final int gendergroup = R.id.gendergroup;
	public static final int get_btn = R.id.get_btn;
	public static final int ghost_view = R.id.ghost_view;
	public static final int girl = R.id.girl;
	public static final int girl_choice = R.id.girl_choice;
	public static final int gl_activity = R.id.gl_activity;
	public static final int gl_album_detail_top = R.id.gl_album_detail_top;
	public static final int gl_profile_top = R.id.gl_profile_top;
	public static final int gl_rank_num = R.id.gl_rank_num;
	public static final int gl_status_bottom = R.id.gl_status_bottom;
	public static final int gl_toolbar_top = R.id.gl_toolbar_top;
	public static final int gl_top = R.id.gl_top;
	public static final int gl_vertical_center = R.id.gl_vertical_center;
	public static final int gl_vertical_left = R.id.gl_vertical_left;
	public static final int gl_vertical_right = R.id.gl_vertical_right;
	public static final int glide_enable = R.id.glide_enable;
	/**
	 * If this value is used as a key for View.setTag(int, Object), it must come from R.id as it
	 * does here. The platform rejects keys that are not application resource ids, so a hand-picked
	 * int such as 1 would throw instead of tagging the view.
	 */
	public static final int glide_tag = R.id.glide_tag;
	public static final int glv_camera = R.id.glv_camera;
	public static final int gold_icon_iv = R.id.gold_icon_iv;
	public static final int gold_info_iv = R.id.gold_info_iv;
	public static final int gold_info_tv = R.id.gold_info_tv;
	public static final int gold_sub_titls = R.id.gold_sub_titls;
	/**
	 * This is the id named gone, not View.GONE. Passing it to setVisibility would not hide a view,
	 * because the resource id has no relation to the visibility constants.
	 */
	public static final int gone = R.id.gone;
	public static final int group_album = R.id.group_album;
	public static final int group_divider = R.id.group_divider;
	public static final int groups = R.id.groups;
	public static final int gsv_player = R.id.gsv_player;
	public static final int guide_left = R.id.guide_left;
	public static final int guideline = R.id.guideline;
	public static final int guideline_bottom = R.id.guideline_bottom;
	public static final int guideline_center = R.id.guideline_center;
	public static final int guideline_top = R.id.guideline_top;
	public static final int gv_main = R.id.gv_main;
	public static final int gv_share = R.id.gv_share;
	public static final int gv_vertical_scroll = R.id.gv_vertical_scroll;
	public static final int header_container = R.id.header_container;
	public static final int header_rl = R.id.header_rl;
	public static final int hello_world = R.id.hello_world;
	public static final int hint_card_img = R.id.hint_card_img;
	public static final int hint_card_title = R.id.hint_card_title;
	/**
	 * This is the app's own R.id.home, which is a different value from android.R.id.home. The
	 * action bar's Up button reports android.R.id.home, so a menu handler that compares against
	 * this field will not match that click.
	 */
	public static final int home = R.id.home;
	/**
	 * homeAsUp sorts before home_footer because 'A' has a lower character code than '_'. Keep that
	 * rule when inserting names that differ only after a shared prefix.
	 */
	public static final int homeAsUp = R.id.homeAsUp;
	public static final int home_footer = R.id.home_footer;
	public static final int home_title_layout = R.id.home_title_layout;
	/**
	 * This is a resource id, not LinearLayout.HORIZONTAL, so it cannot be passed to
	 * setOrientation.
	 */
	public static final int horizontal = R.id.horizontal;
	/**
	 * The hwpush_ fields stay in one contiguous block only because of the ASCII ordering. A name
	 * with that prefix must be inserted inside the block at its sorted place, not appended at the
	 * end of the class.
	 */
	public static final int hwpush_bottom_bar = R.id.hwpush_bottom_bar;
	public static final int hwpush_bottombar_backward_layout = R.id.hwpush_bottombar_backward_layout;
	public static final int hwpush_bottombar_collect_layout = R.id.hwpush_bottombar_collect_layout;
	public static final int hwpush_bottombar_delete_layout = R.id.hwpush_bottombar_delete_layout;
	public static final int hwpush_bottombar_forward_layout = R.id.hwpush_bottombar_forward_layout;
	public static final int hwpush_bottombar_refresh_layout = R.id.hwpush_bottombar_refresh_layout;
	public static final int hwpush_bottombar_selectall_layout = R.id.hwpush_bottombar_selectall_layout;
	public static final int hwpush_bt_back_img = R.id.hwpush_bt_back_img;
	public static final int hwpush_bt_back_txt = R.id.hwpush_bt_back_txt;
	public static final int hwpush_bt_collect_img = R.id.hwpush_bt_collect_img;
	public static final int hwpush_bt_collect_tip_img = R.id.hwpush_bt_collect_tip_img;
	public static final int hwpush_bt_collect_txt = R.id.hwpush_bt_collect_txt;
	public static final int hwpush_bt_delete = R.id.hwpush_bt_delete;
	public static final int hwpush_bt_delete_img = R.id.hwpush_bt_delete_img;
	public static final int hwpush_bt_delete_txt = R.id.hwpush_bt_delete_txt;
	public static final int hwpush_bt_forward_img = R.id.hwpush_bt_forward_img;
	public static final int hwpush_bt_forward_txt = R.id.hwpush_bt_forward_txt;
	public static final int hwpush_bt_refresh_img = R.id.hwpush_bt_refresh_img;
	public static final int hwpush_bt_refresh_txt = R.id.hwpush_bt_refresh_txt;
	public static final int hwpush_bt_selectall_img = R.id.hwpush_bt_selectall_img;
	public static final int hwpush_bt_selectall_txt = R.id.hwpush_bt_selectall_txt;
	public static final int hwpush_collect_tip_layout = R.id.hwpush_collect_tip_layout;
	public static final int hwpush_collection_list = R.id.hwpush_collection_list;
	public static final int hwpush_delCheck = R.id.hwpush_delCheck;
	public static final int hwpush_favicon = R.id.hwpush_favicon;
	public static final int hwpush_msg_show_view = R.id.hwpush_msg_show_view;
	public static final int hwpush_msg_title = R.id.hwpush_msg_title;
	public static final int hwpush_no_collection_icon = R.id.hwpush_no_collection_icon;
	public static final int hwpush_no_collection_text = R.id.hwpush_no_collection_text;
	public static final int hwpush_no_collection_view = R.id.hwpush_no_collection_view;
	public static final int hwpush_progressbar = R.id.hwpush_progressbar;
	public static final int hwpush_selfshowmsg_content = R.id.hwpush_selfshowmsg_content;
	public static final int hwpush_selfshowmsg_layout = R.id.hwpush_selfshowmsg_layout;
	public static final int hwpush_selfshowmsg_title = R.id.hwpush_selfshowmsg_title;
	public static final int hwpush_title_bar_bottom_line = R.id.hwpush_title_bar_bottom_line;
	public static final int hwpush_titlebar = R.id.hwpush_titlebar;
	public static final int hwpush_txt_delitem = R.id.hwpush_txt_delitem;
	public static final int hwpush_txt_delnum = R.id.hwpush_txt_delnum;
	public static final int ib_back_to_home = R.id.ib_back_to_home;
	public static final int ib_bsp_cancel = R.id.ib_bsp_cancel;
	public static final int ib_bsp_confirm = R.id.ib_bsp_confirm;
	public static final int ib_change_music = R.id.ib_change_music;
	public static final int ib_choose_effect = R.id.ib_choose_effect;
	public static final int ib_choose_filter = R.id.ib_choose_filter;
	public static final int ib_choose_overlay = R.id.ib_choose_overlay;
	public static final int ib_countdown_record = R.id.ib_countdown_record;
	public static final int ib_cut_cancel = R.id.ib_cut_cancel;
	public static final int ib_cut_confirm = R.id.ib_cut_confirm;
	public static final int ib_cut_music = R.id.ib_cut_music;
	public static final int ib_cut_music_cancel = R.id.ib_cut_music_cancel;
	public static final int ib_cut_music_ok = R.id.ib_cut_music_ok;
	public static final int ib_delete_video_segment = R.id.ib_delete_video_segment;
	public static final int ib_effect_cancel = R.id.ib_effect_cancel;
	public static final int ib_effect_ok = R.id.ib_effect_ok;
	public static final int ib_effect_play = R.id.ib_effect_play;
	public static final int ib_nav_back = R.id.ib_nav_back;
	public static final int ib_next_preview = R.id.ib_next_preview;
	public static final int ib_overlay_cancel = R.id.ib_overlay_cancel;
	public static final int ib_overlay_ok = R.id.ib_overlay_ok;
	public static final int ib_overlay_play = R.id.ib_overlay_play;
	public static final int ib_player_close = R.id.ib_player_close;
	public static final int ib_record_toggle = R.id.ib_record_toggle;
	public static final int ib_switch_camera = R.id.ib_switch_camera;
	public static final int ib_switch_torch = R.id.ib_switch_torch;
	public static final int ib_video_edit = R.id.ib_video_edit;
	public static final int ib_volume = R.id.ib_volume;
	public static final int icon = R.id.icon;
	public static final int icon_group = R.id.icon_group;
	public static final int id_cut_view = R.id.id_cut_view;
	public static final int id_edit_text_layout = R.id.id_edit_text_layout;
	public static final int id_edit_text_view = R.id.id_edit_text_view;
	public static final int id_sticker_layout = R.id.id_sticker_layout;
	public static final int idcard_img = R.id.idcard_img;
	public static final int idcard_info_tv = R.id.idcard_info_tv;
	public static final int idcard_lin = R.id.idcard_lin;
	public static final int idcard_mask_view = R.id.idcard_mask_view;
	public static final int idcard_tip_tv = R.id.idcard_tip_tv;
	public static final int idcard_white_view = R.id.idcard_white_view;
	public static final int ifRoom = R.id.ifRoom;
	public static final int im_line = R.id.im_line;
	public static final int image = R.id.image;
	public static final int img = R.id.img;
	public static final int img_c = R.id.img_c;
	public static final int img_delete_b = R.id.img_delete_b;
	public static final int img_delete_t = R.id.img_delete_t;
	public static final int img_four = R.id.img_four;
	public static final int img_one = R.id.img_one;
	public static final int img_qq = R.id.img_qq;
	public static final int img_three = R.id.img_three;
	public static final int img_two = R.id.img_two;
	public static final int img_wx = R.id.img_wx;
	public static final int immersion_fits_layout_overlap = R.id.immersion_fits_layout_overlap;
	public static final int immersion_navigation_bar_view = R.id.immersion_navigation_bar_view;
	/**
	 * indexBar and indexLayout come before indicatorInside because "inde" sorts before "indi" at
	 * the fourth character.
	 */
	public static final int indexBar = R.id.indexBar;
	public static final int indexLayout = R.id.indexLayout;
	public static final int indicatorInside = R.id.indicatorInside;
	public static final int info = R.id.info;
	public static final int info_bind_layout = R.id.info_bind_layout;
	public static final int info_layout = R.id.info_layout;
	public static final int info_other_layout = R.id.info_other_layout;
	public static final int input_pwd_layout = R.id.input_pwd_layout;
	public static final int interest_next_btn = R.id.interest_next_btn;
	public static final int interest_next_btn_cover = R.id.interest_next_btn_cover;
	public static final int interest_title = R.id.interest_title;
	public static final int interest_title_img = R.id.interest_title_img;
	public static final int interest_title_tv = R.id.interest_title_tv;
	public static final int introduce_lin = R.id.introduce_lin;
	public static final int introduce_tv = R.id.introduce_tv;
	/**
	 * This is the id named invisible, not View.INVISIBLE. Like gone, it must not be passed to
	 * setVisibility.
	 */
	public static final int invisible = R.id.invisible;
	/**
	 * This is a resource id, not Typeface.ITALIC, so it cannot stand in for a style flag.
	 */
	public static final int italic = R.id.italic;
	public static final int item_dynamic_follow_hint = R.id.item_dynamic_follow_hint;
	public static final int item_dynamic_follow_more = R.id.item_dynamic_follow_more;
	public static final int item_dynamic_follow_recycler = R.id.item_dynamic_follow_recycler;
	public static final int item_info = R.id.item_info;
	public static final int item_load_tv = R.id.item_load_tv;
	public static final int item_music_author = R.id.item_music_author;
	public static final int item_music_collection = R.id.item_music_collection;
	public static final int item_music_icon = R.id.item_music_icon;
	public static final int item_music_length = R.id.item_music_length;
	public static final int item_music_related = R.id.item_music_related;
	public static final int item_music_state = R.id.item_music_state;
	public static final int item_music_title = R.id.item_music_title;
	public static final int item_sub_info = R.id.item_sub_info;
	public static final int item_task_action = R.id.item_task_action;
	public static final int item_task_desc = R.id.item_task_desc;
	public static final int item_task_icon = R.id.item_task_icon;
	public static final int item_task_title = R.id.item_task_title;
	/**
	 * Numbered names sort by character, not by number. item_title10, if added, would fall between
	 * item_title1 and item_title2, because '0' sorts before '2'.
	 */
	public static final int item_title1 = R.id.item_title1;
	public static final int item_title2 = R.id.item_title2;
	public static final int item_title3 = R.id.item_title3;
	public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	public static final int iv_abandon_volume = R.id.iv_abandon_volume;
	public static final int iv_activity_enter = R.id.iv_activity_enter;
	public static final int iv_activity_picture = R.id.iv_activity_picture;
	public static final int iv_add_album = R.id.iv_add_album;
	public static final int iv_add_location = R.id.iv_add_location;
	public static final int iv_address = R.id.iv_address;
	public static final int iv_album_author_avatar = R.id.iv_album_author_avatar;
	public static final int iv_album_background = R.id.iv_album_background;
	public static final int iv_album_category_next = R.id.iv_album_category_next;
	public static final int iv_album_checked = R.id.iv_album_checked;
	public static final int iv_album_cover = R.id.iv_album_cover;
	public static final int iv_album_edit_cover = R.id.iv_album_edit_cover;
	public static final int iv_album_empty = R.id.iv_album_empty;
	public static final int iv_album_gradient = R.id.iv_album_gradient;
	public static final int iv_album_lock = R.id.iv_album_lock;
	public static final int iv_album_more = R.id.iv_album_more;
	public static final int iv_album_playcount = R.id.iv_album_playcount;
	public static final int iv_album_playicon = R.id.iv_album_playicon;
	public static final int iv_album_shadow = R.id.iv_album_shadow;
	public static final int iv_album_video_cover = R.id.iv_album_video_cover;
	public static final int iv_album_video_like = R.id.iv_album_video_like;
	public static final int iv_album_video_play = R.id.iv_album_video_play;
	public static final int iv_app_icon = R.id.iv_app_icon;
	public static final int iv_app_name = R.id.iv_app_name;
	public static final int iv_apply_volume = R.id.iv_apply_volume;
	public static final int iv_arrow = R.id.iv_arrow;
	public static final int iv_arrow_down = R.id.iv_arrow_down;
	public static final int iv_arrow_left = R.id.iv_arrow_left;
	public static final int iv_arrow_right = R.id.iv_arrow_right;
	public static final int iv_arrow_up = R.id.iv_arrow_up;
	public static final int iv_assist_cover = R.id.iv_assist_cover;
	public static final int iv_assist_tag = R.id.iv_assist_tag;
	public static final int iv_author_avatar = R.id.iv_author_avatar;
	public static final int iv_avatar = R.id.iv_avatar;
	public static final int iv_avatar_cover_bg = R.id.iv_avatar_cover_bg;
	public static final int iv_avatar_cover_camera = R.id.iv_avatar_cover_camera;
	public static final int iv_back = R.id.iv_back;
	public static final int iv_bg = R.id.iv_bg;
	public static final int iv_boarder = R.id.iv_boarder;
	public static final int iv_bs_item_icon = R.id.iv_bs_item_icon;
	public static final int iv_cache_state = R.id.iv_cache_state;
	public static final int iv_cancel = R.id.iv_cancel;
	/**
	 * iv_channel0 to iv_channel3 form a run kept in character order. iv_channel10, if added, would
	 * go between iv_channel1 and iv_channel2.
	 */
	public static final int iv_channel0 = R.id.iv_channel0;
	public static final int iv_channel1 = R.id.iv_channel1;
	public static final int iv_channel2 = R.id.iv_channel2;
	public static final int iv_channel3 = R.id.iv_channel3;
	public static final int iv_clear_phone = R.id.iv_clear_phone;
	public static final int iv_close = R.id.iv_close;
	public static final int iv_coin_entrance = R.id.iv_coin_entrance;
	public static final int iv_comment = R.id.iv_comment;
	public static final int iv_container = R.id.iv_container;
	public static final int iv_cover = R.id.iv_cover;
	public static final int iv_cover_cancel = R.id.iv_cover_cancel;
	public static final int iv_cover_complete = R.id.iv_cover_complete;
	public static final int iv_cover_mask = R.id.iv_cover_mask;
	public static final int iv_cover_select = R.id.iv_cover_select;
	public static final int iv_cover_shade = R.id.iv_cover_shade;
	public static final int iv_cut_music_line = R.id.iv_cut_music_line;
	public static final int iv_delete = R.id.iv_delete;
	public static final int iv_device_platform = R.id.iv_device_platform;
	public static final int iv_discovery_works_cover = R.id.iv_discovery_works_cover;
	/**
	 * iv_divider precedes iv_divider2 because a name that is a prefix of another sorts first.
	 */
	public static final int iv_divider = R.id.iv_divider;
	public static final int iv_divider2 = R.id.iv_divider2;
	public static final int iv_drawer_album_share = R.id.iv_drawer_album_share;
	public static final int iv_drawer_author_avatar = R.id.iv_drawer_author_avatar;
	public static final int iv_edit_close = R.id.iv_edit_close;
	public static final int iv_edit_confirm = R.id.iv_edit_confirm;
	public static final int iv_edit_icon = R.id.iv_edit_icon;
	public static final int iv_edit_or_subscribe = R.id.iv_edit_or_subscribe;
	public static final int iv_effect = R.id.iv_effect;
	public static final int iv_effect_choose = R.id.iv_effect_choose;
	public static final int iv_effect_cover = R.id.iv_effect_cover;
	public static final int iv_emot = R.id.iv_emot;
	public static final int iv_emoticon = R.id.iv_emoticon;
	public static final int iv_emoticon_delete = R.id.iv_emoticon_delete;
	public static final int iv_episode_active = R.id.iv_episode_active;
	public static final int iv_episode_is_selected = R.id.iv_episode_is_selected;
	public static final int iv_episode_thumbnail = R.id.iv_episode_thumbnail;
	public static final int iv_episode_type_indicator = R.id.iv_episode_type_indicator;
	public static final int iv_expire = R.id.iv_expire;
	public static final int iv_fans = R.id.iv_fans;
	public static final int iv_favatar = R.id.iv_favatar;
	public static final int iv_fcover = R.id.iv_fcover;
	public static final int iv_feed_cover = R.id.iv_feed_cover;
	public static final int iv_feed_thumbnail = R.id.iv_feed_thumbnail;
	public static final int iv_filter = R.id.iv_filter;
	public static final int iv_filter_mask = R.id.iv_filter_mask;
	public static final int iv_focus_default = R.id.iv_focus_default;
	public static final int iv_following_icon = R.id.iv_following_icon;
	public static final int iv_footer = R.id.iv_footer;
	public static final int iv_gift_cover = R.id.iv_gift_cover;
	public static final int iv_gift_empty = R.id.iv_gift_empty;
	public static final int iv_guide_cover = R.id.iv_guide_cover;
	public static final int iv_home_center_icon = R.id.iv_home_center_icon;
	public static final int iv_home_center_icon2 = R.id.iv_home_center_icon2;
	public static final int iv_home_head_icon = R.id.iv_home_head_icon;
	public static final int iv_icon = R.id.iv_icon;
	public static final int iv_icon_authorization = R.id.iv_icon_authorization;
	public static final int iv_icon_autoplay = R.id.iv_icon_autoplay;
	public static final int iv_icon_common = R.id.iv_icon_common;
	public static final int iv_icon_download = R.id.iv_icon_download;
	public static final int iv_icon_logo = R.id.iv_icon_logo;
	public static final int iv_icon_uninterested = R.id.iv_icon_uninterested;
	public static final int iv_inspect = R.id.iv_inspect;
	public static final int iv_inspecting_inner = R.id.iv_inspecting_inner;
	public static final int iv_inspecting_outer = R.id.iv_inspecting_outer;
	public static final int iv_interaction_video = R.id.iv_interaction_video;
	public static final int iv_iqiyi_logo = R.id.iv_iqiyi_logo;
	public static final int iv_is_can_see = R.id.iv_is_can_see;
	public static final int iv_left = R.id.iv_left;
	public static final int iv_left2 = R.id.iv_left2;
	public static final int iv_license = R.id.iv_license;
	public static final int iv_like = R.id.iv_like;
	public static final int iv_like_empty = R.id.iv_like_empty;
	public static final int iv_load_arrow = R.id.iv_load_arrow;
	public static final int iv_load_more_loading = R.id.iv_load_more_loading;
	public static final int iv_loading = R.id.iv_loading;
	public static final int iv_lottery_close = R.id.iv_lottery_close;
	public static final int iv_lottery_opened = R.id.iv_lottery_opened;
	public static final int iv_lottery_result = R.id.iv_lottery_result;
	public static final int iv_mention = R.id.iv_mention;
	public static final int iv_message_empty = R.id.iv_message_empty;
	public static final int iv_message_entrance = R.id.iv_message_entrance;
	public static final int iv_more_point = R.id.iv_more_point;
	public static final int iv_msg_account = R.id.iv_msg_account;
	public static final int iv_msg_interaction = R.id.iv_msg_interaction;
	public static final int iv_msg_system = R.id.iv_msg_system;
	public static final int iv_music_back = R.id.iv_music_back;
	public static final int iv_music_category = R.id.iv_music_category;
	public static final int iv_music_collect = R.id.iv_music_collect;
	public static final int iv_music_cover = R.id.iv_music_cover;
	public static final int iv_music_cover_play = R.id.iv_music_cover_play;
	public static final int iv_music_empty = R.id.iv_music_empty;
	public static final int iv_music_wave = R.id.iv_music_wave;
	public static final int iv_navatar = R.id.iv_navatar;
	public static final int iv_ncover = R.id.iv_ncover;
	public static final int iv_next = R.id.iv_next;
	public static final int iv_next_album_avatar = R.id.iv_next_album_avatar;
	public static final int iv_notification_close = R.id.iv_notification_close;
	public static final int iv_official_tag = R.id.iv_official_tag;
	public static final int iv_packet_close = R.id.iv_packet_close;
	public static final int iv_pause = R.id.iv_pause;
	public static final int iv_phone_avatar = R.id.iv_phone_avatar;
	public static final int iv_photo = R.id.iv_photo;
	public static final int iv_pic = R.id.iv_pic;
	public static final int iv_pizza_slogan = R.id.iv_pizza_slogan;
	public static final int iv_placeholder = R.id.iv_placeholder;
	public static final int iv_player_at = R.id.iv_player_at;
	public static final int iv_player_emoticon = R.id.iv_player_emoticon;
	public static final int iv_player_feed_share = R.id.iv_player_feed_share;
	public static final int iv_player_video_cover = R.id.iv_player_video_cover;
	public static final int iv_playing = R.id.iv_playing;
	public static final int iv_plus_title_left = R.id.iv_plus_title_left;
	public static final int iv_plus_title_right = R.id.iv_plus_title_right;
	public static final int iv_point = R.id.iv_point;
	public static final int iv_pointer = R.id.iv_pointer;
	public static final int iv_primary_device_switch = R.id.iv_primary_device_switch;
	public static final int iv_private = R.id.iv_private;
	public static final int iv_private_lock = R.id.iv_private_lock;
	public static final int iv_private_mark = R.id.iv_private_mark;
	public static final int iv_profile_back = R.id.iv_profile_back;
	public static final int iv_profile_feed_privacy = R.id.iv_profile_feed_privacy;
	public static final int iv_profile_info_bg = R.id.iv_profile_info_bg;
	public static final int iv_profile_more = R.id.iv_profile_more;
	public static final int iv_profile_photo = R.id.iv_profile_photo;
	public static final int iv_profile_point = R.id.iv_profile_point;
	public static final int iv_profile_share = R.id.iv_profile_share;
	public static final int iv_publish_cancel = R.id.iv_publish_cancel;
	public static final int iv_publish_cover = R.id.iv_publish_cover;
	public static final int iv_publish_retry = R.id.iv_publish_retry;
	public static final int iv_publish_share = R.id.iv_publish_share;
	public static final int iv_publish_share_moment = R.id.iv_publish_share_moment;
	public static final int iv_publish_share_wechat = R.id.iv_publish_share_wechat;
	public static final int iv_push = R.id.iv_push;
	public static final int iv_qrlogin = R.id.iv_qrlogin;
	public static final int iv_qrlogin_refresh = R.id.iv_qrlogin_refresh;
	public static final int iv_rank_avatar = R.id.iv_rank_avatar;
	public static final int iv_recomm_avatar = R.id.iv_recomm_avatar;
	public static final int iv_recomm_discovery = R.id.iv_recomm_discovery;
	public static final int iv_record_icon = R.id.iv_record_icon;
	public static final int iv_red_packet_bg = R.id.iv_red_packet_bg;
	public static final int iv_report_back = R.id.iv_report_back;
	public static final int iv_report_choose = R.id.iv_report_choose;
	public static final int iv_right = R.id.iv_right;
	public static final int iv_scene_works_cover = R.id.iv_scene_works_cover;
	public static final int iv_search = R.id.iv_search;
	public static final int iv_search_clear = R.id.iv_search_clear;
	public static final int iv_search_result_empty = R.id.iv_search_result_empty;
	public static final int iv_see_more = R.id.iv_see_more;
	public static final int iv_select = R.id.iv_select;
	public static final int iv_selected = R.id.iv_selected;
	public static final int iv_setting_about = R.id.iv_setting_about;
	public static final int iv_setting_about_point = R.id.iv_setting_about_point;
	public static final int iv_setting_feedback = R.id.iv_setting_feedback;
	public static final int iv_setting_license = R.id.iv_setting_license;
	public static final int iv_setting_logoff = R.id.iv_setting_logoff;
	public static final int iv_setting_privacy = R.id.iv_setting_privacy;
	public static final int iv_setting_score = R.id.iv_setting_score;
	public static final int iv_setting_update = R.id.iv_setting_update;
	public static final int iv_setting_update_point = R.id.iv_setting_update_point;
	public static final int iv_sex = R.id.iv_sex;
	public static final int iv_shadow = R.id.iv_shadow;
	public static final int iv_share = R.id.iv_share;
	public static final int iv_show_gift = R.id.iv_show_gift;
	public static final int iv_sign_background = R.id.iv_sign_background;
	public static final int iv_sign_btn = R.id.iv_sign_btn;
	public static final int iv_sign_state = R.id.iv_sign_state;
	public static final int iv_single_close = R.id.iv_single_close;
	public static final int iv_single_confirm = R.id.iv_single_confirm;
	public static final int iv_single_icon = R.id.iv_single_icon;
	public static final int iv_slogan_bg = R.id.iv_slogan_bg;
	public static final int iv_splash_ad = R.id.iv_splash_ad;
	public static final int iv_start_record = R.id.iv_start_record;
	public static final int iv_status = R.id.iv_status;
	public static final int iv_sticker_hint_pic = R.id.iv_sticker_hint_pic;
	public static final int iv_sticker_is_downloaded = R.id.iv_sticker_is_downloaded;
	public static final int iv_sticker_is_selected = R.id.iv_sticker_is_selected;
	public static final int iv_sticker_thumbnail = R.id.iv_sticker_thumbnail;
	public static final int iv_submit_state = R.id.iv_submit_state;
	public static final int iv_superscript_cover = R.id.iv_superscript_cover;
	public static final int iv_tab_create = R.id.iv_tab_create;
	public static final int iv_tab_follow = R.id.iv_tab_follow;
	public static final int iv_tab_home = R.id.iv_tab_home;
	public static final int iv_tab_profile = R.id.iv_tab_profile;
	public static final int iv_tab_task = R.id.iv_tab_task;
	public static final int iv_tag = R.id.iv_tag;
	public static final int iv_task_point = R.id.iv_task_point;
	public static final int iv_thumbnail = R.id.iv_thumbnail;
	public static final int iv_thumbnail_mask = R.id.iv_thumbnail_mask;
	/**
	 * iv_tips1 and iv_tips2 follow the same character ordering, so iv_tips10 would land between
	 * them.
	 */
	public static final int iv_tips1 = R.id.iv_tips1;
	public static final int iv_tips2 = R.id.iv_tips2;
	public static final int iv_title_right = R.id.iv_title_right;
	public static final int iv_title_right2 = R.id.iv_title_right2;
	public static final int iv_toolbar_follow = R.id.iv_toolbar_follow;
	public static final int iv_top_bg = R.id.iv_top_bg;
	public static final int iv_top_camera = R.id.iv_top_camera;
	public static final int iv_trans_close = R.id.iv_trans_close;
	public static final int iv_trans_confirm = R.id.iv_trans_confirm;
	public static final int iv_unset_sticker = R.id.iv_unset_sticker;
	public static final int iv_upload_video = R.id.iv_upload_video;
	public static final int iv_upload_video_bg = R.id.iv_upload_video_bg;
	public static final int iv_user_photo = R.id.iv_user_photo;
	public static final int iv_video = R.id.iv_video;
	public static final int iv_video_back = R.id.iv_video_back;
	public static final int iv_video_cover = R.id.iv_video_cover;
	public static final int iv_video_thumb = R.id.iv_video_thumb;
	public static final int iv_welfare_bg = R.id.iv_welfare_bg;
	public static final int jssdkWebview = R.id.jssdkWebview;
	public static final int lab_footer = R.id.lab_footer;
	public static final int lab_footer_circle_loading = R.id.lab_footer_circle_loading;
	public static final int labeled = R.id.labeled;
	public static final int largeLabel = R.id.largeLabel;
	public static final int lav_album_loading = R.id.lav_album_loading;
	public static final int lav_comment_like = R.id.lav_comment_like;
	public static final int lav_follow = R.id.lav_follow;
	public static final int lav_like = R.id.lav_like;
	public static final int lav_load_more_loading = R.id.lav_load_more_loading;
	public static final int lav_loading = R.id.lav_loading;
	public static final int lav_lottery = R.id.lav_lottery;
	public static final int lav_lottery_opening = R.id.lav_lottery_opening;
	public static final int lav_music = R.id.lav_music;
	public static final int lav_remind = R.id.lav_remind;
	public static final int lav_remind_first = R.id.lav_remind_first;
	public static final int lav_scroll_up = R.id.lav_scroll_up;
	public static final int lav_welfare_guide = R.id.lav_welfare_guide;
	public static final int layout = R.id.layout;
	public static final int layout_empty_page = R.id.layout_empty_page;
	public static final int layout_privacy = R.id.layout_privacy;
	public static final int layout_root = R.id.layout_root;
	/**
	 * This is a resource id, not Gravity.LEFT or any layout direction constant. It must not be
	 * passed where a gravity value is expected.
	 */
	public static final int left = R.id.left;
	/**
	 * leftTextBack sorts before left_bottom_icon because 'T' has a lower character code than '_'.
	 * Uppercase letters inside a name place it ahead of its underscore-separated neighbours.
	 */
	public static final int leftTextBack = R.id.leftTextBack;
	public static final int left_bottom_icon = R.id.left_bottom_icon;
	public static final int left_bottom_one = R.id.left_bottom_one;
	public static final int left_bottom_two = R.id.left_bottom_two;
	public static final int left_button = R.id.left_button;
	public static final int left_img = R.id.left_img;
	public static final int left_product_description = R.id.left_product_description;
	public static final int left_product_icon = R.id.left_product_icon;
	public static final int left_product_sub_desc = R.id.left_product_sub_desc;
	public static final int left_product_title = R.id.left_product_title;
	public static final int left_top_one = R.id.left_top_one;

}
