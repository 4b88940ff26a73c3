/*
 * Gives each named view an int resource id as a public static final field of one final class, read
 * by name from elsewhere. A field gets its value in one of three ways: a literal written on the
 * declaration, a copy of the R.id member of the same name (the run from fl_album_content to
 * left_top_one), or a blank final that the static initializer at the end of the class assigns. In
 * the runs traced below, the literal and static-block values count up by one from name to name in
 * declaration order. That order is by character code, so capitals sort before underscores and
 * underscores before lowercase letters. The block values fill the numbers the literal runs skip.
 * Literal fields are compile-time constants that other classes inline, while blank finals and R.id
 * copies exist only once the class has been initialized.
 */
package com.iqiyi.pizza;

/**
 * View resource identifier constants.
 */
public final class ViewIds {
    /**
     * Names that are all capitals come first because capital letters sort before lowercase ones by
     * character code. The literal run starts here at 2131296256 and goes up by one per
     * declaration: CTRL is 2131296257 and DOWN is 2131296258. A literal initializer makes this a
     * constant variable, so other classes compile the number itself into their own code. If a
     * literal here changes, classes compiled earlier keep the old number until they are
     * recompiled.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int DOWN = 2131296258;
    public static final int FUNCTION = 2131296259;
    /**
     * Mixed-case names are sorted by character code, not alphabetically ignoring case. FUNCTION
     * (2131296259) comes before FixedBehind (2131296260) because capital U sorts before lowercase
     * i. FixedFront follows at 2131296261, then LEFT at 2131296262, and the count stays unbroken
     * across the change of case.
     */
    public static final int FixedBehind = 2131296260;
    public static final int FixedFront = 2131296261;
    public static final int LEFT = 2131296262;
    public static final int META = 2131296263;
    public static final int MatchLayout = 2131296264;
    public static final int RIGHT = 2131296265;
    public static final int SHIFT = 2131296266;
    public static final int SYM = 2131296267;
    public static final int Scale = 2131296268;
    public static final int Translate = 2131296269;
    public static final int UP = 2131296270;
    /**
     * A blank final: it is declared without a value, and Java requires a static initializer to
     * assign it exactly once, or the class does not compile. The static block gives abl_header
     * 2131296271 and abl_profile 2131296272, which fill the two numbers between UP (2131296270)
     * and abl_welfare_header (2131296273). Because it is not a constant expression, it cannot be
     * used as a switch case label, and reading it forces the class to initialize.
     */
    public static final int abl_header;
    public static final int abl_profile;
    public static final int abl_welfare_header = 2131296273;
    public static final int account_desc_tv = 2131296274;
    public static final int account_ln = 2131296275;
    public static final int account_radio_tv = 2131296276;
    public static final int account_rel = 2131296277;
    public static final int account_sub_title_tv = 2131296278;
    public static final int account_type = 2131296279;
    public static final int action0 = 2131296280;
    public static final int action_bar = 2131296281;
    public static final int action_bar_activity_content = 2131296282;
    public static final int action_bar_container = 2131296283;
    public static final int action_bar_root = 2131296284;
    /**
     * The static block assigns this 2131296285, the one number between action_bar_root
     * (2131296284) and action_bar_spinner (2131296286). The literal run simply skips that number
     * here, so the two kinds of declaration together form one unbroken sequence.
     */
    public static final int action_bar_select_local;
    public static final int action_bar_spinner = 2131296286;
    public static final int action_bar_subtitle = 2131296287;
    public static final int action_bar_title = 2131296288;
    public static final int action_container = 2131296289;
    public static final int action_context_bar = 2131296290;
    public static final int action_divider = 2131296291;
    public static final int action_image = 2131296292;
    public static final int action_menu_divider = 2131296293;
    public static final int action_menu_presenter = 2131296294;
    public static final int action_mode_bar = 2131296295;
    public static final int action_mode_bar_stub = 2131296296;
    public static final int action_mode_close_button = 2131296297;
    public static final int action_text = 2131296298;
    public static final int actions = 2131296299;
    public static final int active_lottery_icon = 2131296300;
    public static final int active_lottery_tv_1 = 2131296301;
    public static final int active_lottery_tv_2 = 2131296302;
    public static final int activity_chooser_view_content = 2131296303;
    public static final int activity_info = 2131296304;
    public static final int add = 2131296305;
    public static final int add_new_button = 2131296306;
    public static final int add_txt = 2131296307;
    public static final int agreement_img = 2131296308;
    public static final int album_button = 2131296309;
    /**
     * The static block gives this 2131296310, between album_button (2131296309) and album_tv
     * (2131296311). A name's position in the list, not whether it has a literal, decides its
     * number.
     */
    public static final int album_loading_view;
    public static final int album_tv = 2131296311;
    public static final int alertTitle = 2131296312;
    public static final int alignBounds = 2131296313;
    public static final int alignMargins = 2131296314;
    public static final int all = 2131296315;
    public static final int always = 2131296316;
    public static final int anim_tv = 2131296317;
    public static final int animation_img = 2131296318;
    /**
     * The capital B does not affect placement, because the names first differ at the second
     * letter: "app" sorts after "ani" and before "ar_". The static block assigns 2131296319,
     * between animation_img (2131296318) and ar_demo_glview (2131296320).
     */
    public static final int appBarLayout;
    public static final int ar_demo_glview = 2131296320;
    public static final int arrow = 2131296321;
    public static final int arrow_img = 2131296322;
    public static final int arrow_item_view = 2131296323;
    public static final int arrow_item_view_no_record_1 = 2131296324;
    public static final int arrow_item_view_no_record_2 = 2131296325;
    public static final int arrow_userinfo = 2131296326;
    public static final int async = 2131296327;
    public static final int authenticate_bottom = 2131296328;
    public static final int authenticate_title = 2131296329;
    public static final int auto = 2131296330;
    public static final int avatar_layout = 2131296331;
    public static final int avatar_popup_cancel = 2131296332;
    public static final int avatar_popup_menu = 2131296333;
    public static final int avatar_popup_menu_choice_one = 2131296334;
    public static final int avatar_popup_menu_choice_qq = 2131296335;
    public static final int avatar_popup_menu_choice_two = 2131296336;
    public static final int avatar_popup_menu_choice_wechat = 2131296337;
    public static final int avatar_root_layout = 2131296338;
    public static final int back_tips_tv = 2131296339;
    public static final int back_view = 2131296340;
    public static final int background = 2131296341;
    public static final int balance_record_item = 2131296342;
    public static final int bankIcon = 2131296343;
    public static final int bankName = 2131296344;
    public static final int bank_card_desc_tv = 2131296345;
    public static final int bank_card_num_tv = 2131296346;
    public static final int bank_hint = 2131296347;
    public static final int bank_icon = 2131296348;
    public static final int bank_name = 2131296349;
    public static final int bank_pannel = 2131296350;
    public static final int bank_sub_title_tv = 2131296351;
    public static final int bank_title = 2131296352;
    public static final int bannerContainer = 2131296353;
    public static final int bannerDefaultImage = 2131296354;
    public static final int bannerTitle = 2131296355;
    public static final int bannerViewPager = 2131296356;
    public static final int barrier = 2131296357;
    public static final int barrier_album_music = 2131296358;
    public static final int beautyLevel = 2131296359;
    public static final int beautyLevelGroup = 2131296360;
    public static final int before_up_balance_tv = 2131296361;
    public static final int before_up_bar = 2131296362;
    public static final int before_up_detail_items_container = 2131296363;
    public static final int before_up_detail_layout = 2131296364;
    public static final int before_up_logo_img = 2131296365;
    public static final int before_up_root = 2131296366;
    public static final int beginning = 2131296367;
    public static final int big_pic = 2131296368;
    public static final int bind_phone_layout = 2131296369;
    public static final int birth_layout = 2131296370;
    public static final int bitmap = 2131296371;
    public static final int blocking = 2131296372;
    public static final int body = 2131296373;
    public static final int bold = 2131296374;
    public static final int bold_italic = 2131296375;
    public static final int bottom = 2131296376;
    public static final int bottom_close = 2131296377;
    public static final int bottom_interest_lin = 2131296378;
    public static final int bottom_line = 2131296379;
    public static final int bottom_menu_title = 2131296380;
    public static final int bottom_profit_lin = 2131296381;
    public static final int bottom_tips = 2131296382;
    public static final int bottom_tv = 2131296383;
    public static final int bottom_view = 2131296384;
    public static final int bouns_lin = 2131296385;
    public static final int bouns_title = 2131296386;
    public static final int bouns_withdraw_img = 2131296387;
    public static final int bouns_withdraw_lin = 2131296388;
    public static final int bouns_withdraw_tv = 2131296389;
    public static final int box_align_failed = 2131296390;
    public static final int box_align_restart = 2131296391;
    public static final int box_align_result = 2131296392;
    public static final int box_align_success = 2131296393;
    public static final int boy = 2131296394;
    public static final int boy_choice = 2131296395;
    /**
     * Two blank finals in a row. bpb_record_progress gets 2131296396 and break_point_view gets
     * 2131296397 in the static block, filling the numbers between boy_choice (2131296395) and
     * bt_chainanim (2131296398).
     */
    public static final int bpb_record_progress;
    public static final int break_point_view;
    public static final int bt_chainanim = 2131296398;
    public static final int bt_fuwei = 2131296399;
    public static final int bt_login = 2131296400;
    public static final int btn_album = 2131296401;
    /**
     * btn_bottom_sheet_cancel and btn_cancel are assigned 2131296402 and 2131296403, between the
     * literal btn_album (2131296401) and btn_capture (2131296404).
     */
    public static final int btn_bottom_sheet_cancel;
    public static final int btn_cancel;
    public static final int btn_capture = 2131296404;
    public static final int btn_click = 2131296405;
    /**
     * The static block assigns 2131296406, the number between btn_click (2131296405) and
     * btn_confirm (2131296407).
     */
    public static final int btn_close_music;
    public static final int btn_confirm = 2131296407;
    /**
     * The ten blank finals from btn_draft to btn_subscribe_or_edit take 2131296408 through
     * 2131296417 in the static block. The literal run picks up again at btn_tips_tv with
     * 2131296418. The skipped numbers (418 − 407 − 1 = 10) match the number of names in the run
     * exactly.
     */
    public static final int btn_draft;
    public static final int btn_effect_revert;
    public static final int btn_follow;
    public static final int btn_music_use_bottom;
    public static final int btn_next;
    public static final int btn_ok;
    public static final int btn_profile_albumadd;
    public static final int btn_publish;
    public static final int btn_save;
    public static final int btn_subscribe_or_edit;
    public static final int btn_tips_tv = 2131296418;
    public static final int butt = 2131296419;
    public static final int button = 2131296420;
    public static final int buttonBigEye = 2131296421;
    public static final int buttonPanel = 2131296422;
    public static final int buttonRotateLeft = 2131296423;
    public static final int buttonStart = 2131296424;
    public static final int buttonStartCapture = 2131296425;
    public static final int buttonStop = 2131296426;
    public static final int buttonStopCapture = 2131296427;
    public static final int buttonSwitchCamera = 2131296428;
    public static final int buttonThinFace = 2131296429;
    /**
     * The static block assigns 2131296430, between buttonThinFace (2131296429) and camera_view
     * (2131296431). "button" names with capitals sort right after the plain "button" entry and
     * before "butt"-independent "c" names by plain character order.
     */
    public static final int cache_toast;
    public static final int camera_view = 2131296431;
    public static final int cancel = 2131296432;
    public static final int cancel_action = 2131296433;
    public static final int cancel_btn = 2131296434;
    public static final int cancel_button = 2131296435;
    public static final int cancel_tv = 2131296436;
    /**
     * The static block gives this 2131296437, between cancel_tv (2131296436) and card_input_view
     * (2131296438).
     */
    public static final int card_gift;
    public static final int card_input_view = 2131296438;
    public static final int cartoon_icon = 2131296439;
    public static final int cast_out_icon_first_show_tips = 2131296440;
    public static final int catalyst_redbox_title = 2131296441;
    /**
     * cb_export_video (2131296442) and cb_sync_iqiyi (2131296444) come from the static block, with
     * the literal cb_show_passwd (2131296443) between them. One prefix can mix both kinds of
     * declaration.
     */
    public static final int cb_export_video;
    public static final int cb_show_passwd = 2131296443;
    public static final int cb_sync_iqiyi;
    public static final int center = 2131296445;
    public static final int centerCrop = 2131296446;
    public static final int centerInside = 2131296447;
    public static final int center_crop = 2131296448;
    public static final int center_horizontal = 2131296449;
    public static final int center_inside = 2131296450;
    public static final int center_vertical = 2131296451;
    public static final int chains = 2131296452;
    public static final int charges = 2131296453;
    public static final int charges_num = 2131296454;
    public static final int chat_popup_view = 2131296455;
    public static final int check_bank_list = 2131296456;
    public static final int checkbox = 2131296457;
    public static final int choose_bank_pannel = 2131296458;
    public static final int chronometer = 2131296459;
    public static final int circle = 2131296460;
    public static final int circleIndicator = 2131296461;
    public static final int circle_square = 2131296462;
    public static final int circles = 2131296463;
    public static final int city_layout = 2131296464;
    /**
     * Here the two kinds of field alternate: cl_album_category gets 2131296465 from the static
     * block, cl_album_description is the literal 2131296466, cl_album_empty gets 2131296467 from
     * the block, and cl_album_info is the literal 2131296468. Whether a field has a literal does
     * not follow from its prefix.
     */
    public static final int cl_album_category;
    public static final int cl_album_description = 2131296466;
    public static final int cl_album_empty;
    public static final int cl_album_info = 2131296468;
    public static final int cl_album_name = 2131296469;
    public static final int cl_album_public = 2131296470;
    public static final int cl_all = 2131296471;
    public static final int cl_amount_card;
    public static final int cl_avatar = 2131296473;
    /**
     * The six blank finals from cl_bar to cl_content get 2131296474 through 2131296479. That run
     * sits between the literals cl_avatar (2131296473) and cl_desc (2131296480).
     */
    public static final int cl_bar;
    public static final int cl_base;
    public static final int cl_click_area;
    public static final int cl_co_shoot_tabs;
    public static final int cl_comment;
    public static final int cl_content;
    public static final int cl_desc = 2131296480;
    public static final int cl_drawer;
    public static final int cl_edit_control = 2131296482;
    public static final int cl_effect_display = 2131296483;
    public static final int cl_empty;
    public static final int cl_empty_state_top = 2131296485;
    public static final int cl_exchange_title = 2131296486;
    /**
     * cl_favorite_empty, cl_hidden and cl_indicator get 2131296487, 2131296488 and 2131296489 from
     * the static block. The literal cl_exchange_title (2131296486) comes before them and the
     * literal cl_info (2131296490) after.
     */
    public static final int cl_favorite_empty;
    public static final int cl_hidden;
    public static final int cl_indicator;
    public static final int cl_info = 2131296490;
    public static final int cl_item;
    public static final int cl_location_info = 2131296492;
    public static final int cl_main;
    public static final int cl_music_list_tags = 2131296494;
    public static final int cl_overlay_display = 2131296495;
    /**
     * cl_poi gets 2131296496 from the static block, between the literal cl_overlay_display
     * (2131296495) and the literal cl_proto_cut_list (2131296497).
     */
    public static final int cl_poi;
    public static final int cl_proto_cut_list = 2131296497;
    public static final int cl_proto_record_hint;
    public static final int cl_proto_record_hint_content = 2131296499;
    /**
     * The static block assigns cl_rank_card 2131296500 and then, further down,
     * cl_recommend_album_bg 2131296502, cl_reply 2131296504 and cl_report_title 2131296505. These
     * interleave with the literals cl_rank_total (2131296501) and cl_recommend_main (2131296503).
     */
    public static final int cl_rank_card;
    public static final int cl_rank_total = 2131296501;
    public static final int cl_recommend_album_bg;
    public static final int cl_recommend_main = 2131296503;
    public static final int cl_reply;
    public static final int cl_report_title;
    public static final int cl_scene_bar = 2131296506;
    /**
     * cl_search_result_empty, cl_single_control and cl_sticker_hint take 2131296507 to 2131296509,
     * after the literal cl_scene_bar (2131296506). The literal cl_tab picks up at 2131296510.
     */
    public static final int cl_search_result_empty;
    public static final int cl_single_control;
    public static final int cl_sticker_hint;
    public static final int cl_tab = 2131296510;
    public static final int cl_time = 2131296511;
    /**
     * cl_toolbar (2131296512) and cl_topic_bar (2131296513) are set in the static block, between
     * the literals cl_time (2131296511) and cl_trans_control (2131296514).
     */
    public static final int cl_toolbar;
    public static final int cl_topic_bar;
    public static final int cl_trans_control = 2131296514;
    public static final int cl_wallet = 2131296515;
    public static final int cl_welfare = 2131296516;
    public static final int cl_withdraw = 2131296517;
    public static final int clamp = 2131296518;
    public static final int clip_horizontal = 2131296519;
    public static final int clip_vertical = 2131296520;
    public static final int close_pop_im = 2131296521;
    public static final int cmmon_view = 2131296522;
    /**
     * The five blank finals from co_edit_back to co_edit_trans take 2131296523 through 2131296527.
     * co_edit_trans_area then continues the literal run at 2131296528, and "co_edit_trans_area"
     * sorts after "co_edit_trans" because a shorter prefix comes first.
     */
    public static final int co_edit_back;
    public static final int co_edit_confirm;
    public static final int co_edit_play;
    public static final int co_edit_player;
    public static final int co_edit_trans;
    public static final int co_edit_trans_area = 2131296528;
    public static final int co_edit_trans_fragment = 2131296529;
    /**
     * co_edit_voice (2131296530) and co_record_add through co_record_current_time (2131296531 to
     * 2131296535) are all assigned in the static block. The literal co_record_cut_area
     * (2131296536) then continues the run.
     */
    public static final int co_edit_voice;
    public static final int co_record_add;
    public static final int co_record_back;
    public static final int co_record_bottom_area_multi;
    public static final int co_record_confirm;
    public static final int co_record_current_time;
    public static final int co_record_cut_area = 2131296536;
    /**
     * co_record_cut_delete (2131296537) and co_record_cut_duration (2131296538) come from the
     * static block. The literal co_record_cut_fragment (2131296539) sits between them and the
     * block-assigned co_record_edit (2131296540), which is followed by the literal
     * co_record_edit_bak (2131296541).
     */
    public static final int co_record_cut_delete;
    public static final int co_record_cut_duration;
    public static final int co_record_cut_fragment = 2131296539;
    public static final int co_record_edit;
    public static final int co_record_edit_bak = 2131296541;
    /**
     * co_record_guide1 (2131296542) and co_record_guide1_next (2131296543) are blank finals. The
     * literals co_record_guide1_text, _view1, _view2 and _window continue at 2131296544 to
     * 2131296547.
     */
    public static final int co_record_guide1;
    public static final int co_record_guide1_next;
    public static final int co_record_guide1_text = 2131296544;
    public static final int co_record_guide1_view1 = 2131296545;
    public static final int co_record_guide1_view2 = 2131296546;
    public static final int co_record_guide1_window = 2131296547;
    /**
     * co_record_guide2 (2131296548) and co_record_guide2_know (2131296549) get their values in the
     * static block. The literals co_record_guide2_text (2131296550), co_record_guide2_window
     * (2131296551) and co_record_guide_fragment (2131296552) follow. "guide2" sorts before
     * "guide_" because the digit 2 has a lower character code than the underscore.
     */
    public static final int co_record_guide2;
    public static final int co_record_guide2_know;
    public static final int co_record_guide2_text = 2131296550;
    public static final int co_record_guide2_window = 2131296551;
    public static final int co_record_guide_fragment = 2131296552;
    /**
     * The six blank finals from co_record_play to co_record_tip take 2131296553 through
     * 2131296558. The literal co_record_tip_camera then continues at 2131296559.
     */
    public static final int co_record_play;
    public static final int co_record_player;
    public static final int co_record_points;
    public static final int co_record_progress;
    public static final int co_record_time_toast;
    public static final int co_record_tip;
    public static final int co_record_tip_camera = 2131296559;
    /**
     * co_record_tip_close through co_record_tip_record take 2131296560 to 2131296565 in the static
     * block. co_record_tip_title (2131296566) is a literal, and co_record_total_time and
     * co_record_videos resume the block values at 2131296567 and 2131296568.
     */
    public static final int co_record_tip_close;
    public static final int co_record_tip_content;
    public static final int co_record_tip_guide;
    public static final int co_record_tip_last;
    public static final int co_record_tip_next;
    public static final int co_record_tip_record;
    public static final int co_record_tip_title = 2131296566;
    public static final int co_record_total_time;
    public static final int co_record_videos;
    public static final int colection_empty_layout = 2131296569;
    public static final int collapseActionView = 2131296570;
    /**
     * collapsing (2131296571) and collapsing_content (2131296572) come from the static block,
     * between collapseActionView (2131296570) and collection_bottom_protocol_btn (2131296573).
     */
    public static final int collapsing;
    public static final int collapsing_content;
    public static final int collection_bottom_protocol_btn = 2131296573;
    public static final int collection_empty_image = 2131296574;
    public static final int collection_empty_text = 2131296575;
    public static final int collection_login_button = 2131296576;
    public static final int collection_quickly_login_button = 2131296577;
    public static final int collection_quickly_login_text = 2131296578;
    public static final int color = 2131296579;
    public static final int common_webview_menu_parent = 2131296580;
    public static final int confirm_btn = 2131296581;
    public static final int confirm_button = 2131296582;
    public static final int confirm_result_container = 2131296583;
    public static final int confirm_tv = 2131296584;
    public static final int container = 2131296585;
    public static final int container_item1 = 2131296586;
    public static final int container_item2 = 2131296587;
    public static final int container_item3 = 2131296588;
    public static final int container_rl = 2131296589;
    public static final int content = 2131296590;
    public static final int contentPanel = 2131296591;
    public static final int content_area = 2131296592;
    public static final int content_check_pannel = 2131296593;
    public static final int content_checkbox = 2131296594;
    public static final int content_checkbox_title = 2131296595;
    public static final int content_description = 2131296596;
    public static final int content_lin = 2131296597;
    public static final int content_pannel = 2131296598;
    public static final int content_rl = 2131296599;
    public static final int content_scrollview = 2131296600;
    public static final int content_title = 2131296601;
    public static final int content_tv = 2131296602;
    public static final int content_tv2 = 2131296603;
    public static final int content_view = 2131296604;
    public static final int coordinator = 2131296605;
    public static final int coverContainerSub = 2131296606;
    /**
     * The five cover_ blank finals take 2131296607 to 2131296611, and cpb_download takes
     * 2131296612. coverContainerSub (2131296606) comes before all of them because a capital C
     * sorts before an underscore.
     */
    public static final int cover_break_point;
    public static final int cover_item_box;
    public static final int cover_item_image;
    public static final int cover_player_view;
    public static final int cover_time_view;
    public static final int cpb_download;
    public static final int cropImageView = 2131296613;
    public static final int crop_container = 2131296614;
    public static final int crop_mask_view = 2131296615;
    public static final int crop_view = 2131296616;
    public static final int crop_view_container = 2131296617;
    public static final int csl_audio = 2131296618;
    /**
     * Each csl_*_state blank final directly follows its literal base name: csl_audio 2131296618
     * then csl_audio_state 2131296619, csl_camera 2131296620 then csl_camera_state 2131296621, and
     * the same pattern for location (2131296623, 2131296624) and photo (2131296625, 2131296626).
     */
    public static final int csl_audio_state;
    public static final int csl_camera = 2131296620;
    public static final int csl_camera_state;
    public static final int csl_comment_hint = 2131296622;
    public static final int csl_location = 2131296623;
    public static final int csl_location_state;
    public static final int csl_photo = 2131296625;
    public static final int csl_photo_state;
    public static final int custom = 2131296627;
    public static final int customPanel = 2131296628;
    /**
     * custom_indicator, cut_btn_play and cv_change take 2131296629, 2131296630 and 2131296631 from
     * the static block. They sit between the literals customPanel (2131296628) and cv_close
     * (2131296632).
     */
    public static final int custom_indicator;
    public static final int cut_btn_play;
    public static final int cv_change;
    public static final int cv_close = 2131296632;
    public static final int cv_co_edit_trans = 2131296633;
    public static final int cv_co_shoot_tabs = 2131296634;
    public static final int cv_coin_wallet = 2131296635;
    public static final int cv_edit = 2131296636;
    /**
     * The static block assigns cv_feed_list 2131296637, between the literals cv_edit (2131296636)
     * and cv_focus (2131296638).
     */
    public static final int cv_feed_list;
    public static final int cv_focus = 2131296638;
    public static final int cv_follow = 2131296639;
    public static final int cv_header = 2131296640;
    /**
     * cv_info_edit gets 2131296641. After the literal cv_location_nearby (2131296642), the blank
     * finals cv_surface, cv_toast and cv_use_music take 2131296643 to 2131296645, ending before
     * the literal data_title (2131296646).
     */
    public static final int cv_info_edit;
    public static final int cv_location_nearby = 2131296642;
    public static final int cv_surface;
    public static final int cv_toast;
    public static final int cv_use_music;
    public static final int data_title = 2131296646;
    public static final int datePicker = 2131296647;
    public static final int datePicker_holder = 2131296648;
    public static final int decor_content_parent = 2131296649;
    public static final int default_activity_button = 2131296650;
    public static final int deliver_line = 2131296651;
    public static final int desc = 2131296652;
    public static final int desc_text = 2131296653;
    public static final int description = 2131296654;
    public static final int design_bottom_sheet = 2131296655;
    public static final int design_menu_item_action_area = 2131296656;
    public static final int design_menu_item_action_area_stub = 2131296657;
    public static final int design_menu_item_text = 2131296658;
    public static final int design_navigation_view = 2131296659;
    public static final int detail_layout = 2131296660;
    public static final int detail_line = 2131296661;
    public static final int detail_title_tv = 2131296662;
    public static final int detector_previewing = 2131296663;
    public static final int detector_quit = 2131296664;
    public static final int device_line = 2131296665;
    public static final int dialog_cancel = 2131296666;
    public static final int dialog_content = 2131296667;
    public static final int dialog_divider = 2131296668;
    public static final int dialog_icon = 2131296669;
    public static final int dialog_sub_title = 2131296670;
    public static final int dialog_title = 2131296671;
    public static final int dimensions = 2131296672;
    public static final int direct = 2131296673;
    public static final int disableHome = 2131296674;
    public static final int display_image_view = 2131296675;
    public static final int distortionSeekBar = 2131296676;
    public static final int divide_lin = 2131296677;
    public static final int divider = 2131296678;
    public static final int divider1 = 2131296679;
    public static final int divider2 = 2131296680;
    /**
     * download_bar (2131296681) and drawer_layout (2131296682) are assigned in the static block,
     * between divider2 (2131296680) and drop (2131296683).
     */
    public static final int download_bar;
    public static final int drawer_layout;
    public static final int drop = 2131296683;
    public static final int ecurity_notice_layout = 2131296684;
    public static final int edit_album_main = 2131296685;
    /**
     * edit_cover_cancel, edit_cover_confirm and edit_covers take 2131296686 to 2131296688.
     * "edit_covers" sorts after "edit_cover_confirm" because an underscore has a lower character
     * code than s.
     */
    public static final int edit_cover_cancel;
    public static final int edit_cover_confirm;
    public static final int edit_covers;
    public static final int edit_end = 2131296689;
    public static final int edit_info_content_relativelayout = 2131296690;
    public static final int edit_info_layout = 2131296691;
    public static final int edit_input = 2131296692;
    public static final int edit_loading_animation = 2131296693;
    public static final int edit_query = 2131296694;
    public static final int edit_text_view = 2131296695;
    public static final int edt_pwdinput = 2131296696;
    /**
     * The four effect_ blank finals take 2131296697 to 2131296700, between the literals
     * edt_pwdinput (2131296696) and empty_btn (2131296701).
     */
    public static final int effect_player_view;
    public static final int effect_sticker;
    public static final int effect_timeline;
    public static final int effect_window;
    public static final int empty_btn = 2131296701;
    public static final int empty_image = 2131296702;
    public static final int empty_layout = 2131296703;
    public static final int empty_page_container = 2131296704;
    public static final int empty_rl = 2131296705;
    public static final int empty_text = 2131296706;
    public static final int enablePoints = 2131296707;
    public static final int enableSticker = 2131296708;
    public static final int end = 2131296709;
    public static final int end_padder = 2131296710;
    public static final int enterAlways = 2131296711;
    public static final int enterAlwaysCollapsed = 2131296712;
    public static final int enter_pwd_block1 = 2131296713;
    public static final int enter_pwd_block2 = 2131296714;
    public static final int enter_pwd_block3 = 2131296715;
    public static final int enter_pwd_block4 = 2131296716;
    public static final int enter_pwd_block5 = 2131296717;
    public static final int enter_pwd_block6 = 2131296718;
    public static final int enter_pwd_edits = 2131296719;
    public static final int error_view = 2131296720;
    /**
     * The double underscore in these names sorts before any letter, so et__1 to et__6 (2131296721
     * to 2131296726) come ahead of et_album_description.
     */
    public static final int et__1 = 2131296721;
    public static final int et__2 = 2131296722;
    public static final int et__3 = 2131296723;
    public static final int et__4 = 2131296724;
    public static final int et__5 = 2131296725;
    public static final int et__6 = 2131296726;
    /**
     * et_album_description (2131296727) and et_album_name (2131296728) are set in the static
     * block. The literal et_areacode then continues at 2131296729.
     */
    public static final int et_album_description;
    public static final int et_album_name;
    public static final int et_areacode = 2131296729;
    /**
     * et_comment, et_desc, et_exchange_num and et_nickname take 2131296730 to 2131296733 from the
     * static block. The literal et_passwd follows at 2131296734.
     */
    public static final int et_comment;
    public static final int et_desc;
    public static final int et_exchange_num;
    public static final int et_nickname;
    public static final int et_passwd = 2131296734;
    public static final int et_passwd2 = 2131296735;
    public static final int et_phone = 2131296736;
    /**
     * The block values in this stretch alternate with literals: et_pizza_id gets 2131296737,
     * et_search 2131296739 and et_signature 2131296741. The literals et_pwd (2131296738), et_sign
     * (2131296740) and et_verify_code (2131296742) sit between them.
     */
    public static final int et_pizza_id;
    public static final int et_pwd = 2131296738;
    public static final int et_search;
    public static final int et_sign = 2131296740;
    public static final int et_signature;
    public static final int et_verify_code = 2131296742;
    public static final int et_video_title = 2131296743;
    /**
     * etv_music_name gets 2131296744 from the static block. It is the last blank final before the
     * literal run stops at fixed.
     */
    public static final int etv_music_name;
    public static final int exitUntilCollapsed = 2131296745;
    public static final int expand = 2131296746;
    public static final int expand_activities_button = 2131296747;
    public static final int expanded_image = 2131296748;
    public static final int expanded_menu = 2131296749;
    public static final int f_c_circle_loading = 2131296750;
    public static final int f_c_title = 2131296751;
    public static final int f_m_bottom_title = 2131296752;
    public static final int fill = 2131296753;
    public static final int fill_horizontal = 2131296754;
    public static final int fill_vertical = 2131296755;
    public static final int filled = 2131296756;
    public static final int filter_text = 2131296757;
    public static final int finance_title = 2131296758;
    public static final int first_tv = 2131296759;
    public static final int fitBottomStart = 2131296760;
    public static final int fitCenter = 2131296761;
    public static final int fitEnd = 2131296762;
    public static final int fitStart = 2131296763;
    public static final int fitXY = 2131296764;
    public static final int fit_center = 2131296765;
    public static final int fit_end = 2131296766;
    public static final int fit_image = 2131296767;
    public static final int fit_start = 2131296768;
    public static final int fit_xy = 2131296769;
    /**
     * This is the last literal before the count jumps: fixed is 2131296770 and the next literal,
     * left_top_three, is 2131297288, a difference of 518. The names that sort between them, from
     * fl_album_content to left_top_one, are declared further down and take their values from R.id
     * instead of literals.
     */
    public static final int fixed = 2131296770;

