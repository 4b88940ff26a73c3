/*
 * Collects the view ids used by the passport pages as int constants, each set from the R.id field
 * of the same name, so constants with different names never collide. The set differs from
 * app.passport.core.res.IdRes and overlaps it only in datePicker, root_layout, tv_cancel, tv_city,
 * tv_nickname and tv_sexy_ok. Both classes hold equal values for those six.
 */
package app.passport.sdk.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    public static final int avatar_layout = R.id.avatar_layout;
    public static final int birth_layout = R.id.birth_layout;
    /**
     * boy and boy_choice are separate ids, as are girl and girl_choice and rl_boy and rl_girl, so
     * a lookup must use the one its layout declares.
     */
    public static final int boy = R.id.boy;
    public static final int boy_choice = R.id.boy_choice;
    public static final int city_layout = R.id.city_layout;
    public static final int datePicker = R.id.datePicker;
    /**
     * datePicker_holder is a separate id from datePicker, which is the one shared with the core
     * IdRes.
     */
    public static final int datePicker_holder = R.id.datePicker_holder;
    public static final int et_sign = R.id.et_sign;
    public static final int girl = R.id.girl;
    public static final int girl_choice = R.id.girl_choice;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int line_avatar = R.id.line_avatar;
    public static final int line_birthday = R.id.line_birthday;
    public static final int line_city = R.id.line_city;
    public static final int line_gender = R.id.line_gender;
    public static final int line_nickname = R.id.line_nickname;
    public static final int line_sign = R.id.line_sign;
    public static final int nickname_layout = R.id.nickname_layout;
    public static final int phoneEmptyLayout = R.id.phoneEmptyLayout;
    public static final int phoneTitleLayout = R.id.phoneTitleLayout;
    public static final int psdk_avatar_default = R.id.psdk_avatar_default;
    public static final int psdk_et_nickname = R.id.psdk_et_nickname;
    public static final int psdk_et_self_intro = R.id.psdk_et_self_intro;
    public static final int psdk_half_from_qq_ll = R.id.psdk_half_from_qq_ll;
    public static final int psdk_info_from_wx_ll = R.id.psdk_info_from_wx_ll;
    public static final int psdk_iv_nickname_clear = R.id.psdk_iv_nickname_clear;
    public static final int psdk_iv_vip_guide = R.id.psdk_iv_vip_guide;
    public static final int psdk_ll_avatar_real = R.id.psdk_ll_avatar_real;
    public static final int psdk_ll_nick_rec = R.id.psdk_ll_nick_rec;
    public static final int psdk_ll_top_guide = R.id.psdk_ll_top_guide;
    public static final int psdk_nick_rec = R.id.psdk_nick_rec;
    public static final int psdk_top_empty_view = R.id.psdk_top_empty_view;
    public static final int psdk_tv_nickname_num_tips = R.id.psdk_tv_nickname_num_tips;
    public static final int psdk_tv_self_intro_num_tips = R.id.psdk_tv_self_intro_num_tips;
    public static final int psdk_tv_tips = R.id.psdk_tv_tips;
    public static final int rl_boy = R.id.rl_boy;
    public static final int rl_girl = R.id.rl_girl;
    public static final int rl_importqq = R.id.rl_importqq;
    public static final int rl_importwx = R.id.rl_importwx;
    public static final int rl_nickname = R.id.rl_nickname;
    public static final int rl_self_intro = R.id.rl_self_intro;
    /**
     * Equals core IdRes.root_layout; findViewById with it returns the first matching view in the
     * tree it searches.
     */
    public static final int root_layout = R.id.root_layout;
    public static final int sex_layout = R.id.sex_layout;
    public static final int sign_layout = R.id.sign_layout;
    public static final int sv_edit_info = R.id.sv_edit_info;
    public static final int tv_astro = R.id.tv_astro;
    public static final int tv_birth = R.id.tv_birth;
    /**
     * tv_cancel, tv_city, tv_nickname and tv_sexy_ok here equal the core IdRes constants of the
     * same names.
     */
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_city = R.id.tv_city;
    /**
     * tv_nickname, psdk_et_nickname and nickname_layout are three distinct ids.
     */
    public static final int tv_nickname = R.id.tv_nickname;
    public static final int tv_progress = R.id.tv_progress;
    public static final int tv_progress_bar = R.id.tv_progress_bar;
    public static final int tv_save = R.id.tv_save;
    public static final int tv_sex = R.id.tv_sex;
    public static final int tv_sexy_ok = R.id.tv_sexy_ok;
    public static final int tv_uid = R.id.tv_uid;
}
