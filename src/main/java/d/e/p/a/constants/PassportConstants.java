/*
 * Shared string and int constants for the passport code, with no behavior of their own. They cover
 * analytics event parameters (block, biz, btype and bresult values), server response codes, keys
 * for cached user fields and stored tokens, carrier ids, dialog types, fingerprint error codes and
 * extras keys. Callers compare these values by equality or use them as storage keys, so changing a
 * value changes what gets matched, logged or read back.
 */
package d.e.p.a.constants;

public class PassportConstants {
    public static final String IQIYI_SDK_VERSION = "10.10.5";
    public static final String PASSPORT_SWITCH_URL_INFO = "http://static-s.cdn.example/sdks/";
    public static final String MSG_DEFAULT = "otherError";
    /**
     * Returned when no server code is available, alongside MSG_DEFAULT and PSDK_EXCEPTION_DEFAULT
     * for the message.
     */
    public static final String CODE_DEFAULT = "-1";//psdk内部定义的错误码
    public static final String PSDK_EXCEPTION_DEFAULT = "exception";
    public static final String MSG_A00302 = "A00302";
    public static final String MSG_NEED_CONFIRM = "need_reg_confirm";//是否需要二次确认注册

    /**
     * Event-type strings for analytics; the numbers are kept exactly as given and carry no
     * arithmetic meaning here.
     */
    public static final String T_20_CLICK = "20"; // 事件
    public static final String T_22_SHOW = "22"; // 事件

    // PASSPORT内部统一打点事件参数
    public static final String BLOCK_DEFAULT = "Passport";
    public static final String BIZ_VERIFY = "pverify";
    public static final String BIZ_LOGIN = "plogin";
    /**
     * BIZ_REG carries the same value as BIZ_LOGIN, so any equality check on the biz field treats
     * the two as one.
     */
    public static final String BIZ_REG = "plogin";
    public static final String BTYPE_PWD = "ppwd";
    public static final String BTYPE_SMS = "psms";//短信登录页
    public static final String BTYPE_REG = "preg";//注册
    public static final String BTYPE_EMAIL = "pemail";//邮箱
    public static final String BTYPE_FP_KEYSTORE = "pfg_keystore";
    public static final String BTYPE_FP_FIDO = "pfg_fido";
    public static final String BTYPE_FP_IQIYI = "pfg_iqiyi_keystore";
    public static final String BTYPE_WECHAT = "pwechat";
    public static final String BTYPE_QQ = "pqq";
    public static final String BTYPE_SINA = "psina";
    public static final String BTYPE_FACEBOOK = "pfacebook";
    public static final String BTYPE_GOOGLE = "pgoogle";
    public final static String BTYPE_QR = "pqr"; //扫码登陆
    /**
     * The B-prefixed values below are result codes, not btype values, even though they sit among
     * the btype constants.
     */
    public final static String CODE_H5_COOKIE_SUCCESS = "B0000"; //h5获取cookie成功
    public final static String CODE_H5_COOKIE_FAILED = "B0001"; //h5获取cookie失败
    public final static String CODE_OPEN_UID_FAILED = "B1000"; //获取openuid失败
    public final static String BTYPE_CMCC = "pcmcc"; //cmcc
    public final static String BTYPE_CUCC = "pcucc"; //cucc
    public final static String BTYPE_CTCC = "pctcc"; //ctcc
    public final static String BTYPE_BAIDU = "pbaidu"; //百度
    public final static String BTYPE_XIAOMI = "pxiaomi"; //小米


    /**
     * Outcome values for an analytics event: begin, success, cancel and failed, plus separate
     * verify variants of begin, success and failed.
     */
    public static final String BRESULT_START = "psdk_begin";
    public static final String BRESULT_SUCCESS = "psdk_success";
    public static final String BRESULT_CANCEL = "psdk_cancel";
    public static final String BRESULT_FAILED = "psdk_failed";
    public static final String BRESULT_VERIFY_START = "psdk_verify_begin";
    public static final String BRESULT_VERIFY_SUCCESS = "psdk_verify_success";
    public static final String BRESULT_VERIFY_FAILED = "psdk_verify_failed";


