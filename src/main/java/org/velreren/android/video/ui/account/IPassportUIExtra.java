/*
 * Declares the optional account-page hooks (self-intro dialogs, main and trusted device handling,
 * phone change, multi-field profile editing) that the UI layer calls through PassportUIExtra.
 * PassportUIExtra implements this interface itself and forwards each call to whatever
 * implementation is stored in its static sImpl, so the interface is both the contract callers use
 * and the one a host supplies.
 */
package org.velreren.android.video.ui.account;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;

import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public interface IPassportUIExtra {

    void setGotoMultiEditInfoLite(boolean isGoto);
    /**
     * Through PassportUIExtra this and showSelfIntroLite read as false when no implementation has
     * been installed.
     */
    boolean showSelfIntro();
    boolean showSelfIntroLite();
    void showSelfIntroDialog(LiteAccountActivity activity);
    void showSelfIntroDialogForPaopao(LiteAccountActivity activity);
    void setMdevice(String areaCode, String deviceType, String deviceName, ICallback<Void> callback);
    void jumpToMainDevicePage(A_BaseUIPageActivity activity, String phoneNumber, String vcode);
    /**
     * Results come back only through the SlideRequestCallback; the method itself returns nothing.
     */
    void changePhone(boolean from2FA, String uid, String oldPhoneNumber, String newPrimaryDeviceIconUrl, SlideRequestCallback impl);
    void jumpToMultiEditInfo(A_BaseUIPageActivity activity);
    /**
     * offlineDevice and deleteDevice share one signature: the calling activity, a result callback,
     * the phone, the device list as a string and the index of the selected entry.
     */
    void offlineDevice(A_BaseUIPageActivity activity, RequestCallback callback, String phone, String userDevices, int currentPosition);
    void deleteDevice(A_BaseUIPageActivity activity, RequestCallback callback, String phone, String userDevices, int currentPosition);
    void setOrChangeMainDevice(String des, RequestCallback callback);
    void jumpToMainDevicePageFromBizUtil(PBActivity from, String phone, String des);
    /**
     * These two switches also read as false through PassportUIExtra when no implementation is
     * installed.
     */
    boolean isOpenEditPwdAndMDevice();
    boolean isOpenEditPhoneAndMDevice();

}