    /**
     * View id constants, used to look up views by resource id.
     */
	public static final int left_top_three=2131297288;
	public static final int left_top_two=2131297289;
	public static final int lf_bottom_sheet_grid_container=2131297290;
	public static final int license_description_scroll=2131297291;
	public static final int light_button=2131297292;
	/**
	 * like_title (2131297293) and like_view (2131297294) are blank finals, between light_button
	 * (2131297292) and line (2131297295). In the static block their assignments come straight
	 * after etv_music_name, with the same jump in value seen among the declarations.
	 */
	public static final int like_title;
	public static final int like_view;
	public static final int line=2131297295;
	public static final int line1=2131297296;
	public static final int line2=2131297297;
	public static final int line3=2131297298;
	public static final int line_avatar=2131297299;
	public static final int line_birthday=2131297300;
	public static final int line_city=2131297301;
	public static final int line_email=2131297302;
	public static final int line_gender=2131297303;
	public static final int line_help=2131297304;
	public static final int line_nickname=2131297305;
	public static final int line_phone=2131297306;
	public static final int line_sign=2131297307;
	public static final int line_wx=2131297308;
	public static final int linear=2131297309;
	public static final int linear2=2131297310;
	public static final int linearLayout1=2131297311;
	public static final int linear_buttons=2131297312;
	public static final int linear_gradient=2131297313;
	public static final int linear_icons=2131297314;
	public static final int list=2131297315;
	public static final int listMode=2131297316;
	public static final int list_item=2131297317;
	public static final int listview_layout=2131297318;
	public static final int ll_add_protect_device=2131297319;
	public static final int ll_body=2131297320;
	public static final int ll_bottom=2131297321;
	public static final int ll_choose_style=2131297322;
	public static final int ll_content=2131297323;
	public static final int ll_cover_choose=2131297324;
	/**
	 * The static block assigns ll_cut 2131297325, between ll_cover_choose (2131297324) and
	 * ll_device_info (2131297326).
	 */
	public static final int ll_cut;
	public static final int ll_device_info=2131297326;
	public static final int ll_device_lock=2131297327;
	public static final int ll_device_manage=2131297328;
	public static final int ll_device_overlimit_warn=2131297329;
	/**
	 * ll_edit_actions, ll_effect and ll_filter take 2131297330 to 2131297332, after
	 * ll_device_overlimit_warn (2131297329) and before ll_finger_content (2131297333).
	 */
	public static final int ll_edit_actions;
	public static final int ll_effect;
	public static final int ll_filter;
	public static final int ll_finger_content=2131297333;
	public static final int ll_growing=2131297334;
	public static final int ll_header=2131297335;
	public static final int ll_info=2131297336;
	public static final int ll_items=2131297337;
	public static final int ll_login_finger_switch=2131297338;
	public static final int ll_login_finger_text=2131297339;
	public static final int ll_mid=2131297340;
	public static final int ll_msg_tab=2131297341;
	/**
	 * The static block gives ll_overlay 2131297342, between ll_msg_tab (2131297341) and ll_picker
	 * (2131297343).
	 */
	public static final int ll_overlay;
	public static final int ll_picker=2131297343;
	public static final int ll_picker_btn=2131297344;
	public static final int ll_platform=2131297345;
	public static final int ll_point=2131297346;
	public static final int ll_primary_device_switch=2131297347;
	public static final int ll_primarydevice_text2=2131297348;
	public static final int ll_pro=2131297349;
	public static final int ll_psdk_editinfo_progress=2131297350;
	public static final int ll_qq=2131297351;
	public static final int ll_set_primary_device=2131297352;
	public static final int ll_sms_phone=2131297353;
	public static final int ll_title=2131297354;
	public static final int ll_tv_device_manage=2131297355;
	public static final int ll_txt=2131297356;
	public static final int ll_user_email=2131297357;
	public static final int ll_user_pwd=2131297358;
	public static final int ll_wx=2131297359;
	/**
	 * loading (2131297360) and loading_desc (2131297361) come from the static block. The plain
	 * name sorts first because a shorter prefix comes before its extensions.
	 */
	public static final int loading;
	public static final int loading_desc;
	public static final int loading_dialog_image=2131297362;
	public static final int loading_dialog_tint=2131297363;
	public static final int loading_hint=2131297364;
	/**
	 * loading_view gets 2131297365, between loading_hint (2131297364) and loadingtext
	 * (2131297366). "loading_view" sorts before "loadingtext" because an underscore has a lower
	 * character code than t.
	 */
	public static final int loading_view;
	public static final int loadingtext=2131297366;
	public static final int lock_lin=2131297367;
	public static final int lock_sw=2131297368;
	public static final int login_tips=2131297369;
	public static final int lottie_layer_name=2131297370;
	/**
	 * The nineteen blank finals from lv_album_loading to lv_net_err_music_all take 2131297371
	 * through 2131297389. The literal lv_problems continues at 2131297390, and 390 − 370 − 1 = 19,
	 * counting from lottie_layer_name at 2131297370.
	 */
	public static final int lv_album_loading;
	public static final int lv_assist;
	public static final int lv_collect;
	public static final int lv_common_feeds;
	public static final int lv_container;
	public static final int lv_count_down;
	public static final int lv_dis_connect_loading;
	public static final int lv_disc_loading;
	public static final int lv_empty;
	public static final int lv_follow;
	public static final int lv_gift;
	public static final int lv_gold_rank;
	public static final int lv_gold_record;
	public static final int lv_interaction;
	public static final int lv_loading;
	public static final int lv_message;
	public static final int lv_net_err;
	public static final int lv_net_err_music;
	public static final int lv_net_err_music_all;
	public static final int lv_problems=2131297390;
	/**
	 * lv_profile_album through lv_use_scene_downloading take 2131297391 to 2131297395. The literal
	 * lv_welfare (2131297396) closes the run.
	 */
	public static final int lv_profile_album;
	public static final int lv_profile_video;
	public static final int lv_recommend;
	public static final int lv_system;
	public static final int lv_use_scene_downloading;
	public static final int lv_welfare=2131297396;
	/**
	 * lvp_focus (2131297397) sorts after every lv_ name because an underscore has a lower
	 * character code than p. main (2131297398) then comes before mainContainer (2131297399), a
	 * shorter prefix first.
	 */
	public static final int lvp_focus;
	public static final int main;
	public static final int mainContainer=2131297399;
	public static final int mainContainerSub=2131297400;
	/**
	 * The static block assigns map_view 2131297401, between mainContainerSub (2131297400) and
	 * mask_img (2131297402).
	 */
	public static final int map_view;
	public static final int mask_img=2131297402;
	public static final int mask_tv=2131297403;
	public static final int masked=2131297404;
	public static final int material=2131297405;
	public static final int matrix=2131297406;
	public static final int media_actions=2131297407;
	public static final int menu_item=2131297408;
	public static final int menu_item_icon=2131297409;
	public static final int menu_item_text=2131297410;
	public static final int menu_list=2131297411;
	public static final int message=2131297412;
	public static final int middle=2131297413;
	public static final int mini=2131297414;
	public static final int mirror=2131297415;
	public static final int modify_profile_main=2131297416;
	public static final int money_edit=2131297417;
	public static final int mtrl_child_content_container=2131297418;
	public static final int mtrl_internal_children_alpha_tag=2131297419;
	public static final int multiply=2131297420;
	public static final int name_input_view=2131297421;
	public static final int navigation_header_container=2131297422;
	public static final int neutral_btn=2131297423;
	public static final int never=2131297424;
	public static final int new_empty_layout=2131297425;
	public static final int new_schedule=2131297426;
	public static final int next_btn=2131297427;
	public static final int next_btn_cover=2131297428;
	public static final int next_step_btn=2131297429;
	public static final int nickname_layout=2131297430;
	public static final int nine_grid_layout=2131297431;
	public static final int nine_grid_little_layout=2131297432;
	public static final int niv_network_invalid_hint=2131297433;
	/**
	 * The five nl_*_push blank finals take 2131297434 to 2131297438, between
	 * niv_network_invalid_hint (2131297433) and no_button (2131297439).
	 */
	public static final int nl_accept_push;
	public static final int nl_album_push;
	public static final int nl_comment_push;
	public static final int nl_mention_push;
	public static final int nl_video_push;
	public static final int no_button=2131297439;
	public static final int no_title_view=2131297440;
	public static final int none=2131297441;
	public static final int normal=2131297442;
	public static final int not_show=2131297443;
	public static final int notice_tv=2131297444;
	public static final int notification_background=2131297445;
	public static final int notification_main_column=2131297446;
	public static final int notification_main_column_container=2131297447;
	/**
	 * np_notification (2131297448) and nsv_empty_state (2131297449) are assigned in the static
	 * block, between notification_main_column_container (2131297447) and numIndicator
	 * (2131297450).
	 */
	public static final int np_notification;
	public static final int nsv_empty_state;
	public static final int numIndicator=2131297450;
	public static final int numIndicatorInside=2131297451;
	public static final int number1=2131297452;
	public static final int number2=2131297453;
	public static final int number3=2131297454;
	public static final int off=2131297455;
	public static final int ok_button=2131297456;
	public static final int on=2131297457;
	public static final int operation_type_tv=2131297458;
	public static final int other_lite_way_view=2131297459;
	public static final int other_login_btn=2131297460;
	public static final int other_way_view=2131297461;
	public static final int otherway_left_line=2131297462;
	public static final int otherway_right_line=2131297463;
	public static final int outline=2131297464;
	public static final int oval=2131297465;
	/**
	 * overlay_border through overlay_cover take 2131297466 to 2131297469. The literal overlay_main
	 * (2131297470) splits the run from the next block values.
	 */
	public static final int overlay_border;
	public static final int overlay_break_point;
	public static final int overlay_choose;
	public static final int overlay_cover;
	public static final int overlay_main=2131297470;
	/**
	 * overlay_player_view, overlay_subtitle, overlay_text and overlay_timeline take 2131297471 to
	 * 2131297474. The literal overlay_view (2131297475) follows.
	 */
	public static final int overlay_player_view;
	public static final int overlay_subtitle;
	public static final int overlay_text;
	public static final int overlay_timeline;
	public static final int overlay_view=2131297475;
	public static final int p_bank_card_icon=2131297476;
	public static final int p_bank_card_name_tv=2131297477;
	public static final int p_bind_your_card_notice=2131297478;
	public static final int p_card_num_error_notice=2131297479;
	public static final int p_common_toast_tv=2131297480;
	public static final int p_dialog_content1=2131297481;
	public static final int p_dialog_content2=2131297482;
	public static final int p_dialog_layout=2131297483;
	public static final int p_dialog_title=2131297484;
	public static final int p_i_known=2131297485;
	public static final int p_no_card_free_credit_layout=2131297486;
	public static final int p_right_iv=2131297487;
	public static final int p_right_text=2131297488;
	public static final int p_security_iv=2131297489;
	public static final int p_security_loading_iv=2131297490;
	public static final int p_security_notice_layout=2131297491;
	public static final int p_top_transparent_layout=2131297492;
	public static final int p_vcode_editors=2131297493;
	public static final int p_vcode_hint_text=2131297494;
	public static final int p_vcode_image=2131297495;
	public static final int p_vcode_refresh=2131297496;
	public static final int p_vcode_refresh_text=2131297497;
	public static final int p_view_dialog_content=2131297498;
	public static final int p_view_dialog_msg=2131297499;
	public static final int p_view_dialog_msgsub=2131297500;
	public static final int p_w_account=2131297501;
	public static final int p_w_account_name=2131297502;
	public static final int p_w_add_card_img=2131297503;
	public static final int p_w_add_card_tv=2131297504;
	public static final int p_w_add_rel=2131297505;
	public static final int p_w_advertising_space=2131297506;
	public static final int p_w_arrow_img=2131297507;
	public static final int p_w_arrow_or_add=2131297508;
	public static final int p_w_available_credit_title=2131297509;
	public static final int p_w_available_credit_value=2131297510;
	public static final int p_w_available_credit_value_unit=2131297511;
	public static final int p_w_balance=2131297512;
	public static final int p_w_balance_img=2131297513;
	public static final int p_w_balance_tv=2131297514;
	public static final int p_w_bank_card_icon=2131297515;
	public static final int p_w_bank_card_layout=2131297516;
	public static final int p_w_bank_card_rel=2131297517;
	public static final int p_w_bank_credit_card_arrow=2131297518;
	public static final int p_w_bank_credit_card_container=2131297519;
	public static final int p_w_bank_credit_card_content=2131297520;
	public static final int p_w_bank_credit_card_icon=2131297521;
	public static final int p_w_bank_credit_card_title=2131297522;
	public static final int p_w_bank_protocol_tv=2131297523;
	public static final int p_w_banner_root=2131297524;
	public static final int p_w_bind_bank_card_name=2131297525;
	public static final int p_w_bind_bank_card_name_layout=2131297526;
	public static final int p_w_bind_bank_card_name_tv=2131297527;
	public static final int p_w_bind_bank_card_next=2131297528;
	public static final int p_w_bind_bank_card_num=2131297529;
	public static final int p_w_bind_bank_card_real_name_tv=2131297530;
	public static final int p_w_borrow_layout=2131297531;
	public static final int p_w_bottom_rel=2131297532;
	public static final int p_w_card_icon=2131297533;
	public static final int p_w_card_last_num_tv=2131297534;
	public static final int p_w_card_list_container=2131297535;
	public static final int p_w_card_name=2131297536;
	public static final int p_w_card_name_tv=2131297537;
	public static final int p_w_card_notice=2131297538;
	public static final int p_w_card_type=2131297539;
	public static final int p_w_card_type_layout=2131297540;
	public static final int p_w_close_img=2131297541;
	public static final int p_w_close_or_scan_img=2131297542;
	public static final int p_w_complete=2131297543;
	public static final int p_w_content=2131297544;
	public static final int p_w_cycle_indicator=2131297545;
	public static final int p_w_dividing_line=2131297546;
	public static final int p_w_dividing_line1=2131297547;
	public static final int p_w_dividing_line2=2131297548;
	public static final int p_w_first_line_left=2131297549;
	public static final int p_w_first_line_right=2131297550;
	public static final int p_w_forget_pwd=2131297551;
	public static final int p_w_gesture_component_title=2131297552;
	public static final int p_w_gesture_lock_layout=2131297553;
	public static final int p_w_gesture_title=2131297554;
	public static final int p_w_get_msg_code_tv=2131297555;
	public static final int p_w_gif_iv=2131297556;
	public static final int p_w_gifts_layout=2131297557;
	public static final int p_w_gifts_tv=2131297558;
	public static final int p_w_go_loan=2131297559;
	public static final int p_w_goloan_rel=2131297560;
	public static final int p_w_header=2131297561;
	public static final int p_w_icon=2131297562;
	public static final int p_w_id_close_img=2131297563;
	public static final int p_w_id_edt=2131297564;
	public static final int p_w_identify_card_layout=2131297565;
	public static final int p_w_input_msg_code_tv=2131297566;
	public static final int p_w_input_pwd=2131297567;
	public static final int p_w_input_six_pwd=2131297568;
	public static final int p_w_interest_rate_title=2131297569;
	public static final int p_w_interest_rate_value=2131297570;
	public static final int p_w_interest_rate_value_unit=2131297571;
	public static final int p_w_item_left=2131297572;
	public static final int p_w_item_right=2131297573;
	public static final int p_w_item_right_icon=2131297574;
	public static final int p_w_left_content=2131297575;
	public static final int p_w_left_num=2131297576;
	public static final int p_w_left_p=2131297577;
	public static final int p_w_left_rel=2131297578;
	public static final int p_w_line_left=2131297579;
	public static final int p_w_loan_dialog_banner=2131297580;
	public static final int p_w_loan_dialog_banner_container=2131297581;
	public static final int p_w_loan_dialog_banner_inner_container=2131297582;
	public static final int p_w_loan_dialog_banner_outer_container=2131297583;
	public static final int p_w_loan_dialog_button=2131297584;
	public static final int p_w_loan_dialog_button_container=2131297585;
	public static final int p_w_loan_dialog_close=2131297586;
	public static final int p_w_loan_dialog_padding_view=2131297587;
	public static final int p_w_loan_protocol_cb=2131297588;
	public static final int p_w_loan_protocol_rel=2131297589;
	public static final int p_w_loan_protocol_tv=2131297590;
	public static final int p_w_loan_title_img=2131297591;
	public static final int p_w_loan_tv=2131297592;
	public static final int p_w_lock=2131297593;
	public static final int p_w_mid_p=2131297594;
	public static final int p_w_msg_action=2131297595;
	public static final int p_w_msg_code=2131297596;
	public static final int p_w_msg_next=2131297597;
	public static final int p_w_my_bank_card_container=2131297598;
	public static final int p_w_my_bank_card_item_bank_icon=2131297599;
	public static final int p_w_my_bank_card_item_bank_name=2131297600;
	public static final int p_w_my_bank_card_item_card_num=2131297601;
	public static final int p_w_my_bank_card_item_card_type=2131297602;
	public static final int p_w_name_close_img=2131297603;
	public static final int p_w_name_edt=2131297604;
	public static final int p_w_name_tv=2131297605;
	public static final int p_w_next_btn=2131297606;
	public static final int p_w_next_tv=2131297607;
	public static final int p_w_not_bind_card=2131297608;
	public static final int p_w_not_bind_card_add_card=2131297609;
	public static final int p_w_not_bind_card_icon=2131297610;
	public static final int p_w_not_bind_card_notice=2131297611;
	public static final int p_w_notice_info=2131297612;
	public static final int p_w_notice_info_tv=2131297613;
	public static final int p_w_notice_iv=2131297614;
	public static final int p_w_notice_layout=2131297615;
	public static final int p_w_off_price=2131297616;
	public static final int p_w_order_kb=2131297617;
	public static final int p_w_order_pay=2131297618;
	public static final int p_w_order_pname=2131297619;
	public static final int p_w_order_pwdforget=2131297620;
	public static final int p_w_padding_slogan_text=2131297621;
	public static final int p_w_padding_text_value=2131297622;
	public static final int p_w_pay_by_bank_card_arrow=2131297623;
	public static final int p_w_pay_by_bank_card_forget=2131297624;
	public static final int p_w_pay_by_bank_card_icon=2131297625;
	public static final int p_w_pay_by_bank_card_name=2131297626;
	public static final int p_w_pay_by_bank_card_p2=2131297627;
	public static final int p_w_pay_by_bank_card_p4=2131297628;
	public static final int p_w_pay_by_bank_card_pro_info=2131297629;
	public static final int p_w_pay_price=2131297630;
	public static final int p_w_pay_promotion_layout=2131297631;
	public static final int p_w_pay_tv=2131297632;
	public static final int p_w_product_des=2131297633;
	public static final int p_w_product_icon=2131297634;
	public static final int p_w_product_name=2131297635;
	public static final int p_w_prompt=2131297636;
	public static final int p_w_prompt_content=2131297637;
	public static final int p_w_protocol_layout=2131297638;
	public static final int p_w_pwd_forget_p3=2131297639;
	public static final int p_w_pwd_layout=2131297640;
	public static final int p_w_recharge_amount_edt=2131297641;
	public static final int p_w_recharge_amount_tv=2131297642;
	public static final int p_w_recharge_rel=2131297643;
	public static final int p_w_recharge_tv=2131297644;
	public static final int p_w_recyclerview=2131297645;
	public static final int p_w_recyclerview_item=2131297646;
	public static final int p_w_recyclerview_item_inner=2131297647;
	public static final int p_w_right_arrow=2131297648;
	public static final int p_w_right_content=2131297649;
	public static final int p_w_right_num=2131297650;
	public static final int p_w_right_p=2131297651;
	public static final int p_w_right_rel=2131297652;
	public static final int p_w_right_text=2131297653;
	public static final int p_w_schedul_left=2131297654;
	public static final int p_w_schedul_mid=2131297655;
	public static final int p_w_schedul_right=2131297656;
	public static final int p_w_schedule=2131297657;
	public static final int p_w_schedule_first=2131297658;
	public static final int p_w_schedule_second=2131297659;
	public static final int p_w_schedule_third=2131297660;
	public static final int p_w_second_line_left=2131297661;
	public static final int p_w_second_line_right=2131297662;
	public static final int p_w_security_code_layout=2131297663;
	public static final int p_w_security_lock_desc=2131297664;
	public static final int p_w_security_lock_modify_layout=2131297665;
	public static final int p_w_selected_icon=2131297666;
	public static final int p_w_set_desc=2131297667;
	public static final int p_w_set_linear=2131297668;
	public static final int p_w_set_title=2131297669;
	public static final int p_w_slogans=2131297670;
	public static final int p_w_speaker=2131297671;
	public static final int p_w_submit=2131297672;
	public static final int p_w_success_tv=2131297673;
	public static final int p_w_superscript=2131297674;
	public static final int p_w_tel_edt=2131297675;
	public static final int p_w_tel_layout=2131297676;
	public static final int p_w_tel_tv=2131297677;
	public static final int p_w_time_notice=2131297678;
	public static final int p_w_title_dividing_line=2131297679;
	public static final int p_w_title_layout=2131297680;
	public static final int p_w_top_rel=2131297681;
	public static final int p_w_top_rel_inner=2131297682;
	public static final int p_w_unbind_bank_card_cancel=2131297683;
	public static final int p_w_unbind_bank_card_unbind=2131297684;
	public static final int p_w_user_icon=2131297685;
	public static final int p_w_user_name=2131297686;
	public static final int p_w_validity_period_layout=2131297687;
	public static final int p_w_verification_code=2131297688;
	public static final int p_w_verification_code_et=2131297689;
	public static final int p_w_verification_code_rl=2131297690;
	public static final int p_w_verification_code_tv=2131297691;
	public static final int p_w_verify_card_info=2131297692;
	public static final int p_w_verify_layout=2131297693;
	public static final int p_w_verify_msg_code=2131297694;
	public static final int p_w_verify_msg_code_tel=2131297695;
	public static final int p_w_verify_msg_timer_tv=2131297696;
	public static final int p_w_verify_pay_pwd_p1=2131297697;
	public static final int p_w_verify_pay_pwd_p2=2131297698;
	public static final int p_w_verify_user_info_next=2131297699;
	public static final int p_w_verify_user_info_p1=2131297700;
	public static final int p_w_verify_user_info_p2=2131297701;
	public static final int p_w_verify_user_info_p3=2131297702;
	public static final int p_w_verify_user_info_p4=2131297703;
	public static final int p_w_verify_user_info_p5=2131297704;
	public static final int p_w_verify_user_info_p6=2131297705;
	public static final int p_w_verify_user_info_p7=2131297706;
	public static final int p_w_verify_user_info_p8=2131297707;
	public static final int p_w_verify_user_info_protocol_cb=2131297708;
	public static final int p_w_verify_user_info_protocol_tv=2131297709;
	public static final int p_w_viewflipper=2131297710;
	public static final int p_w_wallet_pop_bottom=2131297711;
	public static final int p_w_wallet_pop_top=2131297712;
	public static final int p_w_warning_content=2131297713;
	public static final int p_w_warning_icon=2131297714;
	public static final int p_w_withdraw_tv=2131297715;
	public static final int p_wb_backward=2131297716;
	public static final int p_wb_closed=2131297717;
	public static final int p_wb_title=2131297718;
	public static final int p_wb_view=2131297719;
	public static final int packed=2131297720;
	/**
	 * The static block assigns pageIndicatorView 2131297721, between packed (2131297720) and
	 * parallax (2131297722). "pag" sorts before "par" no matter what letters follow.
	 */
	public static final int pageIndicatorView;
	public static final int parallax=2131297722;
	public static final int parent=2131297723;
	public static final int parentPanel=2131297724;
	public static final int parent_matrix=2131297725;
	public static final int pay_root_layout=2131297726;
	public static final int pb_common_pb=2131297727;
	/**
	 * The static block gives pb_loading 2131297728, pb_publish_progress 2131297730 and pb_upload
	 * 2131297731, around the literal pb_progress (2131297729). The run ends before percent
	 * (2131297732).
	 */
	public static final int pb_loading;
	public static final int pb_progress=2131297729;
	public static final int pb_publish_progress;
	public static final int pb_upload;
	public static final int percent=2131297732;

