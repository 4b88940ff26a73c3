/*
 * Collects the view ids the passport pages look up as int constants, each set from the R.id field
 * of the same name. Deleting an id from every layout breaks the matching line here at compile
 * time. Android gives each id name one value in R.id, so no two constants in this class are equal.
 */
package app.passport.core.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    /**
     * Same value as app.passport.sdk.res.IdRes.datePicker; both read R.id.datePicker, so either
     * finds the same view.
     */
    public static final int datePicker = R.id.datePicker;
    public static final int ll_picker = R.id.ll_picker;
    public static final int phoneTopMyAccountBack = R.id.phoneTopMyAccountBack;
    /**
     * The psdk_ constants from here through psdk_tv_tail_top_tips share no name with the sdk
     * IdRes.
     */
    public static final int psdk_click_upload_tv = R.id.psdk_click_upload_tv;
    public static final int psdk_et_phone_num = R.id.psdk_et_phone_num;
    public static final int psdk_et_realname = R.id.psdk_et_realname;
    public static final int psdk_et_tail_identity_card = R.id.psdk_et_tail_identity_card;
    public static final int psdk_fm = R.id.psdk_fm;
    public static final int psdk_half_info_images_left = R.id.psdk_half_info_images_left;
    public static final int psdk_half_info_images_right = R.id.psdk_half_info_images_right;
    public static final int psdk_identity_clear = R.id.psdk_identity_clear;
    public static final int psdk_iv_full_pic = R.id.psdk_iv_full_pic;
    public static final int psdk_iv_identity_pic = R.id.psdk_iv_identity_pic;
    public static final int psdk_iv_real_name_clear = R.id.psdk_iv_real_name_clear;
    public static final int psdk_ll_full_pic = R.id.psdk_ll_full_pic;
    public static final int psdk_ll_identity_layout = R.id.psdk_ll_identity_layout;
    public static final int psdk_ll_identity_tail_layout = R.id.psdk_ll_identity_tail_layout;
    public static final int psdk_pendant_list_rv = R.id.psdk_pendant_list_rv;
    public static final int psdk_pendent_save_tex = R.id.psdk_pendent_save_tex;
    public static final int psdk_phone_clear = R.id.psdk_phone_clear;
    public static final int psdk_pic_change_tv = R.id.psdk_pic_change_tv;
    public static final int psdk_src_img = R.id.psdk_src_img;
    public static final int psdk_tail_identity_clear = R.id.psdk_tail_identity_clear;
    public static final int psdk_tv_next = R.id.psdk_tv_next;
    public static final int psdk_tv_realname = R.id.psdk_tv_realname;
    public static final int psdk_tv_submit_check = R.id.psdk_tv_submit_check;
    public static final int psdk_tv_tail_identity_tips = R.id.psdk_tv_tail_identity_tips;
    public static final int psdk_tv_tail_real_name = R.id.psdk_tv_tail_real_name;
    public static final int psdk_tv_tail_submit = R.id.psdk_tv_tail_submit;
    public static final int psdk_tv_tail_top_tips = R.id.psdk_tv_tail_top_tips;
    /**
     * root_layout, tv_cancel, tv_city, tv_nickname and tv_sexy_ok are also declared in
     * app.passport.sdk.res.IdRes and hold equal values there.
     */
    public static final int root_layout = R.id.root_layout;
    /**
     * rv_city and rv_prov, like ll_picker and phoneTopMyAccountBack, have no counterpart in the
     * sdk IdRes.
     */
    public static final int rv_city = R.id.rv_city;
    public static final int rv_prov = R.id.rv_prov;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_city = R.id.tv_city;
    public static final int tv_nickname = R.id.tv_nickname;
    public static final int tv_sexy_ok = R.id.tv_sexy_ok;
}
