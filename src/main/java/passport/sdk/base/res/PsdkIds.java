package passport.sdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class PsdkIds {
    public static final int iv_close = R.id.iv_close;
    public static final int pr_on_loading = R.id.pr_on_loading;
    public static final int psdk_common_title_include = R.id.psdk_common_title_include;
    public static final int psdk_frame_view = R.id.psdk_frame_view;
    public static final int psdk_lite_empty_view = R.id.psdk_lite_empty_view;
    public static final int tv_title = R.id.tv_title;
}