    /**
     * The count continues straight on from percent (2131297732) to personal_layout (2131297733).
     * The change in indentation style does not break the sequence.
     */
    public static final int personal_layout = 2131297733;
    /**
     * The camel-case phone names from phoneEmptyLayout to phoneTopMyAccountBack (2131297734 to
     * 2131297748) come before phone_avatar_icon (2131297749), because capital letters have lower
     * character codes than the underscore.
     */
    public static final int phoneEmptyLayout = 2131297734;
    public static final int phoneEmptyText = 2131297735;
    public static final int phoneMenuLayout = 2131297736;
    public static final int phoneMyAccountDividerImage = 2131297737;
    public static final int phoneMyAccountEmail = 2131297738;
    public static final int phoneMyAccountEmailLayout = 2131297739;
    public static final int phoneMyAccountEmailText_test = 2131297740;
    public static final int phoneMyAccountPwdLayout = 2131297741;
    public static final int phoneRightImg = 2131297742;
    public static final int phoneRightTxt = 2131297743;
    public static final int phoneText = 2131297744;
    public static final int phoneTitle = 2131297745;
    public static final int phoneTitleLayout = 2131297746;
    public static final int phoneTopBack = 2131297747;
    public static final int phoneTopMyAccountBack = 2131297748;
    public static final int phone_avatar_icon = 2131297749;
    public static final int phone_common_webview_container = 2131297750;
    public static final int phone_common_webview_origin = 2131297751;
    public static final int phone_custom_toast_img = 2131297752;
    public static final int phone_custom_toast_text = 2131297753;
    public static final int phone_empty_img = 2131297754;
    public static final int phone_empty_layout = 2131297755;
    public static final int phone_menu_item_delete = 2131297756;
    public static final int phone_menu_item_select_all = 2131297757;
    public static final int phone_my_account_bind_phone_protocol = 2131297758;
    public static final int phone_my_account_edit_areacode_layout = 2131297759;
    public static final int phone_my_account_edit_phone_layout = 2131297760;
    public static final int phone_my_account_region_choice = 2131297761;
    public static final int phone_my_account_region_choice_exit = 2131297762;
    public static final int phone_my_setting_exit_login = 2131297763;
    public static final int phone_my_setting_security_center = 2131297764;
    public static final int phone_my_setting_security_center_layout = 2131297765;
    public static final int phone_num_edittext = 2131297766;
    public static final int phone_overseas_register_error_layout = 2131297767;
    public static final int phone_overseas_register_not_network_layout = 2131297768;
    public static final int phone_pay_title = 2131297769;
    public static final int phone_register_area_code = 2131297770;
    public static final int phone_register_region = 2131297771;
    public static final int phone_title_bar = 2131297772;
    public static final int phone_title_content_view = 2131297773;
    public static final int phone_title_divider = 2131297774;
    public static final int phone_title_logo = 2131297775;
    public static final int phone_title_menu_container = 2131297776;
    public static final int phone_title_text = 2131297777;
    public static final int pin = 2131297778;
    public static final int pl_import = 2131297779;
    public static final int pl_multi_account = 2131297780;
    public static final int pl_qr_scan_success = 2131297781;
    public static final int placeholder_view = 2131297782;
    /**
     * player_btn (2131297783) and player_view (2131297784) come from the static block, between
     * placeholder_view (2131297782) and plus_banlance_tv (2131297785).
     */
    public static final int player_btn;
    public static final int player_view;
    public static final int plus_banlance_tv = 2131297785;
    public static final int plus_card_num = 2131297786;
    public static final int plus_card_type_pannel = 2131297787;
    public static final int plus_hint = 2131297788;
    public static final int plus_id_num = 2131297789;
    public static final int plus_logo_img = 2131297790;
    public static final int plus_msg_code = 2131297791;
    public static final int plus_name = 2131297792;
    public static final int plus_next_button = 2131297793;
    public static final int plus_phone = 2131297794;
    public static final int plus_tips = 2131297795;
    public static final int plus_title = 2131297796;
    public static final int popMainContainerView = 2131297797;
    public static final int pop_control_im = 2131297798;
    public static final int pop_item_tv = 2131297799;
    public static final int pop_layout = 2131297800;
    public static final int popup_back = 2131297801;
    public static final int popup_back_arrow = 2131297802;
    public static final int popup_close = 2131297803;
    public static final int popup_container = 2131297804;
    public static final int popup_content = 2131297805;
    public static final int popup_guide = 2131297806;
    public static final int popup_left_back = 2131297807;
    public static final int popup_left_back_text = 2131297808;
    public static final int popup_logo = 2131297809;
    public static final int popwindow_rl = 2131297810;
    public static final int pos_btn = 2131297811;
    public static final int pr_on_loading = 2131297812;
    public static final int pr_qr = 2131297813;
    public static final int predict_again = 2131297814;
    public static final int predict_content = 2131297815;
    public static final int predict_detail_rel = 2131297816;
    public static final int predict_detail_title = 2131297817;
    public static final int predict_detail_tv = 2131297818;
    public static final int predict_detial_title = 2131297819;
    public static final int predict_include = 2131297820;
    public static final int predict_lin = 2131297821;
    public static final int predict_status = 2131297822;
    public static final int predict_sub_title = 2131297823;
    public static final int predict_title = 2131297824;
    public static final int predict_total_fee = 2131297825;
    /**
     * preview_layout gets 2131297826 from the static block, between predict_total_fee (2131297825)
     * and primary_account_view (2131297827).
     */
    public static final int preview_layout;
    public static final int primary_account_view = 2131297827;
    public static final int primary_error_empty_view = 2131297828;
    public static final int primary_lin = 2131297829;
    /**
     * The static block assigns pro_publish_process 2131297830, between primary_lin (2131297829)
     * and process_debug (2131297831). "pro_" sorts before "proc" because an underscore is lower
     * than c.
     */
    public static final int pro_publish_process;
    public static final int process_debug = 2131297831;
    public static final int product_feature_tv = 2131297832;
    public static final int product_tips_tv = 2131297833;
    public static final int profit_icon_iv = 2131297834;
    public static final int profit_info_iv = 2131297835;
    public static final int profit_info_tv = 2131297836;
    public static final int profit_next_btn = 2131297837;
    public static final int profit_next_btn_cover = 2131297838;
    public static final int profit_record_item = 2131297839;
    public static final int profit_rel = 2131297840;
    public static final int profit_sub_titls = 2131297841;
    public static final int profit_title = 2131297842;
    public static final int profit_title_img = 2131297843;
    public static final int profit_title_tv = 2131297844;
    public static final int progress = 2131297845;
    public static final int progress_bar = 2131297846;
    public static final int progress_circular = 2131297847;
    public static final int progress_horizontal = 2131297848;
    public static final int progressbar = 2131297849;
    public static final int protocal_check = 2131297850;
    public static final int protocal_layout = 2131297851;
    public static final int protocal_one = 2131297852;
    public static final int protocal_two = 2131297853;
    public static final int protocol_check = 2131297854;
    public static final int protocol_content = 2131297855;
    public static final int protocol_lin = 2131297856;
    public static final int protocol_text = 2131297857;
    public static final int protocols_of_tips = 2131297858;
    public static final int provider_icon = 2131297859;
    public static final int psdk_avatar_default = 2131297860;
    public static final int psdk_change_left_tv = 2131297861;
    public static final int psdk_change_middle_line = 2131297862;
    public static final int psdk_change_middle_tv = 2131297863;
    public static final int psdk_change_right_line = 2131297864;
    public static final int psdk_change_right_tv = 2131297865;
    public static final int psdk_click_upload_tv = 2131297866;
    public static final int psdk_common_title_include = 2131297867;
    public static final int psdk_container = 2131297868;
    public static final int psdk_et_nickname = 2131297869;
    public static final int psdk_et_phone_num = 2131297870;
    public static final int psdk_et_realname = 2131297871;
    public static final int psdk_et_self_intro = 2131297872;
    public static final int psdk_et_tail_identity_card = 2131297873;
    public static final int psdk_fm = 2131297874;
    public static final int psdk_forbid_btn = 2131297875;
    public static final int psdk_forbid_tv = 2131297876;
    public static final int psdk_forbidden_layout = 2131297877;
    public static final int psdk_frame_view = 2131297878;
    public static final int psdk_half_from_qq_ll = 2131297879;
    public static final int psdk_half_info_avatar = 2131297880;
    public static final int psdk_half_info_back = 2131297881;
    public static final int psdk_half_info_better = 2131297882;
    public static final int psdk_half_info_close = 2131297883;
    public static final int psdk_half_info_confirm = 2131297884;
    public static final int psdk_half_info_content = 2131297885;
    public static final int psdk_half_info_datepicker = 2131297886;
    public static final int psdk_half_info_edit_count = 2131297887;
    public static final int psdk_half_info_edit_delete = 2131297888;
    public static final int psdk_half_info_edit_layout = 2131297889;
    public static final int psdk_half_info_edit_name = 2131297890;
    public static final int psdk_half_info_gender_group = 2131297891;
    public static final int psdk_half_info_images_left = 2131297892;
    public static final int psdk_half_info_images_right = 2131297893;
    public static final int psdk_half_info_nickanme = 2131297894;
    public static final int psdk_half_info_nickname_already_used = 2131297895;
    public static final int psdk_half_info_other = 2131297896;
    public static final int psdk_half_info_other2 = 2131297897;
    public static final int psdk_half_info_save = 2131297898;
    public static final int psdk_half_info_text_default = 2131297899;
    public static final int psdk_half_info_title = 2131297900;
    public static final int psdk_half_info_title_layout = 2131297901;
    public static final int psdk_half_qq = 2131297902;
    public static final int psdk_half_wx = 2131297903;
    public static final int psdk_ic_bottom = 2131297904;
    public static final int psdk_identity_clear = 2131297905;
    public static final int psdk_info_from_wx_ll = 2131297906;
    public static final int psdk_inspect_verify_layout = 2131297907;
    public static final int psdk_iv_cancel = 2131297908;
    public static final int psdk_iv_full_pic = 2131297909;
    public static final int psdk_iv_identity_pic = 2131297910;
    public static final int psdk_iv_nickname_clear = 2131297911;
    public static final int psdk_iv_real_name_clear = 2131297912;
    public static final int psdk_iv_tail_real_name_clear = 2131297913;
    public static final int psdk_iv_vip_guide = 2131297914;
    public static final int psdk_lite_avatar_iv = 2131297915;
    public static final int psdk_lite_empty_view = 2131297916;
    public static final int psdk_ll_avatar_real = 2131297917;
    public static final int psdk_ll_change = 2131297918;
    public static final int psdk_ll_full_pic = 2131297919;
    public static final int psdk_ll_identity_layout = 2131297920;
    public static final int psdk_ll_identity_tail_layout = 2131297921;
    public static final int psdk_ll_nick_rec = 2131297922;
    public static final int psdk_ll_top_guide = 2131297923;
    public static final int psdk_mobile_verify_layout = 2131297924;
    public static final int psdk_nick_rec = 2131297925;
    public static final int psdk_normal_verify_layout = 2131297926;
    public static final int psdk_on_key_verify = 2131297927;
    public static final int psdk_other_login = 2131297928;
    public static final int psdk_pendant_bottom_img = 2131297929;
    public static final int psdk_pendant_list_rv = 2131297930;
    public static final int psdk_pendant_preview_img = 2131297931;
    public static final int psdk_pendent_save_tex = 2131297932;
    public static final int psdk_phone_clear = 2131297933;
    public static final int psdk_pic_change_tv = 2131297934;
    public static final int psdk_protocl_title = 2131297935;
    public static final int psdk_protocl_webview = 2131297936;
    public static final int psdk_rl_change_account = 2131297937;
    public static final int psdk_rl_forbidden = 2131297938;
    public static final int psdk_rl_identity = 2131297939;
    public static final int psdk_rv_forbid = 2131297940;
    public static final int psdk_src_img = 2131297941;
    public static final int psdk_tail_identity_clear = 2131297942;
    public static final int psdk_tail_real_name_tips = 2131297943;
    public static final int psdk_tips = 2131297944;
    public static final int psdk_tips_tv = 2131297945;
    public static final int psdk_top_empty_view = 2131297946;
    public static final int psdk_tv_bottom_tips = 2131297947;
    public static final int psdk_tv_change_accout = 2131297948;
    public static final int psdk_tv_identity_id = 2131297949;
    public static final int psdk_tv_identity_tips = 2131297950;
    public static final int psdk_tv_next = 2131297951;
    public static final int psdk_tv_nickname_num_tips = 2131297952;
    public static final int psdk_tv_protocol = 2131297953;
    public static final int psdk_tv_real_name_tips = 2131297954;
    public static final int psdk_tv_realname = 2131297955;
    public static final int psdk_tv_secure_phonenum = 2131297956;
    public static final int psdk_tv_self_intro_num_tips = 2131297957;
    public static final int psdk_tv_submit_check = 2131297958;
    public static final int psdk_tv_tail_identity_tips = 2131297959;
    public static final int psdk_tv_tail_real_name = 2131297960;
    public static final int psdk_tv_tail_submit = 2131297961;
    public static final int psdk_tv_tail_top_tips = 2131297962;
    public static final int psdk_tv_tips = 2131297963;
    public static final int psdk_tv_title = 2131297964;
    public static final int psdk_view_trans = 2131297965;
    public static final int psdk_youth_pic_tips = 2131297966;
    public static final int ptr_classic_header_rotate_view = 2131297967;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297968;
    public static final int ptr_classic_header_rotate_view_header_text = 2131297969;
    public static final int ptr_classic_header_rotate_view_header_title = 2131297970;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131297971;
    /**
     * ptr_contact (2131297972) and ptr_frame (2131297973) are blank finals. They are followed by
     * the literals ptr_frame_album (2131297974) and ptr_frame_grid (2131297975).
     */
    public static final int ptr_contact;
    public static final int ptr_frame;
    public static final int ptr_frame_album = 2131297974;
    public static final int ptr_frame_grid = 2131297975;
    /**
     * The five blank finals from ptr_main to ptr_topic take 2131297976 to 2131297980. The literal
     * ptv_other_way resumes at 2131297981.
     */
    public static final int ptr_main;
    public static final int ptr_message;
    public static final int ptr_relation;
    public static final int ptr_scene;
    public static final int ptr_topic;
    public static final int ptv_other_way = 2131297981;
    public static final int pullRefresh_content = 2131297982;
    public static final int pullRefresh_reality_content = 2131297983;
    public static final int pull_to_refresh_footer_loading = 2131297984;
    public static final int pull_to_refresh_head = 2131297985;
    public static final int pull_to_refresh_header_text = 2131297986;
    public static final int pullrefrefh_footer_ProgressBar = 2131297987;
    public static final int pullrefrefh_footer_content = 2131297988;
    public static final int pullrefrefh_footer_hint_TextView = 2131297989;
    public static final int pv_2 = 2131297990;
    public static final int pwd_dialog = 2131297991;
    public static final int pwd_hint1 = 2131297992;
    public static final int pwd_hint2 = 2131297993;
    public static final int pwd_input = 2131297994;
    public static final int pwd_title = 2131297995;
    public static final int qiyi_sdk_phone_common_webview_more_operation_menu = 2131297996;
    public static final int quickly_login_button_of_tips = 2131297997;
    public static final int qy_dialog_btn_layout = 2131297998;
    public static final int qy_dialog_line = 2131297999;
    public static final int qy_dialog_orange_btn = 2131298000;
    public static final int qy_dialog_white_btn = 2131298001;
    public static final int qy_pwd_t1 = 2131298002;
    public static final int qy_pwd_t2 = 2131298003;
    public static final int qy_pwd_t3 = 2131298004;
    public static final int qy_pwd_t4 = 2131298005;
    public static final int qy_pwd_t5 = 2131298006;
    public static final int qy_pwd_t6 = 2131298007;
    public static final int qy_w_bankcardscan_box_view = 2131298008;
    public static final int qy_w_bankcardscan_hint = 2131298009;
    public static final int qy_w_bankcardscan_preview_view = 2131298010;
    public static final int qy_w_bankcardscan_progress_view = 2131298011;
    public static final int qy_w_bankcardscan_real_name = 2131298012;
    public static final int qy_w_bankcardscan_result_editor_container = 2131298013;
    public static final int qy_w_bankcardscan_result_image = 2131298014;
    public static final int qy_w_bankcardscan_result_next = 2131298015;
    public static final int qy_w_bankcardscan_surface_container = 2131298016;
    public static final int qy_w_bottom_dividing_line1 = 2131298017;
    public static final int qy_w_bottom_dividing_line2 = 2131298018;
    public static final int qy_w_bottom_dividing_line3 = 2131298019;
    public static final int qy_w_bottom_dividing_line4 = 2131298020;
    public static final int qy_w_bottom_dividing_line5 = 2131298021;
    public static final int qy_w_bottom_dividing_line6 = 2131298022;
    public static final int qy_w_content_mid = 2131298023;
    public static final int qy_w_line_right = 2131298024;
    public static final int qy_w_loading_rel = 2131298025;
    public static final int qy_w_set_pay_pwd_p1 = 2131298026;
    public static final int qy_w_verify_id_p1 = 2131298027;
    public static final int radial = 2131298028;
    public static final int radio = 2131298029;
    public static final int radioLevel0 = 2131298030;
    public static final int radioLevel1 = 2131298031;
    public static final int radioLevel2 = 2131298032;
    public static final int radioLevel3 = 2131298033;
    public static final int radioLevel4 = 2131298034;
    public static final int radioLevel5 = 2131298035;
    public static final int ratio_16_9 = 2131298036;
    public static final int ratio_3_4 = 2131298037;
    public static final int ratio_4_3 = 2131298038;
    public static final int ratio_9_16 = 2131298039;
    /**
     * rb_album_private, rb_album_public, rb_favorite and rb_feed take 2131298040 to 2131298043.
     * The literals rb_female (2131298044) and rb_male (2131298045) follow.
     */
    public static final int rb_album_private;
    public static final int rb_album_public;
    public static final int rb_favorite;
    public static final int rb_feed;
    public static final int rb_female = 2131298044;
    public static final int rb_male = 2131298045;
    /**
     * rb_private, rb_proto and rb_public take 2131298046 to 2131298048. The literal rb_sceret
     * (2131298049) sits before the block-assigned rb_top (2131298050).
     */
    public static final int rb_private;
    public static final int rb_proto;
    public static final int rb_public;
    public static final int rb_sceret = 2131298049;
    public static final int rb_top;
    public static final int rcv_add_trust = 2131298051;
    public static final int rcv_online_device = 2131298052;
    public static final int rcv_protect_device = 2131298053;
    public static final int react_container = 2131298054;
    public static final int react_test_id = 2131298055;
    /**
     * The static block assigns rec_effects 2131298056, between react_test_id (2131298055) and
     * recharege_tips (2131298057). "rec_" sorts before "rech" because an underscore is lower than
     * h.
     */
    public static final int rec_effects;
    public static final int recharege_tips = 2131298057;
    public static final int recharge_all_button = 2131298058;
    public static final int recharge_bottom = 2131298059;
    public static final int recharge_button = 2131298060;
    public static final int recharge_subtitle = 2131298061;
    public static final int recharge_title = 2131298062;
    public static final int rect = 2131298063;
    public static final int rectangle = 2131298064;
    public static final int recyclerView = 2131298065;
    public static final int registerStrengthLayout = 2131298066;
    /**
     * rel_publish_process gets 2131298067, between registerStrengthLayout (2131298066) and repeat
     * (2131298068).
     */
    public static final int rel_publish_process;
    public static final int repeat = 2131298068;
    public static final int reset_gesture_tv = 2131298069;
    public static final int restart = 2131298070;
    public static final int reverse = 2131298071;
    public static final int revert_tv = 2131298072;
    /**
     * rfv_follow (2131298073) and the eight rg_ names (2131298074 to 2131298081) all come from the
     * static block. They span the numbers between revert_tv (2131298072) and right (2131298082).
     */
    public static final int rfv_follow;
    public static final int rg_emoticon_pages;
    public static final int rg_gender;
    public static final int rg_music_category_pages;
    public static final int rg_music_lists;
    public static final int rg_private;
    public static final int rg_public;
    public static final int rg_share_channel_pages;
    public static final int rg_tab;
    public static final int right = 2131298082;
    public static final int right_bottom = 2131298083;
    public static final int right_bottom_icon = 2131298084;
    public static final int right_bottom_one = 2131298085;
    public static final int right_bottom_two = 2131298086;
    public static final int right_btn = 2131298087;
    public static final int right_button = 2131298088;
    public static final int right_icon = 2131298089;
    public static final int right_img = 2131298090;
    public static final int right_product_description = 2131298091;
    public static final int right_product_icon = 2131298092;
    public static final int right_product_sub_desc = 2131298093;
    public static final int right_product_title = 2131298094;
    public static final int right_side = 2131298095;
    public static final int right_top = 2131298096;
    public static final int right_top_one = 2131298097;
    public static final int right_top_two = 2131298098;
    public static final int rightest_btn = 2131298099;
    public static final int ring = 2131298100;
    public static final int riv_address_background = 2131298101;
    public static final int rl_boy = 2131298102;
    public static final int rl_btl = 2131298103;
    public static final int rl_btm = 2131298104;
    public static final int rl_center_item_one = 2131298105;
    public static final int rl_center_item_two = 2131298106;
    public static final int rl_empty_layout = 2131298107;
    public static final int rl_empty_loading = 2131298108;
    public static final int rl_four = 2131298109;
    public static final int rl_getsms = 2131298110;
    public static final int rl_girl = 2131298111;
    public static final int rl_home_header_bg = 2131298112;
    public static final int rl_importqq = 2131298113;
    public static final int rl_importwx = 2131298114;
    public static final int rl_indicator = 2131298115;
    public static final int rl_inspect = 2131298116;
    public static final int rl_inspecting = 2131298117;
    public static final int rl_inspecting_loading = 2131298118;
    public static final int rl_item = 2131298119;
    public static final int rl_item_arrow = 2131298120;
    public static final int rl_item_root = 2131298121;
    public static final int rl_left = 2131298122;
    public static final int rl_lite_areacode = 2131298123;
    /**
     * The static block gives rl_main 2131298124 and rl_music_bar 2131298126, around the literal
     * rl_modifypwd_emailaddress (2131298125).
     */
    public static final int rl_main;
    public static final int rl_modifypwd_emailaddress = 2131298125;
    public static final int rl_music_bar;
    public static final int rl_nickname = 2131298127;
    public static final int rl_no_network = 2131298128;
    public static final int rl_notice = 2131298129;
    public static final int rl_one = 2131298130;
    /**
     * rl_overlay_preview (2131298131) and rl_play (2131298132) are blank finals, between rl_one
     * (2131298130) and rl_plus_title_bar (2131298133).
     */
    public static final int rl_overlay_preview;
    public static final int rl_play;
    public static final int rl_plus_title_bar = 2131298133;
    public static final int rl_product_2 = 2131298134;
    public static final int rl_product_one = 2131298135;
    public static final int rl_product_one_bottom = 2131298136;
    public static final int rl_product_one_top = 2131298137;
    public static final int rl_product_title = 2131298138;
    public static final int rl_product_title2 = 2131298139;
    public static final int rl_product_two_bottom = 2131298140;
    public static final int rl_product_two_top = 2131298141;
    public static final int rl_qq_import = 2131298142;
    public static final int rl_qr = 2131298143;
    public static final int rl_right = 2131298144;
    public static final int rl_self_intro = 2131298145;
    public static final int rl_split = 2131298146;
    public static final int rl_sticker_top = 2131298147;
    public static final int rl_submit = 2131298148;
    public static final int rl_three = 2131298149;
    public static final int rl_title = 2131298150;
    public static final int rl_top = 2131298151;
    public static final int rl_total_money = 2131298152;
    public static final int rl_two = 2131298153;
    public static final int rl_verify_code = 2131298154;
    public static final int rl_wv = 2131298155;
    public static final int rl_wx_import = 2131298156;
    public static final int rn_frame_file = 2131298157;
    public static final int rn_frame_method = 2131298158;
    public static final int rn_redbox_copy_button = 2131298159;
    public static final int rn_redbox_dismiss_button = 2131298160;
    public static final int rn_redbox_line_separator = 2131298161;
    public static final int rn_redbox_loading_indicator = 2131298162;
    public static final int rn_redbox_reload_button = 2131298163;
    public static final int rn_redbox_report_button = 2131298164;
    public static final int rn_redbox_report_label = 2131298165;

