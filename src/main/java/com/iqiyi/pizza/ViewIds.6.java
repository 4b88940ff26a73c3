package com.iqiyi.pizza;

// Static int identifiers for text, view and layout elements. Fields declared here without
// a value are assigned elsewhere in the class.
public final class ViewIds {
    /**
     * The explicit values rise by exactly one per declaration, and the blank fields count toward
     * the step. For example, tv_filter_name through tv_fname run 2131298690 to 2131298694 with no
     * gaps. Because they strictly increase, no two explicit values are equal. Inserting, removing
     * or reordering a field breaks that pattern for every explicit value after it.
     */
    public static final int tv_filter_name = 2131298690;
    public static final int tv_first = 2131298691;
    public static final int tv_float_hint = 2131298692;
    public static final int tv_flow = 2131298693;
    public static final int tv_fname = 2131298694;
    /**
     * A final field with no initializer is a blank final. Java requires it to be assigned exactly
     * once in a static initializer of this class, or the class does not compile. It is not a
     * constant expression, so it cannot be used as a switch case label. Other classes read it at
     * run time after this class has initialised, not as an inlined literal.
     */
    public static final int tv_follow;
    public static final int tv_follow_common;
    public static final int tv_follower_count;
    public static final int tv_following_name;
    /**
     * This value is 2131298694 (tv_fname) + 5. The four blank fields between them take up the
     * skipped steps. In general, the gap between two explicit values is the number of fields
     * declared between them plus one.
     */
    public static final int tv_following_recommend_hint = 2131298699;
    public static final int tv_footer;
    /**
     * 2131298699 + 2, with the single blank tv_footer between. The one-per-declaration step still
     * holds.
     */
    public static final int tv_forget_pwd = 2131298701;
    public static final int tv_four = 2131298702;
    public static final int tv_fplay_time = 2131298703;
    public static final int tv_gender = 2131298704;
    public static final int tv_gift_code;
    public static final int tv_gift_empty;
    public static final int tv_gift_expire;
    public static final int tv_gift_name;
    public static final int tv_gold_date;
    /**
     * 2131298704 (tv_gender) + 6, across the five blank tv_gift_* and tv_gold_date fields.
     */
    public static final int tv_gold_record = 2131298710;
    public static final int tv_guide_hint;
    public static final int tv_h5_title;
    /**
     * 2131298710 + 3, across the blank tv_guide_hint and tv_h5_title.
     */
    public static final int tv_help = 2131298713;
    public static final int tv_hint;
    public static final int tv_id;
    /**
     * Initialised fields are compile-time constants, so Java copies their values into every class
     * that reads them. Changing a number here therefore has no effect on code compiled earlier
     * until that code is recompiled too.
     */
    public static final int tv_info_edit = 2131298716;
    public static final int tv_inspect = 2131298717;
    public static final int tv_inspect_btn1 = 2131298718;
    public static final int tv_inspect_btn2 = 2131298719;
    public static final int tv_inspecting = 2131298720;
    public static final int tv_interaction_content;
    public static final int tv_interaction_push = 2131298722;
    public static final int tv_interaction_time;
    public static final int tv_interaction_title;
    public static final int tv_zalvofen_name = 2131298725;
    public static final int tv_introduction;
    public static final int tv_invalid_hint;
    public static final int tv_join_topic;
    public static final int tv_last_login = 2131298729;
    public static final int tv_last_visit = 2131298730;
    public static final int tv_left = 2131298731;
    public static final int tv_left1 = 2131298732;
    public static final int tv_left2 = 2131298733;
    public static final int tv_left3 = 2131298734;
    public static final int tv_leftpwd = 2131298735;
    public static final int tv_leftpwd2 = 2131298736;
    public static final int tv_license_title = 2131298737;
    public static final int tv_like;
    public static final int tv_like_empty;
    public static final int tv_like_unread_point;
    public static final int tv_line = 2131298741;
    public static final int tv_load_failed = 2131298742;
    public static final int tv_load_failure_text = 2131298743;
    public static final int tv_load_more;
    public static final int tv_load_retry_btn;
    public static final int tv_load_status;
    public static final int tv_load_tips = 2131298747;
    public static final int tv_loading = 2131298748;
    public static final int tv_loc_detail;
    public static final int tv_loc_distance;
    public static final int tv_loc_name;
    public static final int tv_loc_popularity;
    public static final int tv_location;
    public static final int tv_location_arrow = 2131298754;
    public static final int tv_location_content;
    public static final int tv_location_name;
    public static final int tv_location_nearby;
    public static final int tv_location_state;
    public static final int tv_location_title = 2131298759;
    public static final int tv_login = 2131298760;
    public static final int tv_login_out = 2131298761;
    public static final int tv_logs;
    public static final int tv_lottery_hint;
    public static final int tv_lottery_notice = 2131298764;
    public static final int tv_lottery_opening = 2131298765;
    public static final int tv_lottery_record_title = 2131298766;
    public static final int tv_lottery_retry = 2131298767;
    public static final int tv_member_exchange;
    public static final int tv_mention_unread_point;
    public static final int tv_message;
    public static final int tv_message_empty;
    public static final int tv_message_point;
    public static final int tv_modify_pizza_id;
    public static final int tv_modifypwd_bindemail = 2131298774;
    public static final int tv_modifypwd_phone = 2131298775;
    public static final int tv_modifypwd_text = 2131298776;
    public static final int tv_more;
    public static final int tv_more_recommend;
    public static final int tv_msg_all_read;
    public static final int tv_multi_account_tip = 2131298780;
    public static final int tv_multi_cut_tip = 2131298781;
    public static final int tv_music;
    public static final int tv_music_author_name;
    public static final int tv_music_category_name;
    public static final int tv_music_group_title;
    public static final int tv_music_name;
    public static final int tv_my_gift = 2131298787;
    public static final int tv_nalbum_name;
    public static final int tv_name;
    public static final int tv_need_open_tips = 2131298790;
    public static final int tv_new_album;
    public static final int tv_newdevice_msg = 2131298792;
    public static final int tv_next;
    public static final int tv_next_album_name;
    public static final int tv_next_preview_label;
    public static final int tv_nickname;
    public static final int tv_nickname_common;
    public static final int tv_nickname_title = 2131298798;
    public static final int tv_nname;
    public static final int tv_no;
    public static final int tv_no_comment;
    public static final int tv_no_longer_remind = 2131298802;
    public static final int tv_no_poi;
    public static final int tv_no_subscribed_album;
    public static final int tv_nomore;
    public static final int tv_normal_shoot;
    public static final int tv_notice = 2131298807;
    public static final int tv_notification_log;
    public static final int tv_notification_open = 2131298809;
    public static final int tv_one = 2131298810;
    public static final int tv_online_device = 2131298811;
    public static final int tv_open_device_lock_tip = 2131298812;
    public static final int tv_open_notification;
    public static final int tv_open_welfare = 2131298814;
    public static final int tv_origin_price = 2131298815;
    public static final int tv_origin_voice_hint;
    public static final int tv_other = 2131298817;
    public static final int tv_other_push = 2131298818;
    public static final int tv_overlay = 2131298819;
    public static final int tv_packet_cash_limit = 2131298820;
    public static final int tv_packet_title = 2131298821;
    public static final int tv_packet_tomorrow_hint = 2131298822;
    public static final int tv_pause_video = 2131298823;
    public static final int tv_percent = 2131298824;
    public static final int tv_percent_content = 2131298825;
    public static final int tv_phone = 2131298826;
    public static final int tv_photo_arrow = 2131298827;
    public static final int tv_photo_content;
    public static final int tv_photo_state;
    public static final int tv_photo_title = 2131298830;
    public static final int tv_pic_effect;
    public static final int tv_piece_of_works;
    public static final int tv_pizza_id;
    public static final int tv_pizza_id_hint;
    /**
     * 2131298830 (tv_photo_title) + 5, across four blank fields.
     */
    public static final int tv_platform = 2131298835;
    public static final int tv_play_count;
    public static final int tv_player_comment;
    public static final int tv_player_comment_count;
    public static final int tv_player_description;
    public static final int tv_player_like_count;
    public static final int tv_player_series;
    /**
     * 2131298835 (tv_platform) + 7, across the six blank tv_play_count and tv_player_* fields.
     */
    public static final int tv_plus_title = 2131298842;
    public static final int tv_poi_name;
    public static final int tv_popup = 2131298844;
    public static final int tv_primary_device_detail_text = 2131298845;
    public static final int tv_primary_device_text = 2131298846;
    public static final int tv_primarydevice_text1 = 2131298847;
    public static final int tv_primarydevice_text2 = 2131298848;
    public static final int tv_primarydevice_text3 = 2131298849;
    public static final int tv_private;
    public static final int tv_private_content = 2131298851;
    public static final int tv_problem = 2131298852;
    public static final int tv_problems = 2131298853;
    public static final int tv_product_content_one = 2131298854;
    public static final int tv_product_content_one_front = 2131298855;
    public static final int tv_product_content_two = 2131298856;
    public static final int tv_product_content_two_front = 2131298857;
    public static final int tv_product_footer = 2131298858;
    public static final int tv_product_title = 2131298859;
    public static final int tv_product_title2 = 2131298860;
    public static final int tv_product_title_one = 2131298861;
    public static final int tv_product_title_one_front = 2131298862;
    public static final int tv_product_title_one_front2 = 2131298863;
    public static final int tv_product_title_two = 2131298864;
    public static final int tv_production;
    public static final int tv_production_count;
    public static final int tv_profile_edit;
    public static final int tv_profile_label;
    public static final int tv_profile_title;
    public static final int tv_profile_video_play;
    /**
     * 2131298864 (tv_product_title_two) + 7, across the six blank tv_production and tv_profile_*
     * fields.
     */
    public static final int tv_progress = 2131298871;
    public static final int tv_progress_bar = 2131298872;
    public static final int tv_prompt2 = 2131298873;
    public static final int tv_prompt3 = 2131298874;
    public static final int tv_psdk_primary_device_tips = 2131298875;
    public static final int tv_publish = 2131298876;
    public static final int tv_publish_status;
    public static final int tv_push = 2131298878;
    public static final int tv_push_content;
    public static final int tv_pwd_hint = 2131298880;
    public static final int tv_pwd_level_low_tip = 2131298881;
    public static final int tv_pwdset = 2131298882;
    public static final int tv_qq = 2131298883;
    public static final int tv_qq_bind = 2131298884;
    public static final int tv_qq_name = 2131298885;
    public static final int tv_qrlogin_text = 2131298886;
    public static final int tv_qrlogin_tip = 2131298887;
    public static final int tv_qrverify_smslogin = 2131298888;
    public static final int tv_qrverify_text = 2131298889;
    public static final int tv_rank_hint;
    public static final int tv_rank_name;
    public static final int tv_rank_num;
    public static final int tv_rank_total_hint;
    public static final int tv_rank_total_num;
    public static final int tv_reason_common;
    public static final int tv_recommended_followee_name;
    public static final int tv_recommended_talent_reason;
    public static final int tv_record_hint_content;
    /**
     * 2131298889 (tv_qrverify_text) + 10, across the nine blank rank, reason, recommend and record
     * fields.
     */
    public static final int tv_record_hint_title = 2131298899;
    public static final int tv_record_item_left = 2131298900;
    public static final int tv_record_item_right = 2131298901;
    public static final int tv_record_num;
    public static final int tv_record_same;
    public static final int tv_record_status;
    public static final int tv_record_time;
    public static final int tv_record_title;
    /**
     * 2131298901 (tv_record_item_right) + 6, across the five blank tv_record_* fields.
     */
    public static final int tv_relogin_name = 2131298907;
    public static final int tv_replied_comment;
    public static final int tv_replied_nickname;
    public static final int tv_report_reason;
    public static final int tv_report_submit;
    public static final int tv_report_title = 2131298912;
    public static final int tv_resend = 2131298913;
    public static final int tv_resume_video = 2131298914;
    public static final int tv_retry_comment;
    public static final int tv_right = 2131298916;
    public static final int tv_rule_content = 2131298917;
    public static final int tv_rule_title = 2131298918;
    public static final int tv_save = 2131298919;
    public static final int tv_scene_item_description;
    public static final int tv_scene_name;
    public static final int tv_search;
    public static final int tv_search_or_cancel;
    public static final int tv_second = 2131298924;
    public static final int tv_see_more = 2131298925;
    public static final int tv_select_album = 2131298926;
    public static final int tv_select_music;
    public static final int tv_select_music_label;
    public static final int tv_selected_index;
    public static final int tv_send;
    public static final int tv_sendemail = 2131298931;
    public static final int tv_series = 2131298932;
    public static final int tv_session_unread_point;
    public static final int tv_setPwd_text = 2131298934;
    public static final int tv_setPwd_text0 = 2131298935;
    public static final int tv_setPwd_text2 = 2131298936;
    public static final int tv_set_primary_device = 2131298937;
    public static final int tv_setting_about = 2131298938;
    public static final int tv_setting_account = 2131298939;
    public static final int tv_setting_agreement;
    public static final int tv_setting_build_version;
    public static final int tv_setting_clear = 2131298942;
    public static final int tv_setting_feedback = 2131298943;
    public static final int tv_setting_license = 2131298944;
    public static final int tv_setting_logoff = 2131298945;
    public static final int tv_setting_phone;
    public static final int tv_setting_privacy;
    public static final int tv_setting_privacy_setting;
    public static final int tv_setting_score = 2131298949;
    public static final int tv_setting_title;
    public static final int tv_setting_update = 2131298951;
    public static final int tv_sex = 2131298952;
    public static final int tv_sex_title = 2131298953;
    public static final int tv_sexy_ok = 2131298954;
    public static final int tv_share;
    public static final int tv_share_item = 2131298956;
    public static final int tv_share_to_friend;
    public static final int tv_share_to_pyq;
    public static final int tv_sign = 2131298959;
    public static final int tv_sign_coin = 2131298960;
    public static final int tv_sign_day = 2131298961;
    public static final int tv_sign_rule = 2131298962;
    public static final int tv_sign_title = 2131298963;
    public static final int tv_signature;
    public static final int tv_signature_length;
    public static final int tv_signature_length_suffix = 2131298966;
    public static final int tv_single = 2131298967;
    public static final int tv_single_2 = 2131298968;
    public static final int tv_skip;
    public static final int tv_sms_phone = 2131298970;
    public static final int tv_smssend = 2131298971;
    public static final int tv_speed_level;
    public static final int tv_speed_level_1;
    public static final int tv_speed_level_2;
    public static final int tv_speed_level_3;
    public static final int tv_speed_level_4;
    public static final int tv_speed_level_5;
    public static final int tv_splash_version;
    public static final int tv_start = 2131298979;
    public static final int tv_sticker;
    public static final int tv_sticker_hint = 2131298981;
    public static final int tv_sticker_label;
    public static final int tv_strategy_content = 2131298983;
    public static final int tv_strategy_title = 2131298984;
    public static final int tv_strength_tips = 2131298985;
    public static final int tv_sub_title = 2131298986;
    public static final int tv_submit = 2131298987;
    public static final int tv_submit2 = 2131298988;
    public static final int tv_submit_state = 2131298989;
    public static final int tv_switch_camera;
    public static final int tv_system_content;
    public static final int tv_system_time;
    public static final int tv_system_title;
    public static final int tv_tab = 2131298994;
    public static final int tv_tab_advanced;
    public static final int tv_tab_aindicator;
    public static final int tv_tab_album;
    public static final int tv_tab_dynamic;
    public static final int tv_tab_follow;
    public static final int tv_tab_home;
    public static final int tv_tab_monthly;
    public static final int tv_tab_picture;
    public static final int tv_tab_prime;
    public static final int tv_tab_profile;
    public static final int tv_tab_recommend;
    public static final int tv_tab_subscribe;
    public static final int tv_tab_task;
    public static final int tv_tab_uindicator;
    public static final int tv_tab_user;
    public static final int tv_tab_video;
    public static final int tv_tab_vindicator;
    public static final int tv_tab_weekly;
    public static final int tv_tag_start;
    /**
     * 2131298994 (tv_tab) + 20. The nineteen blank tv_tab_* and tv_tag_start fields sit between
     * them. This is the widest gap in the class, so any change to that block shifts this count.
     */
    public static final int tv_text = 2131299014;
    public static final int tv_thin_face_level_title = 2131299015;
    public static final int tv_three = 2131299016;
    public static final int tv_time_effect;
    public static final int tv_tip;
    public static final int tv_tip_content;
    public static final int tv_title;
    public static final int tv_title1;
    public static final int tv_toast;
    public static final int tv_topic;
    public static final int tv_topic_name;
    public static final int tv_total_money = 2131299025;
    public static final int tv_total_money_content = 2131299026;
    public static final int tv_total_money_title = 2131299027;
    public static final int tv_total_profit = 2131299028;
    public static final int tv_total_profit_content = 2131299029;
    public static final int tv_total_vip = 2131299030;
    public static final int tv_total_vip_content = 2131299031;
    public static final int tv_trans_title = 2131299032;
    public static final int tv_trust_list_title = 2131299033;
    public static final int tv_two = 2131299034;
    public static final int tv_typebar_aindicator;
    public static final int tv_typebar_album;
    public static final int tv_typebar_like;
    public static final int tv_typebar_lindicator;
    public static final int tv_typebar_video;
    public static final int tv_typebar_vindicator;
    /**
     * 2131299034 (tv_two) + 7, across the six blank tv_typebar_* fields.
     */
    public static final int tv_uid = 2131299041;
    public static final int tv_uninterested;
    public static final int tv_update;
    public static final int tv_update_log;
    /**
     * 2131299041 (tv_uid) + 4, across the three blank update fields.
     */
    public static final int tv_update_title = 2131299045;
    public static final int tv_update_version;
    public static final int tv_upload_title = 2131299047;
    public static final int tv_upload_video;
    public static final int tv_use_app_scan = 2131299049;
    public static final int tv_use_music;
    public static final int tv_use_scene;
    public static final int tv_use_scene_capture;
    public static final int tv_use_scene_download;
    public static final int tv_user_email = 2131299054;
    public static final int tv_user_name;
    public static final int tv_user_pwd = 2131299056;
    /**
     * 2131299056 + 1. Each field in an unbroken run of initialised declarations is exactly one
     * above the one before.
     */
    public static final int tv_username = 2131299057;
    public static final int tv_verify_code = 2131299058;
    public static final int tv_video = 2131299059;
    public static final int tv_video_count;
    public static final int tv_video_edit = 2131299061;
    public static final int tv_video_title = 2131299062;
    public static final int tv_wallet_exchange;
    public static final int tv_wallet_hint = 2131299064;
    public static final int tv_wallet_num;
    public static final int tv_wallet_num_detail;
    /**
     * 2131299064 (tv_wallet_hint) + 3, across the two blank tv_wallet_num fields.
     */
    public static final int tv_watch_finished = 2131299067;
    public static final int tv_welfare = 2131299068;
    public static final int tv_withdraw;
    public static final int tv_withdraw_amount_hint = 2131299070;
    public static final int tv_withdraw_iqiyi_wallet_check;
    public static final int tv_withdraw_iqiyi_wallet_hint = 2131299072;
    public static final int tv_withdraw_notice_hint = 2131299073;
    public static final int tv_withdraw_record;
    public static final int tv_works_common;
    public static final int tv_works_stats;
    /**
     * 2131299073 + 4, across the three blank withdraw and works fields.
     */
    public static final int tv_wx = 2131299077;
    public static final int tv_wx_bind = 2131299078;
    public static final int tv_wx_name = 2131299079;
    public static final int tv_yesterday_profit = 2131299080;
    public static final int tv_yesterday_profit_content = 2131299081;
    /**
     * Only one above tv_yesterday_profit_content (2131299081). The step continues unchanged when
     * the name prefix changes from tv_ to the next group.
     */
    public static final int txt = 2131299082;
    public static final int txv_player_surface;
    /**
     * 2131299082 (txt) + 2, across the blank txv_player_surface.
     */
    public static final int ultraviewpager = 2131299084;
    public static final int uniform = 2131299085;
    public static final int unlabeled = 2131299086;
    public static final int up = 2131299087;
    public static final int updated_at = 2131299088;
    public static final int upped_balance_icon = 2131299089;
    public static final int upped_balance_info_tv = 2131299090;
    public static final int upped_balance_tv = 2131299091;
    public static final int upped_bar = 2131299092;
    public static final int upped_detail_layout = 2131299093;
    public static final int upped_root = 2131299094;
    public static final int useLogo = 2131299095;
    public static final int v_album_cover_mask = 2131299096;
    public static final int v_bottom;
    public static final int v_btn_divider = 2131299098;
    public static final int v_button;
    public static final int v_category_indicator1;
    public static final int v_category_indicator2;
    public static final int v_divider = 2131299102;
    public static final int v_divider2 = 2131299103;
    public static final int v_divider3 = 2131299104;
    public static final int v_divider4 = 2131299105;
    public static final int v_edit;
    public static final int v_follow = 2131299107;
    public static final int v_indicator;
    public static final int v_indicator1;
    public static final int v_indicator2;
    public static final int v_item;
    public static final int v_profile_follow;
    public static final int v_sep1 = 2131299113;
    public static final int v_sep2 = 2131299114;
    public static final int v_sep_line;
    /**
     * 2131299114 (v_sep2) + 2, across the blank v_sep_line. The spelling of this name is kept as
     * declared, since code refers to it by that exact identifier.
     */
    public static final int v_seperate = 2131299116;
    public static final int v_sub_area;
    public static final int v_tab_bar_background;
    public static final int v_tab_bar_top_divider;
    public static final int v_tab_picture_indicator;
    public static final int v_tab_video_indicator;
    /**
     * 2131299116 (v_seperate) + 6, across the five blank v_sub_area and v_tab_* fields.
     */
    public static final int v_top = 2131299122;
    public static final int v_transp = 2131299123;
    public static final int v_video_divider;
    public static final int v_video_loading;
    public static final int vcl_cut_duration;
    public static final int vcl_cut_timeline;
    /**
     * 2131299123 (v_transp) + 5, across four blank fields. From here the vcode_line and
     * verify_line runs are unbroken, so each follows the previous by one.
     */
    public static final int vcode_line1 = 2131299128;
    public static final int vcode_line2 = 2131299129;
    public static final int vcode_line3 = 2131299130;
    public static final int vcode_line4 = 2131299131;
    public static final int vcode_line5 = 2131299132;
    public static final int vcode_line6 = 2131299133;
    public static final int verify_line1 = 2131299134;
    public static final int verify_line2 = 2131299135;
    public static final int verify_line3 = 2131299136;
    public static final int verify_line4 = 2131299137;
    public static final int verify_line5 = 2131299138;
    public static final int verify_line6 = 2131299139;
    public static final int vertical = 2131299140;
    public static final int video_bar = 2131299141;
    public static final int video_cut_area;
    public static final int video_cut_back;
    public static final int video_cut_confirm;
    public static final int video_cut_delete;
    public static final int video_cut_duration;
    public static final int video_cut_main;
    public static final int video_cut_speed;
    /**
     * 2131299141 (video_bar) + 8, across the seven blank video_cut_* fields.
     */
    public static final int videolayout = 2131299149;
    public static final int view = 2131299150;
    public static final int view1 = 2131299151;
    public static final int view2 = 2131299152;
    public static final int view3 = 2131299153;
    public static final int view_album = 2131299154;
    public static final int view_offset_helper = 2131299155;
    public static final int view_player_cover = 2131299156;
    public static final int view_player_play = 2131299157;
    public static final int view_player_texture = 2131299158;
    public static final int view_tag_native_id = 2131299159;
    public static final int viewpager = 2131299160;
    public static final int visibility = 2131299161;
    public static final int visible = 2131299162;
    public static final int volume_progress;
    public static final int vp_category;
    public static final int vp_common_player;
    /**
     * 2131299162 (visible) + 4, across the three blank volume_progress, vp_category and
     * vp_common_player.
     */
    public static final int vp_content = 2131299166;
    public static final int vp_emoticon;
    /**
     * 2131299166 + 2, across the blank vp_emoticon.
     */
    public static final int vp_feed_pages = 2131299168;
    public static final int vp_following;
    public static final int vp_home;
    public static final int vp_local_media;
    /**
     * 2131299168 + 4, across the three blank vp_following, vp_home and vp_local_media.
     */
    public static final int vp_lottery_record = 2131299172;
    public static final int vp_main_fragment;
    public static final int vp_music_categories;
    public static final int vp_profile_list;
    public static final int vp_rank;
    public static final int vp_record_mode_tabs;
    public static final int vp_search_result;
    public static final int vp_share_channels;
    public static final int vp_sticker_tabs;
    public static final int vs_guide;
    public static final int vs_loading;
    public static final int vs_status;
    public static final int vv_video;
    public static final int vvp_feed_list;
    /**
     * 2131299172 (vp_lottery_record) + 14, across the thirteen blank vp_, vs_, vv_ and vvp_
     * fields.
     */
    public static final int w_keyb_layout = 2131299186;
    public static final int water_drop = 2131299187;
    public static final int wb_backward = 2131299188;
    public static final int wb_close_separator = 2131299189;
    public static final int wb_close_tv = 2131299190;
    public static final int wb_closed = 2131299191;
    public static final int wb_common = 2131299192;
    public static final int wb_title = 2131299193;
    public static final int weak = 2131299194;
    public static final int web_view;
    /**
     * 2131299194 (weak) + 2, across the blank web_view.
     */
    public static final int webview_progress = 2131299196;
    public static final int webview_progressbar_container = 2131299197;
    public static final int webview_toolbar = 2131299198;
    public static final int webview_toolbar_right_view_RL = 2131299199;
    public static final int wheelSurf_view;
    /**
     * 2131299199 + 2, across the blank wheelSurf_view. The name stays as spelled because
     * references bind to the identifier, not the number.
     */
    public static final int wihte_rel = 2131299201;
    public static final int withText = 2131299202;
    public static final int withdraw_all_charges = 2131299203;
    public static final int withdraw_btn = 2131299204;
    public static final int withdraw_card_icon = 2131299205;
    public static final int withdraw_num = 2131299206;
    public static final int withdraw_num_in = 2131299207;
    public static final int withdraw_tips = 2131299208;
    public static final int withdraw_to = 2131299209;
    public static final int withdraw_to_card = 2131299210;
    public static final int withdraw_to_card_layout = 2131299211;
    public static final int worm = 2131299212;
    public static final int wrap = 2131299213;
    /**
     * This is the largest value in the class. It leaves 2147483647 − 2131299214 = 16184433 steps
     * below Integer.MAX_VALUE before an int would overflow.
     */
    public static final int wrap_content = 2131299214;
}
