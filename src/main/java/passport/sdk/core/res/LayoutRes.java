package passport.sdk.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the passport pages use, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_layout_sapi_webview = R.layout.psdk_layout_sapi_webview;
    public static final int psdk_layout_sapi_webview_money = R.layout.psdk_layout_sapi_webview_money;
    public static final int psdk_load_data_exception = R.layout.psdk_load_data_exception;
    public static final int psdk_load_data_exception_hint = R.layout.psdk_load_data_exception_hint;
}