    /**
     * View resource ID constants.
     */
  public static final int rn_redbox_stack = 2131298166;
  public static final int root = 2131298167;
  public static final int root_layout = 2131298168;
  public static final int root_view = 2131298169;
  public static final int rotate_button = 2131298170;
  public static final int round = 2131298171;
  public static final int router_empty_view = 2131298172;
  public static final int router_loading_view = 2131298173;
  public static final int router_title_bar = 2131298174;
  public static final int rv = 2131298175;
  /**
   * rv_album_category, rv_album_cover and rv_album_feed take 2131298176 to 2131298178. The literal
   * rv_album_feeds (2131298179) splits them from the block-assigned rv_album_list (2131298180) and
   * rv_albums (2131298181).
   */
  public static final int rv_album_category;
  public static final int rv_album_cover;
  public static final int rv_album_feed;
  public static final int rv_album_feeds = 2131298179;
  public static final int rv_album_list;
  public static final int rv_albums;
  public static final int rv_assist_message;
  public static final int rv_at_list;
  public static final int rv_bottom_sheet_grid;
  public static final int rv_bottom_sheet_grid_second;
  public static final int rv_city = 2131298186;
  public static final int rv_coin_entrance = 2131298187;
  /**
   * rv_comment_list through rv_emoticon take 2131298188 to 2131298192, after the literals rv_city
   * (2131298186) and rv_coin_entrance (2131298187). The literal rv_filter_list follows at
   * 2131298193.
   */
  public static final int rv_comment_list;
  public static final int rv_draft_list;
  public static final int rv_draft_list_proto;
  public static final int rv_drawer_feeds;
  public static final int rv_emoticon;
  public static final int rv_filter_list = 2131298193;
  /**
   * The six blank finals from rv_find_friends to rv_interaction take 2131298194 through
   * 2131298199. The literal rv_item continues at 2131298200.
   */
  public static final int rv_find_friends;
  public static final int rv_followee_updates;
  public static final int rv_follows_list;
  public static final int rv_gift;
  public static final int rv_grid_container;
  public static final int rv_interaction;
  public static final int rv_item = 2131298200;
  /**
   * rv_list through rv_proto_cuts, eleven names, take 2131298201 to 2131298211. The literal
   * rv_prov closes them at 2131298212.
   */
  public static final int rv_list;
  public static final int rv_location_nearby_sheet_list;
  public static final int rv_media_list;
  public static final int rv_message;
  public static final int rv_music_category_page;
  public static final int rv_music_group;
  public static final int rv_music_list;
  public static final int rv_overlay;
  public static final int rv_poi_result_list;
  public static final int rv_profile_tags;
  public static final int rv_proto_cuts;
  public static final int rv_prov = 2131298212;
  /**
   * rv_rank (2131298213) and rv_record (2131298214) are blank finals. The literal rv_record_list
   * (2131298215) follows, and the blank finals rv_report through rv_search_user_result take
   * 2131298216 to 2131298219.
   */
  public static final int rv_rank;
  public static final int rv_record;
  public static final int rv_record_list = 2131298215;
  public static final int rv_report;
  public static final int rv_scene_list;
  public static final int rv_search_list;
  public static final int rv_search_user_result;
  public static final int rv_sign = 2131298220;
  /**
   * The eleven blank finals from rv_sticker_category to rv_works_in_topic take 2131298221 through
   * 2131298231, after the literal rv_sign (2131298220) and before sapi_webview (2131298232).
   */
  public static final int rv_sticker_category;
  public static final int rv_system_message;
  public static final int rv_thumbnails;
  public static final int rv_topic_list;
  public static final int rv_trans;
  public static final int rv_upload_result;
  public static final int rv_video_grid;
  public static final int rv_videos;
  public static final int rv_withdraw_amount;
  public static final int rv_works_in_scene;
  public static final int rv_works_in_topic;
  public static final int sapi_webview = 2131298232;
  public static final int save = 2131298233;
  public static final int save_image_matrix = 2131298234;
  public static final int save_img = 2131298235;
  public static final int save_img_baseline = 2131298236;
  public static final int save_non_transition_alpha = 2131298237;
  public static final int save_scale_type = 2131298238;
  /**
   * sb_bgm_volume (2131298239), sb_bottom_sheet (2131298240) and sb_origin_voice_volume
   * (2131298242) come from the static block. The literal sb_filter_percent (2131298241) sits among
   * them.
   */
  public static final int sb_bgm_volume;
  public static final int sb_bottom_sheet;
  public static final int sb_filter_percent = 2131298241;
  public static final int sb_origin_voice_volume;
  public static final int scale = 2131298243;
  public static final int scale_down = 2131298244;
  public static final int screen = 2131298245;
  public static final int scroll = 2131298246;
  public static final int scrollIndicatorDown = 2131298247;
  public static final int scrollIndicatorUp = 2131298248;
  public static final int scrollView = 2131298249;
  public static final int scroll_view = 2131298250;
  /**
   * The static block assigns scroll_withdraw 2131298251, between scroll_view (2131298250) and
   * scrollable (2131298252).
   */
  public static final int scroll_withdraw;
  public static final int scrollable = 2131298252;
  public static final int sdl_main = 2131298253;
  public static final int search_badge = 2131298254;
  public static final int search_bar = 2131298255;
  public static final int search_button = 2131298256;
  public static final int search_close_btn = 2131298257;
  public static final int search_edit_frame = 2131298258;
  public static final int search_go_btn = 2131298259;
  public static final int search_mag_icon = 2131298260;
  public static final int search_plate = 2131298261;
  public static final int search_src_text = 2131298262;
  public static final int search_voice_btn = 2131298263;
  public static final int second_line = 2131298264;
  public static final int second_tv = 2131298265;
  public static final int securite_tv = 2131298266;
  public static final int security_deliver_line = 2131298267;
  public static final int security_notice_layout = 2131298268;
  public static final int security_reminding_tv = 2131298269;
  public static final int select = 2131298270;
  public static final int select_dialog_listview = 2131298271;
  public static final int selected = 2131298272;
  public static final int sendSms = 2131298273;
  public static final int separator_line = 2131298274;
  public static final int set_gesture_tip_tv = 2131298275;
  public static final int set_gesture_title_tv = 2131298276;
  public static final int set_password_icon = 2131298277;
  public static final int set_pay_pwd_tip = 2131298278;
  public static final int set_primary_lin = 2131298279;
  public static final int set_pwd_btn = 2131298280;
  /**
   * setting_about_layout (2131298281) and setting_account_layout (2131298282) are blank finals.
   * After the literal setting_cl_flow (2131298283), setting_cl_push (2131298284) and
   * setting_clear_layout (2131298285) also come from the block.
   */
  public static final int setting_about_layout;
  public static final int setting_account_layout;
  public static final int setting_cl_flow = 2131298283;
  public static final int setting_cl_push;
  public static final int setting_clear_layout;
  public static final int setting_content = 2131298286;
  /**
   * The seven blank finals from setting_exit_layout to setting_update_layout take 2131298287
   * through 2131298293. They follow the literal setting_content (2131298286) and come before
   * sex_layout (2131298294).
   */
  public static final int setting_exit_layout;
  public static final int setting_feedback_layout;
  public static final int setting_license_layout;
  public static final int setting_logoff_layout;
  public static final int setting_privacy_layout;
  public static final int setting_score_layout;
  public static final int setting_update_layout;
  public static final int sex_layout = 2131298294;
  public static final int share_debug_cancel = 2131298295;
  public static final int share_debug_confirm = 2131298296;
  public static final int share_debug_des = 2131298297;
  public static final int share_debug_img_url = 2131298298;
  public static final int share_debug_repeal = 2131298299;
  public static final int share_debug_share_type = 2131298300;
  public static final int share_debug_title = 2131298301;
  public static final int share_debug_url = 2131298302;
  public static final int share_img = 2131298303;
  public static final int share_img_baseline = 2131298304;
  public static final int share_type_gif = 2131298305;
  public static final int share_type_img = 2131298306;
  public static final int share_type_text = 2131298307;
  public static final int share_type_video = 2131298308;
  public static final int share_type_webpage = 2131298309;
  public static final int shared_tv = 2131298310;
  public static final int shortcut = 2131298311;
  public static final int showCustom = 2131298312;
  public static final int showHome = 2131298313;
  public static final int showTitle = 2131298314;
  public static final int show_always = 2131298315;
  public static final int show_on_touch = 2131298316;
  public static final int shrink = 2131298317;
  public static final int sign_layout = 2131298318;
  public static final int sign_lottery_got = 2131298319;
  public static final int sign_lottery_got_background = 2131298320;
  public static final int sign_lottery_got_icon = 2131298321;
  public static final int sign_lottery_got_know = 2131298322;
  public static final int sign_lottery_got_name = 2131298323;
  public static final int sign_lottery_main = 2131298324;
  public static final int sign_lottery_open = 2131298325;
  public static final int sign_lottery_open_background = 2131298326;
  public static final int sign_lottery_open_btn = 2131298327;
  public static final int sign_lottery_opening = 2131298328;
  public static final int sign_lottery_opps = 2131298329;
  public static final int sign_lottery_opps_background = 2131298330;
  public static final int sign_lottery_opps_know = 2131298331;
  public static final int sign_lottery_signed = 2131298332;
  public static final int sign_lottery_signed_background = 2131298333;
  public static final int sign_lottery_signed_know = 2131298334;
  /**
   * simple_player_back, simple_player_control and simple_player_cover take 2131298335 to
   * 2131298337. The literal simple_player_music (2131298338) is followed by the blank finals
   * simple_player_music_name (2131298339) and simple_player_surface (2131298340).
   */
  public static final int simple_player_back;
  public static final int simple_player_control;
  public static final int simple_player_cover;
  public static final int simple_player_music = 2131298338;
  public static final int simple_player_music_name;
  public static final int simple_player_surface;
  public static final int single_line = 2131298341;
  public static final int skin_title_bar = 2131298342;
  public static final int slide = 2131298343;
  public static final int smallLabel = 2131298344;
  public static final int small_btn = 2131298345;
  public static final int small_loading_dialog_image = 2131298346;
  public static final int small_loading_dialog_tint = 2131298347;
  public static final int smallicon = 2131298348;
  public static final int sms_dialog = 2131298349;
  public static final int sms_dialog_stub = 2131298350;
  public static final int sms_status_text = 2131298351;
  public static final int snackbar_action = 2131298352;
  public static final int snackbar_text = 2131298353;
  public static final int snap = 2131298354;
  public static final int snapMargins = 2131298355;
  public static final int solid = 2131298356;
  public static final int solid_line = 2131298357;
  public static final int spacer = 2131298358;
  /**
   * The static block gives speed_level_widget 2131298359, between spacer (2131298358) and
   * spinnerScaleMode (2131298360).
   */
  public static final int speed_level_widget;
  public static final int spinnerScaleMode = 2131298360;
  public static final int split_action_bar = 2131298361;
  public static final int splite_line = 2131298362;
  public static final int spread = 2131298363;
  public static final int spread_inside = 2131298364;
  public static final int square = 2131298365;
  public static final int src_atop = 2131298366;
  public static final int src_in = 2131298367;
  public static final int src_over = 2131298368;
  /**
   * The fourteen srl_ blank finals take 2131298369 through 2131298382, all the numbers between
   * src_over (2131298368) and standard (2131298383).
   */
  public static final int srl_album_category;
  public static final int srl_album_group;
  public static final int srl_at;
  public static final int srl_comments;
  public static final int srl_detail;
  public static final int srl_draft_list;
  public static final int srl_draft_list_proto;
  public static final int srl_feed_list;
  public static final int srl_follow;
  public static final int srl_gold_rank;
  public static final int srl_gold_record;
  public static final int srl_music_list;
  public static final int srl_profile_album;
  public static final int srl_profile_video;
  public static final int standard = 2131298383;
  public static final int start = 2131298384;
  public static final int state_tv = 2131298385;
  public static final int status_bar_latest_event_content = 2131298386;
  public static final int status_bar_mask = 2131298387;
  public static final int step1 = 2131298388;
  public static final int step2 = 2131298389;
  public static final int step3 = 2131298390;
  public static final int stepInfoPannel = 2131298391;
  public static final int stepOnePannel = 2131298392;
  public static final int stepThreePannel = 2131298393;
  public static final int stepTwoPannel = 2131298394;
  public static final int step_view = 2131298395;
  /**
   * sticker_delete (2131298396) and sticker_root (2131298397) come from the static block, between
   * step_view (2131298395) and stretch (2131298398).
   */
  public static final int sticker_delete;
  public static final int sticker_root;
  public static final int stretch = 2131298398;
  public static final int strong = 2131298399;
  public static final int submenuarrow = 2131298400;
  public static final int submit_area = 2131298401;
  /**
   * The static block assigns submit_toast 2131298402, between submit_area (2131298401) and
   * suc_icon (2131298403).
   */
  public static final int submit_toast;
  public static final int suc_icon = 2131298403;
  /**
   * sv_cut_music_container (2131298404) and sv_logs (2131298407) are blank finals, around the
   * literals sv_edit_info (2131298405) and sv_home (2131298406).
   */
  public static final int sv_cut_music_container;
  public static final int sv_edit_info = 2131298405;
  public static final int sv_home = 2131298406;
  public static final int sv_logs;
  public static final int sview = 2131298408;
  public static final int swap = 2131298409;
  public static final int sweep = 2131298410;
  public static final int swipe_refresh_widget = 2131298411;
  public static final int tabMode = 2131298412;
  public static final int tabText = 2131298413;
  /**
   * The static block assigns tab_bar_search_result 2131298414. It sorts after tabText (2131298413)
   * because a capital T has a lower character code than an underscore.
   */
  public static final int tab_bar_search_result;
  /**
   * The tag_ names from here to tag_view_type (2131298415 to 2131298428) all have literals. They
   * are constant expressions, so, unlike nearby blank finals such as tab_bar_search_result, they
   * can appear where Java needs a constant, such as a switch case label.
   */
  public static final int tag_active_lottery = 2131298415;
  public static final int tag_item_count = 2131298416;
  public static final int tag_key_player_bubble_hide_alpha_anim = 2131298417;
  public static final int tag_key_player_bubble_hide_anim_listener = 2131298418;
  public static final int tag_key_player_bubble_hide_scale_anim = 2131298419;
  public static final int tag_key_player_bubble_show_alpha_anim = 2131298420;
  public static final int tag_key_player_bubble_show_anim_listener = 2131298421;
  public static final int tag_key_player_bubble_show_scale_anim = 2131298422;
  public static final int tag_position = 2131298423;
  public static final int tag_transition_group = 2131298424;
  public static final int tag_unhandled_key_event_manager = 2131298425;
  public static final int tag_unhandled_key_listeners = 2131298426;
  public static final int tag_view_holder = 2131298427;
  public static final int tag_view_type = 2131298428;
  public static final int take_out_all_tv = 2131298429;
  public static final int take_photo_btn = 2131298430;
  public static final int take_photo_button = 2131298431;
  public static final int take_photo_tv = 2131298432;
  public static final int take_picture_container = 2131298433;
  public static final int task_coin_area = 2131298434;
  public static final int task_daily_area = 2131298435;
  public static final int task_daily_task_title = 2131298436;
  public static final int task_daily_tasks = 2131298437;
  public static final int task_exclusive_area = 2131298438;
  public static final int task_exclusive_task_title = 2131298439;
  public static final int task_exclusive_tasks = 2131298440;
  /**
   * tb_flow (2131298441) and tb_selector, tb_title, tb_title1 and tb_title_at (2131298443 to
   * 2131298446) come from the static block, around the literal tb_profile (2131298442).
   */
  public static final int tb_flow;
  public static final int tb_profile = 2131298442;
  public static final int tb_selector;
  public static final int tb_title;
  public static final int tb_title1;
  public static final int tb_title_at;
  public static final int tex_left_title = 2131298447;
  public static final int text = 2131298448;
  public static final int text2 = 2131298449;
  public static final int textRecordSpeed = 2131298450;
  public static final int textSpacerNoButtons = 2131298451;
  public static final int textSpacerNoTitle = 2131298452;
  public static final int textStart = 2131298453;
  public static final int textView1 = 2131298454;
  /**
   * textView_exit (2131298455) and textView_update (2131298456) follow textView1 (2131298454),
   * because the digit 1 sorts before an underscore.
   */
  public static final int textView_exit;
  public static final int textView_update;
  public static final int text_input_password_toggle = 2131298457;
  /**
   * The static block gives text_layout 2131298458. "text_" sorts after text_input_password_toggle
   * (2131298457) and before textinput_counter (2131298459), since an underscore is lower than i.
   */
  public static final int text_layout;
  public static final int textinput_counter = 2131298459;
  public static final int textinput_error = 2131298460;
  public static final int textinput_helper_text = 2131298461;
  public static final int tg_private = 2131298462;
  public static final int tg_series = 2131298463;
  public static final int thinWorm = 2131298464;
  public static final int third_tv = 2131298465;
  public static final int thirdpartyWebView = 2131298466;
  public static final int time = 2131298467;
  public static final int tip_tag_iv = 2131298468;
  public static final int tip_text = 2131298469;
  public static final int tips_hint = 2131298470;
  public static final int tips_img = 2131298471;
  public static final int tips_loading = 2131298472;
  public static final int title = 2131298473;
  public static final int titleDividerNoCustom = 2131298474;
  public static final int titleLayout = 2131298475;
  public static final int titleView = 2131298476;
  public static final int title_container = 2131298477;
  public static final int title_image = 2131298478;
  public static final int title_img = 2131298479;
  public static final int title_lin = 2131298480;
  public static final int title_mask = 2131298481;
  public static final int title_template = 2131298482;
  public static final int title_text = 2131298483;
  public static final int title_tv = 2131298484;
  public static final int tk_empty_layout = 2131298485;
  /**
   * tl_album_category (2131298486) and tl_sticker_categories (2131298488) are blank finals, around
   * the literal tl_recommendation_tabs (2131298487). tool_bar (2131298489) also comes from the
   * block.
   */
  public static final int tl_album_category;
  public static final int tl_recommendation_tabs = 2131298487;
  public static final int tl_sticker_categories;
  public static final int tool_bar;
  public static final int top = 2131298490;
  public static final int topPanel = 2131298491;
  public static final int top_img = 2131298492;
  public static final int top_tips = 2131298493;
  /**
   * topic_top_indicator (2131298494) and topic_top_vp (2131298495) are assigned in the static
   * block. They follow top_tips (2131298493), because "top_" sorts before "topi".
   */
  public static final int topic_top_indicator;
  public static final int topic_top_vp;
  public static final int touch_outside = 2131298496;
  public static final int trade_title = 2131298497;
  public static final int trade_title_img = 2131298498;
  public static final int trade_title_tv = 2131298499;
  public static final int transition_current_scene = 2131298500;
  public static final int transition_layout_save = 2131298501;
  public static final int transition_position = 2131298502;
  public static final int transition_scene_layoutid_cache = 2131298503;
  public static final int transition_transform = 2131298504;
  public static final int transparent_layout = 2131298505;
  public static final int tvSideBarHint = 2131298506;
  public static final int tv_0 = 2131298507;
  public static final int tv_1 = 2131298508;
  public static final int tv_2 = 2131298509;
  public static final int tv_3 = 2131298510;
  public static final int tv_4 = 2131298511;
  public static final int tv_5 = 2131298512;
  /**
   * tv_abandon through tv_account_title take 2131298513 to 2131298516. These follow tv_5
   * (2131298512), since digits sort before letters.
   */
  public static final int tv_abandon;
  public static final int tv_account_content;
  public static final int tv_account_time;
  public static final int tv_account_title;
  public static final int tv_add = 2131298517;
  public static final int tv_add_music;
  public static final int tv_address;
  public static final int tv_adjust_volume;
  public static final int tv_adjust_volume_title = 2131298521;
  /**
   * The twelve blank finals from tv_album to tv_album_video_description take 2131298522 through
   * 2131298533. The literal tv_album_video_like continues at 2131298534.
   */
  public static final int tv_album;
  public static final int tv_album_author;
  public static final int tv_album_author_name;
  public static final int tv_album_content;
  public static final int tv_album_description;
  public static final int tv_album_empty;
  public static final int tv_album_more;
  public static final int tv_album_name;
  public static final int tv_album_tag;
  public static final int tv_album_title;
  public static final int tv_album_video_count;
  public static final int tv_album_video_description;
  public static final int tv_album_video_like = 2131298534;
  public static final int tv_album_video_play = 2131298535;
  public static final int tv_album_video_title = 2131298536;
  public static final int tv_album_videocount;
  public static final int tv_album_work;
  public static final int tv_amount_num;
  public static final int tv_amount_unit;
  public static final int tv_app_description = 2131298541;
  public static final int tv_app_name = 2131298542;
  public static final int tv_app_version;
  public static final int tv_arrow_common;
  public static final int tv_assist_content;
  public static final int tv_assist_time;
  public static final int tv_assist_title;
  public static final int tv_astro = 2131298548;
  public static final int tv_at;
  public static final int tv_audio_arrow = 2131298550;
  public static final int tv_audio_content;
  public static final int tv_audio_state;
  public static final int tv_audio_title = 2131298553;
  public static final int tv_author_name;
  public static final int tv_authorization_cancel = 2131298555;
  public static final int tv_authorization_name = 2131298556;
  public static final int tv_authorization_ok = 2131298557;
  public static final int tv_authorization_text = 2131298558;
  /**
   * The static block assigns tv_auto_play 2131298559, between tv_authorization_text (2131298558)
   * and tv_avatar_tips (2131298560).
   */
  public static final int tv_auto_play;
  public static final int tv_avatar_tips = 2131298560;
  public static final int tv_back_to_scan = 2131298561;
  public static final int tv_beauty_face;
  public static final int tv_beauty_level_title = 2131298563;
  public static final int tv_bgm_hint;
  public static final int tv_bind_phone = 2131298565;
  public static final int tv_bind_phone_arrow = 2131298566;
  public static final int tv_bind_phone_title = 2131298567;
  public static final int tv_bindmsg = 2131298568;
  public static final int tv_birth = 2131298569;
  public static final int tv_birth_title = 2131298570;
  public static final int tv_birthday = 2131298571;
  public static final int tv_birthday_content;
  public static final int tv_bottom = 2131298573;
  public static final int tv_bottom_activity = 2131298574;
  /**
   * The six blank finals from tv_bottom_area to tv_bsp_title take 2131298575 through 2131298580,
   * between tv_bottom_activity (2131298574) and tv_btn1 (2131298581).
   */
  public static final int tv_bottom_area;
  public static final int tv_bs_item_label;
  public static final int tv_bsp_tab_first;
  public static final int tv_bsp_tab_second;
  public static final int tv_bsp_tab_third;
  public static final int tv_bsp_title;
  public static final int tv_btn1 = 2131298581;
  public static final int tv_btn2 = 2131298582;
  public static final int tv_btn3 = 2131298583;
  public static final int tv_btn4 = 2131298584;
  public static final int tv_cache;
  public static final int tv_cache_state;
  public static final int tv_camera_arrow = 2131298587;
  public static final int tv_camera_content;
  public static final int tv_camera_state;
  public static final int tv_camera_title = 2131298590;
  public static final int tv_cancel;
  public static final int tv_card_title;
  public static final int tv_category;
  public static final int tv_category_name = 2131298594;
  public static final int tv_change = 2131298595;
  public static final int tv_change_accout = 2131298596;
  public static final int tv_chg_login = 2131298597;
  public static final int tv_choose_effect = 2131298598;
  public static final int tv_choose_filter = 2131298599;
  public static final int tv_city = 2131298600;
  public static final int tv_city_title = 2131298601;
  public static final int tv_clear;
  public static final int tv_click2next_hint;
  public static final int tv_clip;
  public static final int tv_close = 2131298605;
  public static final int tv_close_autoplay;
  public static final int tv_close_hint = 2131298607;
  public static final int tv_co_shoot;
  public static final int tv_coin_entrance = 2131298609;
  public static final int tv_coin_number = 2131298610;
  public static final int tv_coin_rule = 2131298611;
  public static final int tv_comment;
  public static final int tv_comment_count;
  public static final int tv_comment_hint;
  public static final int tv_comment_unread_point;
  public static final int tv_confirm = 2131298616;
  public static final int tv_congratulation = 2131298617;
  public static final int tv_consume_coins;
  public static final int tv_contact_empty;
  public static final int tv_contactname_common;
  public static final int tv_contacts = 2131298621;
  public static final int tv_content = 2131298622;
  public static final int tv_content2 = 2131298623;
  public static final int tv_content4 = 2131298624;
  public static final int tv_content5 = 2131298625;
  public static final int tv_content_category;
  public static final int tv_content_desc = 2131298627;
  public static final int tv_content_left = 2131298628;
  public static final int tv_content_right = 2131298629;
  /**
   * The nineteen blank finals from tv_copy to tv_description_count take 2131298630 through
   * 2131298648. They follow tv_content_right (2131298629), and the literal tv_device_lock resumes
   * at 2131298649.
   */
  public static final int tv_copy;
  public static final int tv_count;
  public static final int tv_cover_choose;
  public static final int tv_create_album;
  public static final int tv_create_time;
  public static final int tv_cut_music_label;
  public static final int tv_cut_music_name;
  public static final int tv_cut_music_time;
  public static final int tv_cut_title;
  public static final int tv_debug_info;
  public static final int tv_default;
  public static final int tv_delete;
  public static final int tv_delete_common;
  public static final int tv_delete_label;
  public static final int tv_desc;
  public static final int tv_desc_common;
  public static final int tv_desc_count;
  public static final int tv_description;
  public static final int tv_description_count;
  public static final int tv_device_lock = 2131298649;
  public static final int tv_device_manage = 2131298650;
  public static final int tv_device_name = 2131298651;
  public static final int tv_device_platform = 2131298652;
  public static final int tv_distance;
  public static final int tv_drawer_album_name;
  public static final int tv_drawer_author_name;
  public static final int tv_duration;
  public static final int tv_edit_album_category = 2131298657;
  public static final int tv_edit_album_description = 2131298658;
  public static final int tv_edit_album_name = 2131298659;
  public static final int tv_edit_album_public = 2131298660;
  public static final int tv_edit_filter_hint;
  public static final int tv_edit_info = 2131298662;
  public static final int tv_effect;
  public static final int tv_effect_hint;
  public static final int tv_emailsent_name = 2131298665;
  public static final int tv_emailsent_resend = 2131298666;
  public static final int tv_emailset = 2131298667;
  /**
   * tv_empty through tv_exchange_notice, eight names, take 2131298668 to 2131298675. The literal
   * tv_exchange_title closes the run at 2131298676.
   */
  public static final int tv_empty;
  public static final int tv_empty_album;
  public static final int tv_empty_record;
  public static final int tv_empty_retry;
  public static final int tv_episode_duration;
  public static final int tv_exchange;
  public static final int tv_exchange_current_gold;
  public static final int tv_exchange_notice;
  public static final int tv_exchange_title = 2131298676;
  public static final int tv_exchange_title_cancel;
  public static final int tv_exchange_title_ic = 2131298678;
  public static final int tv_exchange_valid_num;
  public static final int tv_exchange_valid_num_hint1 = 2131298680;
  public static final int tv_exchange_valid_num_hint2 = 2131298681;
  public static final int tv_fans_common;
  public static final int tv_fans_unread_point;
  public static final int tv_feed_count;
  public static final int tv_feedback = 2131298685;
  public static final int tv_ffeed_description = 2131298686;
  public static final int tv_file_id;
  public static final int tv_filter;
  public static final int tv_filter_hint;

