/*
 * Integer request codes collected in one place; every value here is distinct, so a callback that
 * switches on a request code can tell these requests apart.
 */
package com.iqiyi.webcontainer.cons;

public class PermissionCons {

    public static final int PERMISSION_RECORD_AUDIO = 4;
    public static final int PERMISSION_RECORD_AUDIO_2_GET_DECIBEL = 55;

    public static final int PERMISSION_CAMERA_REQUEST =128;
    //申请定位的permission的requestcode
    public static final int REQUEST_PERMISSION_CODE_FOR_LOCATION = 129;
    public static final int REQUEST_CODE_FOR_SINGLE_CUNTRACT_ONE = 130;
    //申请读取联系人时的requestcode
    public static final int REQUEST_PERMISSION_CODE_READ_CONTACTS = 131;
    //申请sd卡写权限的requestcode
    public static final int REQUEST_PERMISSION_CODE_WRITE_SD = 132;
    /**
     * The login and scan codes sit far from the 128–132 block, which keeps them apart from the
     * permission codes.
     */
    public static final int LOGIN_REQUEST = 6428;
    public static final int SCAN_REQUEST = 6429;

    public static final int LOTTERY_AUTH_REQUEST = 20180816;

}
