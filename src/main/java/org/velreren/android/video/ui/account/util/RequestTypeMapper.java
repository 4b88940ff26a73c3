/*
 * Maps a page action constant to the numeric request type used for that page's flow. The constants
 * name the pages. getRequestType is a plain switch, except for two actions whose result also
 * depends on state read from the RegisterManager singleton.
 */
package org.velreren.android.video.ui.account.util;

import com.iqiyi.passportsdk.register.RegisterManager;

public class RequestTypeMapper {
    public static final int PAGE_ACTION_REGISTER = 1;
    public static final int PAGE_ACTION_BINDPHONE = 2;
    public static final int PAGE_ACTION_VERIFYDEVICE = 3;
    public static final int PAGE_ACTION_SMSLOGIN = 4;
    public static final int PAGE_ACTION_RESMSLOGIN = 5;
    public static final int PAGE_ACTION_PRIMARYDEVICE = 6; /*主设备*/
    public static final int PAGE_ACTION_CHANGEPHONE = 7; /*换绑手机*/
    public static final int PAGE_ACTION_FINDPWD = 8;  /*通过手机重置密码*/
    public static final int PAGE_ACTION_VERIFICATIONPHONE = 9;  /*手机验证*/
    public static final int PAGE_ACTION_VERIFYSECURITY = 10;  /*二次校验登录*/
    /*通过手机号修改手机密码*/
    public static final int PAGE_ACTION_CHANGEPWD = 11;

    /*修改手机，校验老手机*/
    public static final int PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE = 12;

    /**
     * 首次设置指纹
     */
    public static final int PAGE_ACTION_SET_FINGER = 13;

    /**
     * 指纹验证
     */
    public static final int PAGE_ACTION_RE_AUTH_FINGER = 14;

    /**
     * 发送注销申请
     */
    public static final int PAGE_ACTION_SEND_LOGOUT_REQUEST = 15;

    public static final int PAGE_ACTION_UNFREEZE_LOGOUT = 16;

    /**
     * 用户发起注销申请
     */
    public static final int PAGE_ACTION_REQUEST_LOGOUT_PROCESS = 17;

    /**
     * Sits outside the 1 to 17 sequence and shares request type 32 with PAGE_ACTION_SET_FINGER.
     */
    public static final int PAGE_ACTION_REG_FINGER_FOR_PAY = 130;

    public static int getRequestType(int pageAction) {
        // Actions with no case, such as PAGE_ACTION_VERIFYDEVICE (3) or any unknown value, fall to
        // the default and get 3; the initial 24 survives only on the primary-device path. Example:
        // PAGE_ACTION_SMSLOGIN (4) gives 22, and PAGE_ACTION_REG_FINGER_FOR_PAY (130) gives 32.
        int requestType = 24;
        switch (pageAction) {
            case PAGE_ACTION_BINDPHONE: {
                requestType = 3;
                break;
            }
            case PAGE_ACTION_CHANGEPHONE: {
                requestType = 4;
                break;
            }
            case PAGE_ACTION_FINDPWD: {
                requestType = 2;
                break;
            }
            case PAGE_ACTION_CHANGEPWD: {
                requestType = 6;
                break;
            }
            case PAGE_ACTION_PRIMARYDEVICE: {
                // Only the string "1" from getSetMdeviceType selects 25; any other value,
                // including null, keeps the initial 24.
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    requestType = 25;
                }
                break;
            }
            case PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE:
                requestType = 5;
                break;
            case PAGE_ACTION_VERIFYSECURITY:
            case PAGE_ACTION_REGISTER:
            case PAGE_ACTION_SMSLOGIN:
            case PAGE_ACTION_RESMSLOGIN: {
                requestType = 22;
                break;
            }
            case PAGE_ACTION_VERIFICATIONPHONE: {
                // getVerifyPhone is read again for each comparison: 2 gives 28, 3 gives 29, 1 or 5
                // give 24, 4 gives 30, and any other value gives 26.
                if (2 == RegisterManager.getInstance().getVerifyPhone()) {
                    requestType = 28;
                } else if (3 == RegisterManager.getInstance().getVerifyPhone()) {
                    requestType = 29;
                } else if (1 == RegisterManager.getInstance().getVerifyPhone()
                        || 5 == RegisterManager.getInstance().getVerifyPhone()) {
                    requestType = 24;
                } else if (4 == RegisterManager.getInstance().getVerifyPhone()) {
                    requestType = 30;
                } else {
                    requestType = 26;
                }
                break;
            }
            case PAGE_ACTION_SET_FINGER:
            case PAGE_ACTION_REG_FINGER_FOR_PAY:
                requestType = 32;
                break;
            case PAGE_ACTION_RE_AUTH_FINGER:
                requestType = 33;
                break;
            case PAGE_ACTION_SEND_LOGOUT_REQUEST:
                requestType = 34;
                break;
            case PAGE_ACTION_UNFREEZE_LOGOUT:
                requestType = 35;
                break;
            case PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
                requestType = 36;
                break;
            default:
                requestType = 3;
                break;
        }
        return requestType;
    }
}