    // Static int identifiers for text, view and layout elements. Fields declared here without
    // a value are assigned elsewhere in the class.
    public static final int tv_filter_name = 2131298690;
    public static final int tv_first = 2131298691;
    public static final int tv_float_hint = 2131298692;
    public static final int tv_flow = 2131298693;
    public static final int tv_fname = 2131298694;
    public static final int tv_follow;
    public static final int tv_follow_common;
    public static final int tv_follower_count;
    public static final int tv_following_name;
    public static final int tv_following_recommend_hint = 2131298699;
    public static final int tv_footer;
    public static final int tv_forget_pwd = 2131298701;
    public static final int tv_four = 2131298702;
    public static final int tv_fplay_time = 2131298703;
    public static final int tv_gender = 2131298704;
    public static final int tv_gift_code;
    public static final int tv_gift_empty;
    public static final int tv_gift_expire;
    public static final int tv_gift_name;
    public static final int tv_gold_date;
    public static final int tv_gold_record = 2131298710;
    public static final int tv_guide_hint;
    public static final int tv_h5_title;
    public static final int tv_help = 2131298713;
    public static final int tv_hint;
    public static final int tv_id;
    public static final int tv_info_edit = 2131298716;
    public static final int tv_inspect = 2131298717;
    public static final int tv_inspect_btn1 = 2131298718;
    public static final int tv_inspect_btn2 = 2131298719;
    public static final int tv_inspecting = 2131298720;
    public static final int tv_interaction_content;
    public static final int tv_interaction_push = 2131298722;
    public static final int tv_interaction_time;
    public static final int tv_interaction_title;
    /**
     * This name breaks the sorted order of the names around it, but its literal value 2131298725
     * still lies between tv_interaction_title (2131298724) and tv_introduction (2131298726), so
     * the count is unbroken.
     */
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
    /**
     * tv_logs (2131298762) and tv_lottery_hint (2131298763) come from the static block, between
     * tv_login_out (2131298761) and tv_lottery_notice (2131298764).
     */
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
    public static final int tv_platform = 2131298835;
    public static final int tv_play_count;
    public static final int tv_player_comment;
    public static final int tv_player_comment_count;
    public static final int tv_player_description;
    public static final int tv_player_like_count;
    public static final int tv_player_series;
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
    /**
     * The nine blank finals from tv_rank_hint to tv_record_hint_content take 2131298890 through
     * 2131298898. The literal tv_record_hint_title follows at 2131298899.
     */
    public static final int tv_rank_hint;
    public static final int tv_rank_name;
    public static final int tv_rank_num;
    public static final int tv_rank_total_hint;
    public static final int tv_rank_total_num;
    public static final int tv_reason_common;
    public static final int tv_recommended_followee_name;
    public static final int tv_recommended_talent_reason;
    public static final int tv_record_hint_content;
    public static final int tv_record_hint_title = 2131298899;
    public static final int tv_record_item_left = 2131298900;
    public static final int tv_record_item_right = 2131298901;
    public static final int tv_record_num;
    public static final int tv_record_same;
    public static final int tv_record_status;
    public static final int tv_record_time;
    public static final int tv_record_title;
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
    /**
     * tv_speed_level and tv_speed_level_1 to _5 take 2131298972 through 2131298977.
     * tv_splash_version (2131298978) is also a blank final, before the literal tv_start
     * (2131298979).
     */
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
    /**
     * The eighteen tv_tab_ blank finals take 2131298995 through 2131299012, after the literal
     * tv_tab (2131298994). tv_tag_start (2131299013) follows, before the literal tv_text
     * (2131299014).
     */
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
    /**
     * The six tv_typebar_ blank finals take 2131299035 through 2131299040, between tv_two
     * (2131299034) and tv_uid (2131299041).
     */
    public static final int tv_typebar_aindicator;
    public static final int tv_typebar_album;
    public static final int tv_typebar_like;
    public static final int tv_typebar_lindicator;
    public static final int tv_typebar_video;
    public static final int tv_typebar_vindicator;
    public static final int tv_uid = 2131299041;
    public static final int tv_uninterested;
    public static final int tv_update;
    public static final int tv_update_log;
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
    public static final int tv_wx = 2131299077;
    public static final int tv_wx_bind = 2131299078;
    public static final int tv_wx_name = 2131299079;
    public static final int tv_yesterday_profit = 2131299080;
    public static final int tv_yesterday_profit_content = 2131299081;
    public static final int txt = 2131299082;
    /**
     * The static block assigns txv_player_surface 2131299083, between txt (2131299082) and
     * ultraviewpager (2131299084).
     */
    public static final int txv_player_surface;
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
    /**
     * v_indicator, v_indicator1, v_indicator2, v_item and v_profile_follow take 2131299108 to
     * 2131299112. The plain v_indicator comes before the numbered ones because a shorter prefix
     * sorts first.
     */
    public static final int v_indicator;
    public static final int v_indicator1;
    public static final int v_indicator2;
    public static final int v_item;
    public static final int v_profile_follow;
    public static final int v_sep1 = 2131299113;
    public static final int v_sep2 = 2131299114;
    public static final int v_sep_line;
    public static final int v_seperate = 2131299116;
    public static final int v_sub_area;
    public static final int v_tab_bar_background;
    public static final int v_tab_bar_top_divider;
    public static final int v_tab_picture_indicator;
    public static final int v_tab_video_indicator;
    public static final int v_top = 2131299122;
    public static final int v_transp = 2131299123;
    public static final int v_video_divider;
    public static final int v_video_loading;
    /**
     * vcl_cut_duration (2131299126) and vcl_cut_timeline (2131299127) come from the static block,
     * between v_video_loading (2131299125) and vcode_line1 (2131299128).
     */
    public static final int vcl_cut_duration;
    public static final int vcl_cut_timeline;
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
    /**
     * The seven video_cut_ blank finals take 2131299142 through 2131299148, between video_bar
     * (2131299141) and videolayout (2131299149).
     */
    public static final int video_cut_area;
    public static final int video_cut_back;
    public static final int video_cut_confirm;
    public static final int video_cut_delete;
    public static final int video_cut_duration;
    public static final int video_cut_main;
    public static final int video_cut_speed;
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
    /**
     * volume_progress (2131299163), vp_category (2131299164) and vp_common_player (2131299165) are
     * blank finals. The literal vp_content (2131299166) follows them.
     */
    public static final int volume_progress;
    public static final int vp_category;
    public static final int vp_common_player;
    public static final int vp_content = 2131299166;
    public static final int vp_emoticon;
    public static final int vp_feed_pages = 2131299168;
    public static final int vp_following;
    public static final int vp_home;
    public static final int vp_local_media;
    public static final int vp_lottery_record = 2131299172;
    /**
     * vp_main_fragment through vp_sticker_tabs take 2131299173 to 2131299180, after the literal
     * vp_lottery_record (2131299172). The blank finals continue with vs_guide through
     * vvp_feed_list (2131299181 to 2131299185).
     */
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
    public static final int w_keyb_layout = 2131299186;
    public static final int water_drop = 2131299187;
    public static final int wb_backward = 2131299188;
    public static final int wb_close_separator = 2131299189;
    public static final int wb_close_tv = 2131299190;
    public static final int wb_closed = 2131299191;
    public static final int wb_common = 2131299192;
    public static final int wb_title = 2131299193;
    public static final int weak = 2131299194;
    /**
     * The static block assigns web_view 2131299195, between weak (2131299194) and webview_progress
     * (2131299196).
     */
    public static final int web_view;
    public static final int webview_progress = 2131299196;
    public static final int webview_progressbar_container = 2131299197;
    public static final int webview_toolbar = 2131299198;
    public static final int webview_toolbar_right_view_RL = 2131299199;
    /**
     * The static block gives this 2131299200, between webview_toolbar_right_view_RL (2131299199)
     * and wihte_rel (2131299201). "whe" sorts before "wih" because h is lower than i.
     */
    public static final int wheelSurf_view;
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
     * The last literal in the class. Everything after it is either copied from R.id or assigned in
     * the static block.
     */
    public static final int wrap_content = 2131299214;

