/*
 * Gives the passport device pages' view ids short names. Each constant holds the int of the R.id
 * field with the same name from the account module's R class, so either one can be passed to
 * findViewById.
 */
package passport.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class PsdkWidgetRes {
    /**
     * Renaming or removing a resource here removes its R.id field and stops this class compiling,
     * so the two names must change together.
     */
    public static final int iv_primary_device_switch = R.id.iv_primary_device_switch;
    public static final int line1 = R.id.line1;
    public static final int line2 = R.id.line2;
    public static final int ll_add_protect_device = R.id.ll_add_protect_device;
    public static final int ll_device_lock = R.id.ll_device_lock;
    public static final int ll_device_overlimit_warn = R.id.ll_device_overlimit_warn;
    public static final int ll_primary_device_switch = R.id.ll_primary_device_switch;
    public static final int ll_set_primary_device = R.id.ll_set_primary_device;
    /**
     * An id finds a view only in a tree inflated from a layout that declares it; elsewhere
     * findViewById returns null.
     */
    public static final int rcv_protect_device = R.id.rcv_protect_device;
    public static final int tv_device_lock = R.id.tv_device_lock;
    public static final int tv_need_open_tips = R.id.tv_need_open_tips;
    public static final int tv_online_device = R.id.tv_online_device;
    public static final int tv_open_device_lock_tip = R.id.tv_open_device_lock_tip;
    public static final int tv_primary_device_detail_text = R.id.tv_primary_device_detail_text;
    public static final int tv_psdk_primary_device_tips = R.id.tv_psdk_primary_device_tips;
    public static final int tv_set_primary_device = R.id.tv_set_primary_device;
    public static final int tv_trust_list_title = R.id.tv_trust_list_title;
}
