/*
 * Names the passport layouts passed to LayoutInflater or setContentView. Each constant is the
 * R.layout int of the same name, and deleting a layout file removes that R field and breaks the
 * build here.
 */
package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    /**
     * psdk_area_code and psdk_lite_areacode are two distinct layouts, each with its own int.
     */
    public static final int psdk_area_code = R.layout.psdk_area_code;
    public static final int psdk_layout_login_loading_dialog = R.layout.psdk_layout_login_loading_dialog;
    public static final int psdk_lite_areacode = R.layout.psdk_lite_areacode;
    public static final int psdk_lite_login_sms_base = R.layout.psdk_lite_login_sms_base;
    public static final int psdk_lite_verify_sms = R.layout.psdk_lite_verify_sms;
    public static final int psdk_logout = R.layout.psdk_logout;
    public static final int psdk_overseas_register = R.layout.psdk_overseas_register;
    public static final int psdk_protocol_common_layout = R.layout.psdk_protocol_common_layout;
    public static final int toast_tips_default = R.layout.toast_tips_default;
    public static final int psdk_pwebview = R.layout.psdk_pwebview;
    public static final int psdk_pwebview_lite = R.layout.psdk_pwebview_lite;
}