	/**
	 * Unlike the literal fields, these copy the value of the R.id member with the same spelling.
	 * They run as field initializers in text order when the class is initialized, which is before
	 * the static block because that block comes later in the text. They are constant expressions
	 * only if the R.id members are, so they can differ from the literal fields in inlining, in
	 * switch labels and in whether reading them initializes the class.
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
	 * The R.id copies follow the same sort order as the rest of the class. focusCrop comes after
	 * the fl_ names because o sorts after l, and the mixed case inside the name does not change
	 * where it goes.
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
	public static final int glide_tag = R.id.glide_tag;
	public static final int glv_camera = R.id.glv_camera;
	public static final int gold_icon_iv = R.id.gold_icon_iv;
	public static final int gold_info_iv = R.id.gold_info_iv;
	public static final int gold_info_tv = R.id.gold_info_tv;
	public static final int gold_sub_titls = R.id.gold_sub_titls;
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
	public static final int home = R.id.home;
	public static final int homeAsUp = R.id.homeAsUp;
	public static final int home_footer = R.id.home_footer;
	public static final int home_title_layout = R.id.home_title_layout;
	public static final int horizontal = R.id.horizontal;
	/**
	 * Each initializer names the R.id member of the same spelling. If that member is renamed or
	 * removed in R.id, this line no longer compiles, while the literal fields above never depend
	 * on R.id.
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
	public static final int invisible = R.id.invisible;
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
	public static final int item_title1 = R.id.item_title1;
	public static final int item_title2 = R.id.item_title2;
	public static final int item_title3 = R.id.item_title3;
	public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	/**
	 * The iv_ names, like the rest of this run, take their numbers from R.id alone. No literal in
	 * this class pins their values.
	 */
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
	public static final int left = R.id.left;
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
	/**
	 * This is the last of the R.id copies. By sort order it comes just before left_top_three,
	 * which is declared near the top of the class with the literal 2131297288.
	 */
	public static final int left_top_one = R.id.left_top_one;

