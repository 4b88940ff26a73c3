package app.psdk.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The drawable resources the pendant list uses, under their resource names (aliases of R.drawable).
 */
public final class DrawableRes {
    public static final int psdk_no_pendant = R.drawable.psdk_no_pendant;
    public static final int psdk_pendant_choose = R.drawable.psdk_pendant_choose;
    public static final int psdk_to_load_pendant = R.drawable.psdk_to_load_pendant;
}
