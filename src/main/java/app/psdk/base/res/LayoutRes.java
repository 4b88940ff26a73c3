package app.psdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The layout resources the pendant list uses, under their resource names (aliases of R.layout).
 */
public final class LayoutRes {
    public static final int psdk_pendant_item = R.layout.psdk_pendant_item;
}