    /**
     * Response codes compared against the code field of server replies; only A00000 is marked as
     * success here.
     */
    public final static String CODE_A00000 = "A00000";// 成功

    public final static String CODE_A00301 = "A00301";

    public final static String CODE_A00005 = "A00005";

    public final static String CODE_A00001 = "A00001";
    public final static String CODE_G00000 = "G00000";
    /**
     * These two codes are four characters long, unlike the six-character P codes around them, so
     * they can never equal one of those.
     */
    public final static String RENEW_MORE_THAN_ONCE = "P999";
    public final static String RENEW_LOGOUT_OR_DFP_IS_NULL = "P998";
    public final static String CODE_P00600 = "P00600";
    public final static String CODE_P00917 = "P00917";
    public final static String CODE_P00108 = "P00108";
    public final static String CODE_P00180 = "P00180";
    public final static String CODE_P00181 = "P00181";
    public final static String CODE_P00182 = "P00182";
    public final static String CODE_P00183 = "P00183";
    public final static String CODE_P00159 = "P00159";
    public final static String CODE_P00601 = "P00601";
    public final static String CODE_P01102 = "P01102";
    public final static String CODE_P01100 = "P01100";
    public final static String CODE_P00920 = "P00920";
    public final static String CODE_P00225 = "P00225";
    public final static String CODE_P00223 = "P00223";
    public final static String CODE_P01120 = "P01120";
    public static final String ACCOUNT_PROTECT_NOTINLIST = "P00908";//账号保护中，设备未添加到通讯录
    public static final String CODE_P00405 = "P00405";

    // PASSPORT用户信息缓存区
    public static final String PHONE_AREA_CODE = "areaCode";
    public static final String AREA_NAME = "areaName";
    public static final String PHONENUM = "phoneNumber";
    /**
     * These two keys are upper case and equal their own constant names, unlike the camel-case keys
     * just above.
     */
    public static final String LAST_REGION_CODE = "LAST_REGION_CODE";
    public static final String LAST_REGION_NAME = "LAST_REGION_NAME";

    public static final String CODE_HIGI_SPORT_VIP ="18";
    /**
     * The four passport_ keys are stored together for H5 authorization: access token, refresh
     * token, save time and expires-in.
     */
    public static final String AUTH_H5_ACCESS_TOKEN = "passport_access_token";//h5授权使用到的缓存字段
    public static final String AUTH_H5_REFRESH_TOKEN = "passport_refresh_token";
    public static final String AUTH_H5_SAVE_TIME = "passport_save_time";
    public static final String AUTH_H5_EXPIRES_IN = "passport_expires_in";
    public static final String TAG_RE_QQ_LOGIN = "TAG_RE_QQ_LOGIN";
    public static final String TAG_RE_WEIXIN_LOGIN = "TAG_RE_WEIXIN_LOGIN";

    public static final String PAGE_ACTION = "page_action_vcode";
    public static final String PSDK_QDSF_HEADER_KEY = "pass-sign";

    /**
     * Carrier ids 1 to 3 follow the same order as BTYPE_CMCC, BTYPE_CUCC and BTYPE_CTCC.
     */
    public final static int OPERATOR_CMCC = 1;
    public final static int OPERATOR_CUCC = 2;
    public final static int OPERATOR_CTCC = 3;

    /**
     * This value is far outside the 1 to 4 range of the DIALOG_TYPE_ constants below.
     */
    public static final int DIALOG_REMOVE_MOBILE_LOGIN = 20001;

    public static final String PSDK_ENCRYPT_STR = "encrypt_str";
    /**
     * This fragment is "&" + PSDK_ENCRYPT_KEY + "=", written out literally, so a change to either
     * constant has to be matched in the other.
     */
    public static final String PSDK_AND_QDSF_EQUAL = "&qd_sf=";
    public static final String PSDK_ENCRYPT_KEY = "qd_sf";

    /**
     * The two ids are 20-digit strings that differ in a single digit; choose between them by
     * constant name and never edit the digits.
     */
    public static final String PSDK_ANDROID_PTID = "02022001010000000000";
    public static final String PSDK_TW_ANDROID_PTID = "02022001010010000000";