    // Resource ids of the app's views.

    static {
        // The one static initializer assigns every blank final declared above, each exactly once,
        // in the same order as the declarations. Because every right-hand side is a literal, the
        // order of the lines does not change any value. This first one fills the number after UP
        // (2131296270), and abl_profile then takes 2131296272.
        abl_header = 2131296271;
        abl_profile = 2131296272;
        action_bar_select_local = 2131296285;
        album_loading_view = 2131296310;
        appBarLayout = 2131296319;
        bpb_record_progress = 2131296396;
        break_point_view = 2131296397;
        btn_bottom_sheet_cancel = 2131296402;
        btn_cancel = 2131296403;
        btn_close_music = 2131296406;
        btn_draft = 2131296408;
        btn_effect_revert = 2131296409;
        btn_follow = 2131296410;
        btn_music_use_bottom = 2131296411;
        btn_next = 2131296412;
        btn_ok = 2131296413;
        btn_profile_albumadd = 2131296414;
        btn_publish = 2131296415;
        btn_save = 2131296416;
        btn_subscribe_or_edit = 2131296417;
        cache_toast = 2131296430;
        card_gift = 2131296437;
        cb_export_video = 2131296442;
        cb_sync_iqiyi = 2131296444;
        cl_album_category = 2131296465;
        cl_album_empty = 2131296467;
        cl_amount_card = 2131296472;
        cl_bar = 2131296474;
        cl_base = 2131296475;
        cl_click_area = 2131296476;
        cl_co_shoot_tabs = 2131296477;
        cl_comment = 2131296478;
        cl_content = 2131296479;
        cl_drawer = 2131296481;
        cl_empty = 2131296484;
        cl_favorite_empty = 2131296487;
        cl_hidden = 2131296488;
        cl_indicator = 2131296489;
        cl_item = 2131296491;
        cl_main = 2131296493;
        cl_poi = 2131296496;
        cl_proto_record_hint = 2131296498;
        cl_rank_card = 2131296500;
        cl_recommend_album_bg = 2131296502;
        cl_reply = 2131296504;
        cl_report_title = 2131296505;
        cl_search_result_empty = 2131296507;
        cl_single_control = 2131296508;
        cl_sticker_hint = 2131296509;
        cl_toolbar = 2131296512;
        cl_topic_bar = 2131296513;
        co_edit_back = 2131296523;
        co_edit_confirm = 2131296524;
        co_edit_play = 2131296525;
        co_edit_player = 2131296526;
        co_edit_trans = 2131296527;
        co_edit_voice = 2131296530;
        co_record_add = 2131296531;
        co_record_back = 2131296532;
        co_record_bottom_area_multi = 2131296533;
        co_record_confirm = 2131296534;
        co_record_current_time = 2131296535;
        co_record_cut_delete = 2131296537;
        co_record_cut_duration = 2131296538;
        co_record_edit = 2131296540;
        co_record_guide1 = 2131296542;
        co_record_guide1_next = 2131296543;
        co_record_guide2 = 2131296548;
        co_record_guide2_know = 2131296549;
        co_record_play = 2131296553;
        co_record_player = 2131296554;
        co_record_points = 2131296555;
        co_record_progress = 2131296556;
        co_record_time_toast = 2131296557;
        co_record_tip = 2131296558;
        co_record_tip_close = 2131296560;
        co_record_tip_content = 2131296561;
        co_record_tip_guide = 2131296562;
        co_record_tip_last = 2131296563;
        co_record_tip_next = 2131296564;
        co_record_tip_record = 2131296565;
        co_record_total_time = 2131296567;
        co_record_videos = 2131296568;
        collapsing = 2131296571;
        collapsing_content = 2131296572;
        cover_break_point = 2131296607;
        cover_item_box = 2131296608;
        cover_item_image = 2131296609;
        cover_player_view = 2131296610;
        cover_time_view = 2131296611;
        cpb_download = 2131296612;
        csl_audio_state = 2131296619;
        csl_camera_state = 2131296621;
        csl_location_state = 2131296624;
        csl_photo_state = 2131296626;
        custom_indicator = 2131296629;
        cut_btn_play = 2131296630;
        cv_change = 2131296631;
        cv_feed_list = 2131296637;
        cv_info_edit = 2131296641;
        cv_surface = 2131296643;
        cv_toast = 2131296644;
        cv_use_music = 2131296645;
        download_bar = 2131296681;
        drawer_layout = 2131296682;
        edit_cover_cancel = 2131296686;
        edit_cover_confirm = 2131296687;
        edit_covers = 2131296688;
        effect_player_view = 2131296697;
        effect_sticker = 2131296698;
        effect_timeline = 2131296699;
        effect_window = 2131296700;
        et_album_description = 2131296727;
        et_album_name = 2131296728;
        et_comment = 2131296730;
        et_desc = 2131296731;
        et_exchange_num = 2131296732;
        et_nickname = 2131296733;
        et_pizza_id = 2131296737;
        et_search = 2131296739;
        et_signature = 2131296741;
        etv_music_name = 2131296744;
        // The assigned values jump here from etv_music_name (2131296744) to like_title
        // (2131297293), just as the declarations skip from fixed to left_top_three. The numbers in
        // between belong to literals and to the fields copied from R.id.
        like_title = 2131297293;
        like_view = 2131297294;
        ll_cut = 2131297325;
        ll_edit_actions = 2131297330;
        ll_effect = 2131297331;
        ll_filter = 2131297332;
        ll_overlay = 2131297342;
        loading = 2131297360;
        loading_desc = 2131297361;
        loading_view = 2131297365;
        lv_album_loading = 2131297371;
        lv_assist = 2131297372;
        lv_collect = 2131297373;
        lv_common_feeds = 2131297374;
        lv_container = 2131297375;
        lv_count_down = 2131297376;
        lv_dis_connect_loading = 2131297377;
        lv_disc_loading = 2131297378;
        lv_empty = 2131297379;
        lv_follow = 2131297380;
        lv_gift = 2131297381;
        lv_gold_rank = 2131297382;
        lv_gold_record = 2131297383;
        lv_interaction = 2131297384;
        lv_loading = 2131297385;
        lv_message = 2131297386;
        lv_net_err = 2131297387;
        lv_net_err_music = 2131297388;
        lv_net_err_music_all = 2131297389;
        lv_profile_album = 2131297391;
        lv_profile_video = 2131297392;
        lv_recommend = 2131297393;
        lv_system = 2131297394;
        lv_use_scene_downloading = 2131297395;
        lvp_focus = 2131297397;
        main = 2131297398;
        map_view = 2131297401;
        nl_accept_push = 2131297434;
        nl_album_push = 2131297435;
        nl_comment_push = 2131297436;
        nl_mention_push = 2131297437;
        nl_video_push = 2131297438;
        np_notification = 2131297448;
        nsv_empty_state = 2131297449;
        overlay_border = 2131297466;
        overlay_break_point = 2131297467;
        overlay_choose = 2131297468;
        overlay_cover = 2131297469;
        overlay_player_view = 2131297471;
        overlay_subtitle = 2131297472;
        overlay_text = 2131297473;
        overlay_timeline = 2131297474;
        pageIndicatorView = 2131297721;
        pb_loading = 2131297728;
        pb_publish_progress = 2131297730;
        pb_upload = 2131297731;
        player_btn = 2131297783;
        player_view = 2131297784;
        preview_layout = 2131297826;
        pro_publish_process = 2131297830;
        ptr_contact = 2131297972;
        ptr_frame = 2131297973;
        ptr_main = 2131297976;
        ptr_message = 2131297977;
        ptr_relation = 2131297978;
        ptr_scene = 2131297979;
        ptr_topic = 2131297980;
        rb_album_private = 2131298040;
        rb_album_public = 2131298041;
        rb_favorite = 2131298042;
        rb_feed = 2131298043;
        rb_private = 2131298046;
        rb_proto = 2131298047;
        rb_public = 2131298048;
        rb_top = 2131298050;
        rec_effects = 2131298056;
        rel_publish_process = 2131298067;
        rfv_follow = 2131298073;
        rg_emoticon_pages = 2131298074;
        rg_gender = 2131298075;
        rg_music_category_pages = 2131298076;
        rg_music_lists = 2131298077;
        rg_private = 2131298078;
        rg_public = 2131298079;
        rg_share_channel_pages = 2131298080;
        rg_tab = 2131298081;
        rl_main = 2131298124;
        rl_music_bar = 2131298126;
        rl_overlay_preview = 2131298131;
        rl_play = 2131298132;
        rv_album_category = 2131298176;
        rv_album_cover = 2131298177;
        rv_album_feed = 2131298178;
        rv_album_list = 2131298180;
        rv_albums = 2131298181;
        rv_assist_message = 2131298182;
        rv_at_list = 2131298183;
        rv_bottom_sheet_grid = 2131298184;
        rv_bottom_sheet_grid_second = 2131298185;
        rv_comment_list = 2131298188;
        rv_draft_list = 2131298189;
        rv_draft_list_proto = 2131298190;
        rv_drawer_feeds = 2131298191;
        rv_emoticon = 2131298192;
        rv_find_friends = 2131298194;
        rv_followee_updates = 2131298195;
        rv_follows_list = 2131298196;
        rv_gift = 2131298197;
        rv_grid_container = 2131298198;
        rv_interaction = 2131298199;
        rv_list = 2131298201;
        rv_location_nearby_sheet_list = 2131298202;
        rv_media_list = 2131298203;
        rv_message = 2131298204;
        rv_music_category_page = 2131298205;
        rv_music_group = 2131298206;
        rv_music_list = 2131298207;
        rv_overlay = 2131298208;
        rv_poi_result_list = 2131298209;
        rv_profile_tags = 2131298210;
        rv_proto_cuts = 2131298211;
        rv_rank = 2131298213;
        rv_record = 2131298214;
        rv_report = 2131298216;
        rv_scene_list = 2131298217;
        rv_search_list = 2131298218;
        rv_search_user_result = 2131298219;
        rv_sticker_category = 2131298221;
        rv_system_message = 2131298222;
        rv_thumbnails = 2131298223;
        rv_topic_list = 2131298224;
        rv_trans = 2131298225;
        rv_upload_result = 2131298226;
        rv_video_grid = 2131298227;
        rv_videos = 2131298228;
        rv_withdraw_amount = 2131298229;
        rv_works_in_scene = 2131298230;
        rv_works_in_topic = 2131298231;
        sb_bgm_volume = 2131298239;
        sb_bottom_sheet = 2131298240;
        sb_origin_voice_volume = 2131298242;
        scroll_withdraw = 2131298251;
        setting_about_layout = 2131298281;
        setting_account_layout = 2131298282;
        setting_cl_push = 2131298284;
        setting_clear_layout = 2131298285;
        setting_exit_layout = 2131298287;
        setting_feedback_layout = 2131298288;
        setting_license_layout = 2131298289;
        setting_logoff_layout = 2131298290;
        setting_privacy_layout = 2131298291;
        setting_score_layout = 2131298292;
        setting_update_layout = 2131298293;
        simple_player_back = 2131298335;
        simple_player_control = 2131298336;
        simple_player_cover = 2131298337;
        simple_player_music_name = 2131298339;
        simple_player_surface = 2131298340;
        speed_level_widget = 2131298359;
        srl_album_category = 2131298369;
        srl_album_group = 2131298370;
        srl_at = 2131298371;
        srl_comments = 2131298372;
        srl_detail = 2131298373;
        srl_draft_list = 2131298374;
        srl_draft_list_proto = 2131298375;
        srl_feed_list = 2131298376;
        srl_follow = 2131298377;
        srl_gold_rank = 2131298378;
        srl_gold_record = 2131298379;
        srl_music_list = 2131298380;
        srl_profile_album = 2131298381;
        srl_profile_video = 2131298382;
        sticker_delete = 2131298396;
        sticker_root = 2131298397;
        submit_toast = 2131298402;
        sv_cut_music_container = 2131298404;
        sv_logs = 2131298407;
        tab_bar_search_result = 2131298414;
        tb_flow = 2131298441;
        tb_selector = 2131298443;
        tb_title = 2131298444;
        tb_title1 = 2131298445;
        tb_title_at = 2131298446;
        textView_exit = 2131298455;
        textView_update = 2131298456;
        text_layout = 2131298458;
        tl_album_category = 2131298486;
        tl_sticker_categories = 2131298488;
        tool_bar = 2131298489;
        topic_top_indicator = 2131298494;
        topic_top_vp = 2131298495;
        // The tv_ assignments start here with 2131298513. Each one fills a single number the tv_
        // literals skip; for example tv_album at 2131298522 follows the literal
        // tv_adjust_volume_title at 2131298521.
        tv_abandon = 2131298513;
        tv_account_content = 2131298514;
        tv_account_time = 2131298515;
        tv_account_title = 2131298516;
        tv_add_music = 2131298518;
        tv_address = 2131298519;
        tv_adjust_volume = 2131298520;
        tv_album = 2131298522;
        tv_album_author = 2131298523;
        tv_album_author_name = 2131298524;
        tv_album_content = 2131298525;
        tv_album_description = 2131298526;
        tv_album_empty = 2131298527;
        tv_album_more = 2131298528;
        tv_album_name = 2131298529;
        tv_album_tag = 2131298530;
        tv_album_title = 2131298531;
        tv_album_video_count = 2131298532;
        tv_album_video_description = 2131298533;
        tv_album_videocount = 2131298537;
        tv_album_work = 2131298538;
        tv_amount_num = 2131298539;
        tv_amount_unit = 2131298540;
        tv_app_version = 2131298543;
        tv_arrow_common = 2131298544;
        tv_assist_content = 2131298545;
        tv_assist_time = 2131298546;
        tv_assist_title = 2131298547;
        tv_at = 2131298549;
        tv_audio_content = 2131298551;
        tv_audio_state = 2131298552;
        tv_author_name = 2131298554;
        tv_auto_play = 2131298559;
        tv_beauty_face = 2131298562;
        tv_bgm_hint = 2131298564;
        tv_birthday_content = 2131298572;
        tv_bottom_area = 2131298575;
        tv_bs_item_label = 2131298576;
        tv_bsp_tab_first = 2131298577;
        tv_bsp_tab_second = 2131298578;
        tv_bsp_tab_third = 2131298579;
        tv_bsp_title = 2131298580;
        tv_cache = 2131298585;
        tv_cache_state = 2131298586;
        tv_camera_content = 2131298588;
        tv_camera_state = 2131298589;
        tv_cancel = 2131298591;
        tv_card_title = 2131298592;
        tv_category = 2131298593;
        tv_clear = 2131298602;
        tv_click2next_hint = 2131298603;
        tv_clip = 2131298604;
        tv_close_autoplay = 2131298606;
        tv_co_shoot = 2131298608;
        tv_comment = 2131298612;
        tv_comment_count = 2131298613;
        tv_comment_hint = 2131298614;
        tv_comment_unread_point = 2131298615;
        tv_consume_coins = 2131298618;
        tv_contact_empty = 2131298619;
        tv_contactname_common = 2131298620;
        tv_content_category = 2131298626;
        tv_copy = 2131298630;
        tv_count = 2131298631;
        tv_cover_choose = 2131298632;
        tv_create_album = 2131298633;
        tv_create_time = 2131298634;
        tv_cut_music_label = 2131298635;
        tv_cut_music_name = 2131298636;
        tv_cut_music_time = 2131298637;
        tv_cut_title = 2131298638;
        tv_debug_info = 2131298639;
        tv_default = 2131298640;
        tv_delete = 2131298641;
        tv_delete_common = 2131298642;
        tv_delete_label = 2131298643;
        tv_desc = 2131298644;
        tv_desc_common = 2131298645;
        tv_desc_count = 2131298646;
        tv_description = 2131298647;
        tv_description_count = 2131298648;
        tv_distance = 2131298653;
        tv_drawer_album_name = 2131298654;
        tv_drawer_author_name = 2131298655;
        tv_duration = 2131298656;
        tv_edit_filter_hint = 2131298661;
        tv_effect = 2131298663;
        tv_effect_hint = 2131298664;
        tv_empty = 2131298668;
        tv_empty_album = 2131298669;
        tv_empty_record = 2131298670;
        tv_empty_retry = 2131298671;
        tv_episode_duration = 2131298672;
        tv_exchange = 2131298673;
        tv_exchange_current_gold = 2131298674;
        tv_exchange_notice = 2131298675;
        tv_exchange_title_cancel = 2131298677;
        tv_exchange_valid_num = 2131298679;
        tv_fans_common = 2131298682;
        tv_fans_unread_point = 2131298683;
        tv_feed_count = 2131298684;
        tv_file_id = 2131298687;
        tv_filter = 2131298688;
        tv_filter_hint = 2131298689;
        tv_follow = 2131298695;
        tv_follow_common = 2131298696;
        tv_follower_count = 2131298697;
        tv_following_name = 2131298698;
        tv_footer = 2131298700;
        tv_gift_code = 2131298705;
        tv_gift_empty = 2131298706;
        tv_gift_expire = 2131298707;
        tv_gift_name = 2131298708;
        tv_gold_date = 2131298709;
        tv_guide_hint = 2131298711;
        tv_h5_title = 2131298712;
        tv_hint = 2131298714;
        tv_id = 2131298715;
        tv_interaction_content = 2131298721;
        tv_interaction_time = 2131298723;
        tv_interaction_title = 2131298724;
        tv_introduction = 2131298726;
        tv_invalid_hint = 2131298727;
        tv_join_topic = 2131298728;
        tv_like = 2131298738;
        tv_like_empty = 2131298739;
        tv_like_unread_point = 2131298740;
        tv_load_more = 2131298744;
        tv_load_retry_btn = 2131298745;
        tv_load_status = 2131298746;
        tv_loc_detail = 2131298749;
        tv_loc_distance = 2131298750;
        tv_loc_name = 2131298751;
        tv_loc_popularity = 2131298752;
        tv_location = 2131298753;
        tv_location_content = 2131298755;
        tv_location_name = 2131298756;
        tv_location_nearby = 2131298757;
        tv_location_state = 2131298758;
        tv_logs = 2131298762;
        tv_lottery_hint = 2131298763;
        tv_member_exchange = 2131298768;
        tv_mention_unread_point = 2131298769;
        tv_message = 2131298770;
        tv_message_empty = 2131298771;
        tv_message_point = 2131298772;
        tv_modify_pizza_id = 2131298773;
        tv_more = 2131298777;
        tv_more_recommend = 2131298778;
        tv_msg_all_read = 2131298779;
        tv_music = 2131298782;
        tv_music_author_name = 2131298783;
        tv_music_category_name = 2131298784;
        tv_music_group_title = 2131298785;
        tv_music_name = 2131298786;
        tv_nalbum_name = 2131298788;
        tv_name = 2131298789;
        tv_new_album = 2131298791;
        tv_next = 2131298793;
        tv_next_album_name = 2131298794;
        tv_next_preview_label = 2131298795;
        tv_nickname = 2131298796;
        tv_nickname_common = 2131298797;
        tv_nname = 2131298799;
        tv_no = 2131298800;
        tv_no_comment = 2131298801;
        tv_no_poi = 2131298803;
        tv_no_subscribed_album = 2131298804;
        tv_nomore = 2131298805;
        tv_normal_shoot = 2131298806;
        tv_notification_log = 2131298808;
        tv_open_notification = 2131298813;
        tv_origin_voice_hint = 2131298816;
        tv_photo_content = 2131298828;
        tv_photo_state = 2131298829;
        tv_pic_effect = 2131298831;
        tv_piece_of_works = 2131298832;
        tv_pizza_id = 2131298833;
        tv_pizza_id_hint = 2131298834;
        tv_play_count = 2131298836;
        tv_player_comment = 2131298837;
        tv_player_comment_count = 2131298838;
        tv_player_description = 2131298839;
        tv_player_like_count = 2131298840;
        tv_player_series = 2131298841;
        tv_poi_name = 2131298843;
        tv_private = 2131298850;
        tv_production = 2131298865;
        tv_production_count = 2131298866;
        tv_profile_edit = 2131298867;
        tv_profile_label = 2131298868;
        tv_profile_title = 2131298869;
        tv_profile_video_play = 2131298870;
        tv_publish_status = 2131298877;
        tv_push_content = 2131298879;
        tv_rank_hint = 2131298890;
        tv_rank_name = 2131298891;
        tv_rank_num = 2131298892;
        tv_rank_total_hint = 2131298893;
        tv_rank_total_num = 2131298894;
        tv_reason_common = 2131298895;
        tv_recommended_followee_name = 2131298896;
        tv_recommended_talent_reason = 2131298897;
        tv_record_hint_content = 2131298898;
        tv_record_num = 2131298902;
        tv_record_same = 2131298903;
        tv_record_status = 2131298904;
        tv_record_time = 2131298905;
        tv_record_title = 2131298906;
        tv_replied_comment = 2131298908;
        tv_replied_nickname = 2131298909;
        tv_report_reason = 2131298910;
        tv_report_submit = 2131298911;
        tv_retry_comment = 2131298915;
        tv_scene_item_description = 2131298920;
        tv_scene_name = 2131298921;
        tv_search = 2131298922;
        tv_search_or_cancel = 2131298923;
        tv_select_music = 2131298927;
        tv_select_music_label = 2131298928;
        tv_selected_index = 2131298929;
        tv_send = 2131298930;
        tv_session_unread_point = 2131298933;
        tv_setting_agreement = 2131298940;
        tv_setting_build_version = 2131298941;
        tv_setting_phone = 2131298946;
        tv_setting_privacy = 2131298947;
        tv_setting_privacy_setting = 2131298948;
        tv_setting_title = 2131298950;
        tv_share = 2131298955;
        tv_share_to_friend = 2131298957;
        tv_share_to_pyq = 2131298958;
        tv_signature = 2131298964;
        tv_signature_length = 2131298965;
        tv_skip = 2131298969;
        tv_speed_level = 2131298972;
        tv_speed_level_1 = 2131298973;
        tv_speed_level_2 = 2131298974;
        tv_speed_level_3 = 2131298975;
        tv_speed_level_4 = 2131298976;
        tv_speed_level_5 = 2131298977;
        tv_splash_version = 2131298978;
        tv_sticker = 2131298980;
        tv_sticker_label = 2131298982;
        tv_switch_camera = 2131298990;
        tv_system_content = 2131298991;
        tv_system_time = 2131298992;
        tv_system_title = 2131298993;
        tv_tab_advanced = 2131298995;
        tv_tab_aindicator = 2131298996;
        tv_tab_album = 2131298997;
        tv_tab_dynamic = 2131298998;
        tv_tab_follow = 2131298999;
        tv_tab_home = 2131299000;
        tv_tab_monthly = 2131299001;
        tv_tab_picture = 2131299002;
        tv_tab_prime = 2131299003;
        tv_tab_profile = 2131299004;
        tv_tab_recommend = 2131299005;
        tv_tab_subscribe = 2131299006;
        tv_tab_task = 2131299007;
        tv_tab_uindicator = 2131299008;
        tv_tab_user = 2131299009;
        tv_tab_video = 2131299010;
        tv_tab_vindicator = 2131299011;
        tv_tab_weekly = 2131299012;
        tv_tag_start = 2131299013;
        tv_time_effect = 2131299017;
        tv_tip = 2131299018;
        tv_tip_content = 2131299019;
        tv_title = 2131299020;
        tv_title1 = 2131299021;
        tv_toast = 2131299022;
        tv_topic = 2131299023;
        tv_topic_name = 2131299024;
        tv_typebar_aindicator = 2131299035;
        tv_typebar_album = 2131299036;
        tv_typebar_like = 2131299037;
        tv_typebar_lindicator = 2131299038;
        tv_typebar_video = 2131299039;
        tv_typebar_vindicator = 2131299040;
        tv_uninterested = 2131299042;
        tv_update = 2131299043;
        tv_update_log = 2131299044;
        tv_update_version = 2131299046;
        tv_upload_video = 2131299048;
        tv_use_music = 2131299050;
        tv_use_scene = 2131299051;
        tv_use_scene_capture = 2131299052;
        tv_use_scene_download = 2131299053;
        tv_user_name = 2131299055;
        tv_video_count = 2131299060;
        tv_wallet_exchange = 2131299063;
        tv_wallet_num = 2131299065;
        tv_wallet_num_detail = 2131299066;
        tv_withdraw = 2131299069;
        tv_withdraw_iqiyi_wallet_check = 2131299071;
        tv_withdraw_record = 2131299074;
        tv_works_common = 2131299075;
        tv_works_stats = 2131299076;
        txv_player_surface = 2131299083;
        v_bottom = 2131299097;
        v_button = 2131299099;
        v_category_indicator1 = 2131299100;
        v_category_indicator2 = 2131299101;
        v_edit = 2131299106;
        v_indicator = 2131299108;
        v_indicator1 = 2131299109;
        v_indicator2 = 2131299110;
        v_item = 2131299111;
        v_profile_follow = 2131299112;
        v_sep_line = 2131299115;
        v_sub_area = 2131299117;
        v_tab_bar_background = 2131299118;
        v_tab_bar_top_divider = 2131299119;
        v_tab_picture_indicator = 2131299120;
        v_tab_video_indicator = 2131299121;
        v_video_divider = 2131299124;
        v_video_loading = 2131299125;
        vcl_cut_duration = 2131299126;
        vcl_cut_timeline = 2131299127;
        video_cut_area = 2131299142;
        video_cut_back = 2131299143;
        video_cut_confirm = 2131299144;
        video_cut_delete = 2131299145;
        video_cut_duration = 2131299146;
        video_cut_main = 2131299147;
        video_cut_speed = 2131299148;
        volume_progress = 2131299163;
        vp_category = 2131299164;
        vp_common_player = 2131299165;
        vp_emoticon = 2131299167;
        vp_following = 2131299169;
        vp_home = 2131299170;
        vp_local_media = 2131299171;
        vp_main_fragment = 2131299173;
        vp_music_categories = 2131299174;
        vp_profile_list = 2131299175;
        vp_rank = 2131299176;
        vp_record_mode_tabs = 2131299177;
        vp_search_result = 2131299178;
        vp_share_channels = 2131299179;
        vp_sticker_tabs = 2131299180;
        vs_guide = 2131299181;
        vs_loading = 2131299182;
        vs_status = 2131299183;
        vv_video = 2131299184;
        vvp_feed_list = 2131299185;
        web_view = 2131299195;
        // The last assignment, 2131299200. Initialization of the class finishes only after this
        // line, and every blank final now holds the number its place in the sequence requires.
        wheelSurf_view = 2131299200;
    }
}
