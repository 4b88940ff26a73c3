package com.iqiyi.pizza;

/**
 * Holds only int constants, one per name, and no behaviour. Each value is a compile-time constant,
 * so the compiler copies the number into every class that reads it. Changing a value here
 * therefore does not reach already-compiled callers until they are rebuilt too.
 */
public final class ViewIds {
    /**
     * Values rise by one per declaration, with names in ASCII order. So uppercase sorts before
     * '_', which sorts before lowercase. For example, pullRefresh_reality_content (2131297983)
     * comes just before pull_to_refresh_footer_loading (2131297984), and
     * pullrefrefh_footer_ProgressBar (2131297987) comes after both. No two names in this file
     * share a value.
     */
    public static final int personal_layout = 2131297733;
    /**
     * phoneEmptyLayout (2131297734) and phone_empty_layout (2131297755) are separate constants
     * with different values. A lookup or comparison using one never matches the other.
     */
    public static final int phoneEmptyLayout = 2131297734;
    public static final int phoneEmptyText = 2131297735;
    public static final int phoneMenuLayout = 2131297736;
    public static final int phoneMyAccountDividerImage = 2131297737;
    public static final int phoneMyAccountEmail = 2131297738;
    public static final int phoneMyAccountEmailLayout = 2131297739;
    /**
     * The name is used exactly as it stands. Renaming it breaks every reference to it by name, but
     * the value stays 2131297740 only if it is left where it sits in the sequence.
     */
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
    /**
     * predict_detail_title (2131297817) and predict_detial_title (2131297819) are distinct
     * constants two apart. A view matched by one is not matched by the other.
     */
    public static final int predict_detail_title = 2131297817;
    public static final int predict_detail_tv = 2131297818;
    public static final int predict_detial_title = 2131297819;
    public static final int predict_include = 2131297820;
    public static final int predict_lin = 2131297821;
    public static final int predict_status = 2131297822;
    public static final int predict_sub_title = 2131297823;
    public static final int predict_title = 2131297824;
    public static final int predict_total_fee = 2131297825;
    public static final int preview_layout;
    public static final int primary_account_view = 2131297827;
    public static final int primary_error_empty_view = 2131297828;
    public static final int primary_lin = 2131297829;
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
    /**
     * protocal_check (2131297850) and protocol_check (2131297854), like the protocal_* and
     * protocol_* groups around them, are separate names with separate values. Swapping one
     * spelling for the other changes which number a caller gets.
     */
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
    public static final int ptr_contact;
    public static final int ptr_frame;
    public static final int ptr_frame_album = 2131297974;
    public static final int ptr_frame_grid = 2131297975;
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
    /**
     * qy_pwd_t1 to qy_pwd_t6 form a contiguous run, 2131298002 to 2131298007. Here qy_pwd_tN
     * equals qy_pwd_t1 + (N - 1), for example t4 = 2131298002 + 3 = 2131298005. Any code that
     * steps through them by adding to the first value needs the run kept together and in order.
     */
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
    /**
     * qy_w_bottom_dividing_line1 to qy_w_bottom_dividing_line6 run from 2131298017 to 2131298022.
     * Line N is line1 + (N - 1), for example line5 = 2131298017 + 4 = 2131298021. The arithmetic
     * holds only while nothing is inserted between them.
     */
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
    /**
     * radioLevel0 to radioLevel5 are contiguous: radioLevelN = 2131298030 + N, so radioLevel3 =
     * 2131298033. Because the suffix starts at 0, the offset equals the digit. Code that computes
     * a level's constant from its index depends on this run staying unbroken.
     */
    public static final int radioLevel0 = 2131298030;
    public static final int radioLevel1 = 2131298031;
    public static final int radioLevel2 = 2131298032;
    public static final int radioLevel3 = 2131298033;
    public static final int radioLevel4 = 2131298034;
    public static final int radioLevel5 = 2131298035;
    /**
     * The four ratio_* names are sorted as text, not by the numbers in them. So ratio_16_9
     * (2131298036) precedes ratio_3_4 (2131298037), and the value order says nothing about the
     * ratios themselves.
     */
    public static final int ratio_16_9 = 2131298036;
    public static final int ratio_3_4 = 2131298037;
    public static final int ratio_4_3 = 2131298038;
    public static final int ratio_9_16 = 2131298039;
    public static final int rb_album_private;
    public static final int rb_album_public;
    public static final int rb_favorite;
    public static final int rb_feed;
    /**
     * rb_female (2131298044) and rb_male (2131298045) are adjacent, and both are plain constants.
     * They are usable as case labels in a switch because their values differ.
     */
    public static final int rb_female = 2131298044;
    public static final int rb_male = 2131298045;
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
    public static final int rel_publish_process;
    public static final int repeat = 2131298068;
    public static final int reset_gesture_tv = 2131298069;
    public static final int restart = 2131298070;
    public static final int reverse = 2131298071;
    public static final int revert_tv = 2131298072;
    public static final int rfv_follow;
    public static final int rg_emoticon_pages;
    public static final int rg_gender;
    public static final int rg_music_category_pages;
    public static final int rg_music_lists;
    public static final int rg_private;
    public static final int rg_public;
    public static final int rg_share_channel_pages;
    public static final int rg_tab;
    /**
     * right, right_bottom, right_btn, right_button and the other right_* entries are all distinct
     * values. Similar names such as right_btn (2131298087) and right_button (2131298088) do not
     * alias one another.
     */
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
    /**
     * rightest_btn sorts after right_top_two because 'e' comes after '_' in ASCII. That is why it
     * gets the next value, 2131298099, rather than sitting among the right_* entries.
     */
    public static final int rightest_btn = 2131298099;
    public static final int ring = 2131298100;
    public static final int riv_address_background = 2131298101;
    /**
     * The rl_* block keeps the same one-per-declaration rise. rl_one is 2131298130, rl_two is
     * 2131298153 and rl_three is 2131298149, so their values follow name order, not the number in
     * the name.
     */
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
    public static final int rl_main;
    public static final int rl_modifypwd_emailaddress = 2131298125;
    public static final int rl_music_bar;
    public static final int rl_nickname = 2131298127;
    public static final int rl_no_network = 2131298128;
    public static final int rl_notice = 2131298129;
    public static final int rl_one = 2131298130;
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
    /**
     * The rn_* constants, 2131298157 to 2131298165, are the last values in this file. A new name
     * sorting after rn_redbox_report_label would take the next number only if appended here in
     * order.
     */
    public static final int rn_frame_file = 2131298157;
    public static final int rn_frame_method = 2131298158;
    public static final int rn_redbox_copy_button = 2131298159;
    public static final int rn_redbox_dismiss_button = 2131298160;
    public static final int rn_redbox_line_separator = 2131298161;
    public static final int rn_redbox_loading_indicator = 2131298162;
    public static final int rn_redbox_reload_button = 2131298163;
    public static final int rn_redbox_report_button = 2131298164;
    public static final int rn_redbox_report_label = 2131298165;
}