    public static final String PSDK_REQUEST_FIELDS = "userinfo";

    public static final int PSDK_OTHER_STUFF_YOUTH = 2;
    public static final int PSDK_OTHER_JUMP_TO_YOUTH_CLOSE = 3;

    public static final String PSDK_FROM_THIRD_VERIFY = "PSDK_FROM_THIRD_VERIFY"; //第三方二次验证的标志

    public static final String PSDK_DEVICE_TYPE_LOGOUT = "BBB001";
    /**
     * The fingerprint error codes run 0 to 4 with no gaps.
     */
    public static final int CODE_FP_PLUGIN_NOT_INSTALLED = 0;
    public static final int CODE_FP_MISS_KEYSTORE = 1;
    public static final int CODE_FP_KEYSTORE_DISABLE = 2;
    public static final int CODE_FP_OTHER_CLIENT_ERROR = 3;
    public static final int CODE_FP_REMOTE_ERROR = 4;

    /**
     * The dialog types run 1 to 4 with no gaps.
     */
    public static final int DIALOG_TYPE_PUSH_LOGOUT = 1;
    public static final int DIALOG_TYPE_MOBILE_LOGIN = 2;
    public static final int DIALOG_TYPE_LOGIN_REWARD_NEW_USER = 3;
    public static final int DIALOG_TYPE_LOGIN_REWARD_OLD_USER = 4;

    public static final String KEY_FINGER_IS_AVAILED_WITH_UID = "KEY_FINGER_IS_AVAILED_WITH_UID";
    public static final String KEY_FINGER_PHONE_NUM = "KEY_FINGER_PHONE_NUM";
    public static final String KEY_FINGER_USER_ID = "KEY_FINGER_USER_ID";
    public static final String KEY_FINGER_ALREADY_REGISTER = "KEY_FINGER_ALREADY_REGISTER";

    public static final String KEY_INSPECT_FLAG = "KEY_INSPECT_FLAG";
    public static final String LOGIN_LAST_BY_MOBILE = "login_last_by_mobile";
    public static final String LOGIN_LAST_BY_PWD = "login_last_by_pwd";
    /**
     * LOGIN_LAST_BY_SMS has the same value as LOGIN_SMS_PAGE_TAG, not the login_last_by_ form the
     * other keys use, so a value stored under one matches the other.
     */
    public static final String LOGIN_LAST_BY_SMS = "LoginBySMSUI";

    public static final String LOGIN_LAST_BY_AUTH = "login_last_by_auth";
    public static final String LOGIN_LAST_BY_WECHAT = "login_last_by_wechat";
    public static final String LOGIN_LAST_BY_SINA = "login_last_by_sina";
    public static final String LOGIN_LAST_BY_QQ = "login_last_by_qq";

    public static final String LOGIN_LAST_BY_FINGER = "login_last_by_finger";

    public static final String LOGIN_SMS_PAGE_TAG = "LoginBySMSUI";

    public static final String FINGER_AUTO_SHOW_DIALOG = "FINGER_AUTO_SHOW_DIALOG";

    public static final String FROM_SECOND_INSPECT = "from_second_inspect";
    public static final String FROM_SECOND_INSPECT_ACTION = "from_second_inspect_action";
    public static final String REQUEST_TYPE = "inspect_request_type";
    public static final String KEY_PROCESS_ID = "process_id";

    public static final String KEY_REAL_NAME = "real_name";
    public static final String KEY_EDIT_INFO_IMPORT_NAME = "KEY_EDIT_INFO_IMPORT_NAME";
    public static final String KEY_EDIT_REAL_INFO_TYPE = "KEY_EDIT_REAL_INFO_TYPE";


    public final static String KEY_YOUTH_JSON_DATA = "youth_json_data";
    public final static String KEY_YOUTH_PAGE_TYPE = "youth_page_type";


    /**
     * The broadcast action string equals the constant's own name.
     */
    public static final String BRORDCAST_ZALVOFEN_LOGIN_SUCCESS = "BRORDCAST_ZALVOFEN_LOGIN_SUCCESS";
}
