/*
 * Re-exposes view ids from the account module's R class as int constants with the same names, so
 * passport code can use them through this class. Each field holds exactly the R.id value of its
 * name, so the constants compare equal to R.id values and can be passed to findViewById or
 * compared in click handlers in their place.
 */
package passport.app.base.res;

import org.velreren.android.video.ui.account.R;

/**
 * The id resources the passport pages use, under their resource names (aliases of R.id).
 */
public final class IdRes {
    /**
     * Every name must match an R.id field; if a view id is renamed or removed in the layouts,
     * compilation fails here until the alias is changed to match.
     */
    public static final int btn_add_device = R.id.btn_add_device;
    public static final int img_close = R.id.img_close;
    public static final int ptr_device_list = R.id.ptr_device_list;
    public static final int img_check_status = R.id.img_check_status;
    public static final int rcv_online_device = R.id.rcv_online_device;
    public static final int arrow_userinfo = R.id.arrow_userinfo;
    public static final int bind_phone_layout = R.id.bind_phone_layout;
    public static final int device_line = R.id.device_line;
    public static final int edit_info_layout = R.id.edit_info_layout;
    public static final int et_verify_code = R.id.et_verify_code;
    public static final int info_bind_layout = R.id.info_bind_layout;
    public static final int iv_device_platform = R.id.iv_device_platform;
    public static final int iv_phone_avatar = R.id.iv_phone_avatar;
    public static final int line_email = R.id.line_email;
    public static final int line_wx = R.id.line_wx;
    public static final int ll_device_manage = R.id.ll_device_manage;
    public static final int ll_login_finger_switch = R.id.ll_login_finger_switch;
    public static final int ll_login_finger_text = R.id.ll_login_finger_text;
    public static final int ll_qq = R.id.ll_qq;
    public static final int ll_user_email = R.id.ll_user_email;
    public static final int ll_user_pwd = R.id.ll_user_pwd;
    public static final int ll_wx = R.id.ll_wx;
    public static final int phone_my_setting_exit_login = R.id.phone_my_setting_exit_login;
    public static final int root_layout = R.id.root_layout;
    public static final int tv_bind_phone = R.id.tv_bind_phone;
    public static final int tv_bind_phone_arrow = R.id.tv_bind_phone_arrow;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_delete = R.id.tv_delete;
    public static final int tv_device_name = R.id.tv_device_name;
    public static final int tv_device_platform = R.id.tv_device_platform;
    public static final int tv_emailset = R.id.tv_emailset;
    public static final int tv_phone = R.id.tv_phone;
    /**
     * tv_primarydevice_text2 and tv_primarydevice_text3 alias two distinct R.id fields, so they
     * are different ids, not copies of one view.
     */
    public static final int tv_primarydevice_text2 = R.id.tv_primarydevice_text2;
    public static final int tv_primarydevice_text3 = R.id.tv_primarydevice_text3;
    public static final int tv_qq_bind = R.id.tv_qq_bind;
    public static final int tv_qq_name = R.id.tv_qq_name;
    public static final int tv_resend = R.id.tv_resend;
    public static final int tv_submit = R.id.tv_submit;
    /**
     * tv_submit and tv_submit2 also alias separate R.id fields and never hold the same value.
     */
    public static final int tv_submit2 = R.id.tv_submit2;
    public static final int tv_username = R.id.tv_username;
    public static final int tv_wx_bind = R.id.tv_wx_bind;
    public static final int tv_wx_name = R.id.tv_wx_name;
}
