/*
 * Binds each view name to one fixed int id, with no methods, state or call order to respect. Each
 * field is a compile-time constant that javac inlines into the classes reading it, so a changed
 * value needs those classes recompiled. All values fall between 2131296309 and 2131299186, a range
 * that holds no number from LayoutIds or StringIds, so an id taken from the wrong class will not
 * match a view id by accident.
 */
package app.res;

/**
 * No two fields share a value. The list is mostly alphabetical, and values mostly rise with it,
 * but not always, so a field's position cannot be used to find or bound a number.
 */
public final class ViewIds {
    public static final int album_button = 2131296309;
    public static final int animation_img = 2131296318;
    public static final int authenticate_title = 2131296329;
    public static final int bannerContainer = 2131296353;
    public static final int bannerDefaultImage = 2131296354;
    public static final int bannerTitle = 2131296355;
    public static final int bannerViewPager = 2131296356;
    public static final int camera_view = 2131296431;
    /**
     * cancel_button and cancel_btn are distinct ids one apart, and cancel_btn (2131296434) is the
     * smaller even though it is listed second, so a view tagged with one is not found through the
     * other.
     */
    public static final int cancel_button = 2131296435;
    public static final int cancel_btn = 2131296434;
    public static final int cartoon_icon = 2131296439;
    public static final int center = 2131296445;
    public static final int center_crop = 2131296448;
    public static final int center_inside = 2131296450;
    public static final int circle = 2131296460;
    public static final int circleIndicator = 2131296461;
    public static final int circle_square = 2131296462;
    public static final int clamp = 2131296518;
    public static final int confirm_button = 2131296582;
    public static final int confirm_result_container = 2131296583;
    public static final int content_area = 2131296592;
    public static final int content_check_pannel = 2131296593;
    public static final int content_checkbox = 2131296594;
    public static final int content_checkbox_title = 2131296595;
    public static final int content_rl = 2131296599;
    public static final int content_tv = 2131296602;
    public static final int crop_container = 2131296614;
    public static final int crop_mask_view = 2131296615;
    public static final int crop_view = 2131296616;
    public static final int crop_view_container = 2131296617;
    public static final int custom = 2131296627;
    public static final int dialog_content = 2131296667;
    public static final int dialog_divider = 2131296668;
    public static final int dialog_title = 2131296671;
    public static final int display_image_view = 2131296675;
    public static final int edt_pwdinput = 2131296696;
    public static final int empty_rl = 2131296705;
    public static final int fit_center = 2131296765;
    public static final int fit_end = 2131296766;
    public static final int fit_image = 2131296767;
    public static final int fit_start = 2131296768;
    public static final int fit_xy = 2131296769;
    /**
     * f_c_circle_loading (2131296750) is smaller than fit_center (2131296765) above it, another
     * spot where value order departs from field order.
     */
    public static final int f_c_circle_loading = 2131296750;
    public static final int free = 2131296827;
    public static final int indicatorInside = 2131296971;
    public static final int lab_footer = 2131297255;
    public static final int lab_footer_circle_loading = 2131297256;
    public static final int leftTextBack = 2131297277;
    public static final int left_button = 2131297281;
    public static final int light_button = 2131297292;
    public static final int loadingtext = 2131297366;
    public static final int mainContainer = 2131297399;
    public static final int mainContainerSub = 2131297400;
    public static final int matrix = 2131297406;
    public static final int mirror = 2131297415;
    public static final int no_title_view = 2131297440;
    public static final int not_show = 2131297443;
    public static final int notice_tv = 2131297444;
    public static final int numIndicator = 2131297450;
    public static final int numIndicatorInside = 2131297451;
    public static final int overlay_view = 2131297475;
    /**
     * The three pullrefrefh_footer_ ids, 2131297987 to 2131297989, form a different group from
     * pullRefresh_content (2131297982) and pullRefresh_reality_content (2131297983) despite the
     * similar names, so each spelling must be matched exactly.
     */
    public static final int pullrefrefh_footer_ProgressBar = 2131297987;
    public static final int pullrefrefh_footer_content = 2131297988;
    public static final int pullrefrefh_footer_hint_TextView = 2131297989;
    public static final int pullRefresh_reality_content = 2131297983;
    /**
     * The p_ ids from here through p_wb_view lie between 2131297480 and 2131297719, all below the
     * pullrefrefh_footer_ values listed before them.
     */
    public static final int p_common_toast_tv = 2131297480;
    public static final int p_dialog_layout = 2131297483;
    public static final int p_security_loading_iv = 2131297490;
    public static final int p_vcode_editors = 2131297493;
    public static final int p_vcode_hint_text = 2131297494;
    public static final int p_vcode_image = 2131297495;
    public static final int p_vcode_refresh = 2131297496;
    public static final int p_vcode_refresh_text = 2131297497;
    public static final int p_view_dialog_content = 2131297498;
    public static final int p_view_dialog_msg = 2131297499;
    public static final int p_view_dialog_msgsub = 2131297500;
    public static final int p_w_id_close_img = 2131297563;
    public static final int p_w_id_edt = 2131297564;
    public static final int p_w_line_left = 2131297579;
    public static final int p_w_name_close_img = 2131297603;
    public static final int p_w_name_edt = 2131297604;
    public static final int p_w_next_btn = 2131297606;
    public static final int p_w_notice_info = 2131297612;
    /**
     * p_w_schedule here (2131297657) shares its name with LayoutIds.p_w_schedule (2131493372), but
     * the two are unrelated numbers. A static import of both would make the plain name ambiguous,
     * so qualify it with the class.
     */
    public static final int p_w_schedule = 2131297657;
    /**
     * p_w_schedule_first, _second and _third are 2131297658, 2131297659 and 2131297660, each one
     * above the id before it, but that spacing is not promised, so each step view is looked up by
     * its own constant.
     */
    public static final int p_w_schedule_first = 2131297658;
    public static final int p_w_schedule_second = 2131297659;
    public static final int p_w_schedule_third = 2131297660;
    public static final int p_w_title_layout = 2131297680;
    public static final int p_wb_backward = 2131297716;
    public static final int p_wb_closed = 2131297717;
    public static final int p_wb_title = 2131297718;
    public static final int p_wb_view = 2131297719;
    /**
     * pay_root_layout (2131297726) and root_layout (2131298168) are separate ids, as are root and
     * root_layout one apart, so similar names never stand in for each other.
     */
    public static final int pay_root_layout = 2131297726;
    public static final int phoneEmptyText = 2131297735;
    public static final int phoneRightImg = 2131297742;
    public static final int phoneRightTxt = 2131297743;
    public static final int phoneTitle = 2131297745;
    public static final int phoneTopBack = 2131297747;
    public static final int phone_custom_toast_img = 2131297752;
    public static final int phone_custom_toast_text = 2131297753;
    public static final int phone_empty_img = 2131297754;
    public static final int phone_pay_title = 2131297769;
    public static final int progressbar = 2131297849;
    public static final int pullRefresh_content = 2131297982;
    public static final int qy_dialog_btn_layout = 2131297998;
    public static final int qy_dialog_line = 2131297999;
    public static final int qy_dialog_orange_btn = 2131298000;
    public static final int qy_dialog_white_btn = 2131298001;
    /**
     * qy_pwd_t1 to qy_pwd_t6 run 2131298002 to 2131298007, so qy_pwd_t1 + 5 equals qy_pwd_t6. Code
     * that walks them by offset depends on that run staying consecutive after any renumbering,
     * whereas listing the six constants does not.
     */
    public static final int qy_pwd_t1 = 2131298002;
    public static final int qy_pwd_t2 = 2131298003;
    public static final int qy_pwd_t3 = 2131298004;
    public static final int qy_pwd_t4 = 2131298005;
    public static final int qy_pwd_t5 = 2131298006;
    public static final int qy_pwd_t6 = 2131298007;
    /**
     * The six qy_w_bottom_dividing_line ids likewise run one apart, 2131298017 to 2131298022, each
     * 15 above the qy_pwd_t id with the same digit, for example 2131298017 against 2131298002.
     */
    public static final int qy_w_bottom_dividing_line1 = 2131298017;
    public static final int qy_w_bottom_dividing_line2 = 2131298018;
    public static final int qy_w_bottom_dividing_line3 = 2131298019;
    public static final int qy_w_bottom_dividing_line4 = 2131298020;
    public static final int qy_w_bottom_dividing_line5 = 2131298021;
    public static final int qy_w_bottom_dividing_line6 = 2131298022;
    public static final int qy_w_content_mid = 2131298023;
    public static final int qy_w_line_right = 2131298024;
    public static final int qy_w_verify_id_p1 = 2131298027;
    public static final int ratio_16_9 = 2131298036;
    public static final int ratio_3_4 = 2131298037;
    public static final int ratio_4_3 = 2131298038;
    public static final int ratio_9_16 = 2131298039;
    public static final int repeat = 2131298068;
    public static final int right_button = 2131298088;
    public static final int root = 2131298167;
    public static final int root_layout = 2131298168;
    public static final int rotate_button = 2131298170;
    public static final int show_always = 2131298315;
    public static final int show_on_touch = 2131298316;
    public static final int splite_line = 2131298362;
    public static final int square = 2131298365;
    public static final int take_photo_button = 2131298431;
    public static final int take_picture_container = 2131298433;
    public static final int textView1 = 2131298454;
    public static final int titleLayout = 2131298475;
    public static final int titleView = 2131298476;
    public static final int title_image = 2131298478;
    public static final int title_tv = 2131298484;
    /**
     * w_keyb_layout, the last field, is also the largest value at 2131299186, which is 702 above
     * title_tv before it.
     */
    public static final int w_keyb_layout = 2131299186;
}
