package app.psdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the pendant list uses, under their resource names (aliases of R.id).
 */
public final class IdRes {
    public static final int loading_view = R.id.loading_view;
    public static final int psdk_pendant_bottom_img = R.id.psdk_pendant_bottom_img;
    public static final int psdk_pendant_preview_img = R.id.psdk_pendant_preview_img;
}
