/*
 * Process-wide singleton through which the account UI reaches the optional extra features. Each
 * interface method forwards its arguments unchanged to the static sImpl; when sImpl is null, void
 * methods do nothing and boolean queries return false, so callers need no null checks of their
 * own.
 */
package org.velreren.android.video.ui.account;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;

import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class PassportUIExtra implements IPassportUIExtra {

    /**
     * Public mutable static, read again on every call, so an implementation assigned at any time
     * takes effect on the next call; the singleton itself holds no other state.
     */
    public static IPassportUIExtra sImpl;

    /**
     * Lazy holder idiom: the instance is created when SingletonHolder is first loaded by this
     * call, and JVM class initialisation makes that thread-safe without locking.
     */
    public static PassportUIExtra get() {
        return SingletonHolder.instance;
    }

    private PassportUIExtra() {
    }

    private static class SingletonHolder {
        private static PassportUIExtra instance = new PassportUIExtra();
    }

    @Override
    public void setGotoMultiEditInfoLite(boolean isGoto) {
        // Without an implementation the request is silently dropped.
        if (sImpl != null) {
            sImpl.setGotoMultiEditInfoLite(isGoto);
        }
    }

    @Override
    public void showSelfIntroDialog(LiteAccountActivity activity) {
        if (sImpl != null) {
            sImpl.showSelfIntroDialog(activity);
        }
    }

    @Override
    public void showSelfIntroDialogForPaopao(LiteAccountActivity activity) {
        if (sImpl != null) {
            sImpl.showSelfIntroDialogForPaopao(activity);
        }
    }

    @Override
    public boolean showSelfIntro() {
        // With no implementation the self-intro is reported as not shown.
        if (sImpl != null) {
            return sImpl.showSelfIntro();
        } else {
            return false;
        }
    }

    @Override
    public boolean showSelfIntroLite() {
        if (sImpl != null) {
            return sImpl.showSelfIntroLite();
        } else {
            return false;
        }
    }

    @Override
    public void setMdevice(String areaCode, String deviceType, String deviceName, ICallback<Void> callback) {
        if (sImpl != null) {
            // The callback is passed on as is; with no implementation it is never invoked.
            sImpl.setMdevice(areaCode, deviceType, deviceName, callback);
        }
    }

    @Override
    public void jumpToMainDevicePage(A_BaseUIPageActivity activity, String phoneNumber, String vcode) {
        if (sImpl != null) {
            sImpl.jumpToMainDevicePage(activity, phoneNumber, vcode);
        }
    }

    @Override
    public void changePhone(boolean from2FA, String uid, String oldPhoneNumber, String newPrimaryDeviceIconUrl, SlideRequestCallback impl) {
        // Without an implementation the SlideRequestCallback never receives a result.
        if (sImpl != null) {
            sImpl.changePhone(from2FA, uid, oldPhoneNumber, newPrimaryDeviceIconUrl, impl);
        }
    }

    @Override
    public void jumpToMultiEditInfo(A_BaseUIPageActivity activity) {
        if (sImpl != null) {
            sImpl.jumpToMultiEditInfo(activity);
        }
    }

    @Override
    public void offlineDevice(A_BaseUIPageActivity activity, RequestCallback callback, String phone, String userDevices, int currentPosition) {
        // The device list and selected index pass through untouched; interpreting them is left to
        // sImpl.
        if (sImpl != null) {
            sImpl.offlineDevice(activity, callback, phone, userDevices, currentPosition);
        }
    }

    @Override
    public void deleteDevice(A_BaseUIPageActivity activity, RequestCallback callback, String phone, String userDevices, int currentPosition) {
        // Like offlineDevice, a missing implementation means the callback is never called.
        if (sImpl != null) {
            sImpl.deleteDevice(activity, callback, phone, userDevices, currentPosition);
        }
    }

    @Override
    public void setOrChangeMainDevice(String des, RequestCallback callback) {
        if (sImpl != null) {
            sImpl.setOrChangeMainDevice(des, callback);
        }
    }

    @Override
    public void jumpToMainDevicePageFromBizUtil(PBActivity activity, String phone, String des) {
        if (sImpl != null) {
            sImpl.jumpToMainDevicePageFromBizUtil(activity, phone, des);
        }
    }

    @Override
    public boolean isOpenEditPwdAndMDevice() {
        // Defaults to false, so the feature reads as off until an implementation is installed.
        if (sImpl != null) {
            return sImpl.isOpenEditPwdAndMDevice();
        } else {
            return false;
        }
    }

    @Override
    public boolean isOpenEditPhoneAndMDevice() {
        // Same false default as isOpenEditPwdAndMDevice.
        if (sImpl != null) {
            return sImpl.isOpenEditPhoneAndMDevice();
        } else {
            return false;
        }
    }
}
