/*
 * Each constant copies the R.id int of the same name, so code here and code using R.id directly
 * find the same view. Another IdRes class in the passport packages shares this simple name, so the
 * import decides which one is meant.
 */
package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    public static final int container = R.id.container;
    /**
     * R.id.content is the module's own id, not android.R.id.content (the window's content frame);
     * the two are different values.
     */
    public static final int content = R.id.content;
    /**
     * The six blocks are separate ids, and nothing here makes them consecutive. Code must name
     * each one rather than add an offset to the first, and the same holds for vcode_line1 to
     * vcode_line6.
     */
    public static final int enter_pwd_block1 = R.id.enter_pwd_block1;
    public static final int enter_pwd_block2 = R.id.enter_pwd_block2;
    public static final int enter_pwd_block3 = R.id.enter_pwd_block3;
    public static final int enter_pwd_block4 = R.id.enter_pwd_block4;
    public static final int enter_pwd_block5 = R.id.enter_pwd_block5;
    public static final int enter_pwd_block6 = R.id.enter_pwd_block6;
    public static final int enter_pwd_edits = R.id.enter_pwd_edits;
    public static final int et_areacode = R.id.et_areacode;
    public static final int et_phone = R.id.et_phone;
    public static final int indexBar = R.id.indexBar;
    public static final int iv_back = R.id.iv_back;
    /**
     * This reads the same R.id field as PsdkIds.iv_close, so the two constants hold the same
     * value.
     */
    public static final int iv_close = R.id.iv_close;
    public static final int message = R.id.message;
    public static final int phoneTitle = R.id.phoneTitle;
    public static final int phoneTitleLayout = R.id.phoneTitleLayout;
    public static final int phone_custom_toast_img = R.id.phone_custom_toast_img;
    public static final int phone_custom_toast_text = R.id.phone_custom_toast_text;
    public static final int phone_my_account_region_choice = R.id.phone_my_account_region_choice;
    public static final int phone_overseas_register_error_layout = R.id.phone_overseas_register_error_layout;
    public static final int phone_overseas_register_not_network_layout = R.id.phone_overseas_register_not_network_layout;
    public static final int phone_register_area_code = R.id.phone_register_area_code;
    public static final int phone_register_region = R.id.phone_register_region;
    public static final int psdk_container = R.id.psdk_container;
    public static final int psdk_phone_clear = R.id.psdk_phone_clear;
    public static final int psdk_protocl_title = R.id.psdk_protocl_title;
    public static final int psdk_protocl_webview = R.id.psdk_protocl_webview;
    public static final int psdk_tv_bottom_tips = R.id.psdk_tv_bottom_tips;
    public static final int psdk_tv_protocol = R.id.psdk_tv_protocol;
    public static final int rl_lite_areacode = R.id.rl_lite_areacode;
    /**
     * As with every id here, findViewById finds this view only in a tree inflated from a layout
     * that declares it, and returns null elsewhere.
     */
    public static final int rv = R.id.rv;
    public static final int tvSideBarHint = R.id.tvSideBarHint;
    public static final int tv_left = R.id.tv_left;
    public static final int tv_right = R.id.tv_right;
    public static final int tv_sms_phone = R.id.tv_sms_phone;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_verify_code = R.id.tv_verify_code;
    public static final int vcode_line1 = R.id.vcode_line1;
    public static final int vcode_line2 = R.id.vcode_line2;
    public static final int vcode_line3 = R.id.vcode_line3;
    public static final int vcode_line4 = R.id.vcode_line4;
    public static final int vcode_line5 = R.id.vcode_line5;
    public static final int vcode_line6 = R.id.vcode_line6;
    public static final int jssdkWebview = R.id.jssdkWebview;
    public static final int rl_wv = R.id.rl_wv;
}
