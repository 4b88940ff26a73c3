/*
 * Implements the passport UI extension points by forwarding profile-edit and main-device calls to
 * the passport SDK, and by running the UI that follows each main-device or trusted-device step.
 * Most methods just delegate. The two device-removal methods wrap the caller's RequestCallback: on
 * success they finish the flow here (loading bar, keyboard, toast, verify-phone reset, pruning the
 * cached device list, switching page), while failures and network errors go back to the caller.
 * State is shared through the RegisterManager and MdeviceCache singletons. The set-mdevice type
 * read from RegisterManager picks both the dialog wording and the page action passed on.
 */
package org.velreren.android.video.ui.account;

import app.util.CommonUtils2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.MdeviceManager;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

public class PassportUIExtraImpl implements IPassportUIExtra {
    @Override
    public void setGotoMultiEditInfoLite(boolean isLite) {
        EditInfoUtils.setGotoMultiEditInfoLite(isLite);
    }

    @Override
    public void showSelfIntroDialog(LiteAccountActivity convertToLiteAccountActivity) {
        LiteSelfInfoShowHelper.showSelfIntroDialog(convertToLiteAccountActivity);
    }

    @Override
    public void showSelfIntroDialogForPaopao(LiteAccountActivity convertToLiteAccountActivity) {
        LiteSelfInfoShowHelper.showSelfIntroDialogForPaopao(convertToLiteAccountActivity);
    }

    /**
     * True only when the multi-edit-info flag is set and either the UI config asks for a profile
     * edit after registering or the SDK login asks to improve info after registering.
     */
    @Override
    public boolean showSelfIntro() {
        return EditInfoUtils.isGotoMultiEditInfo()
                && (PL.uiconfig().isToModifyPersonalInfoAfterRegister() || PL.client().sdkLogin().isImproveInfoAferRegister());
    }

    /**
     * Same test as showSelfIntro, but gated on the lite flag written by setGotoMultiEditInfoLite.
     */
    @Override
    public boolean showSelfIntroLite() {
        return EditInfoUtils.isGotoMultiEditInfoLite()
                && (PL.uiconfig().isToModifyPersonalInfoAfterRegister() || PL.client().sdkLogin().isImproveInfoAferRegister());
    }

    @Override
    public void setMdevice(String status, String areaCode, String phoneNumber, ICallback<Void> callback) {
        MdeviceApi.setMdevice(status, areaCode, phoneNumber, callback);
    }

    /**
     * Shows a success dialog, then moves the activity to the primary-device page carrying the
     * phone data. A set-mdevice type of "1" picks the _edit strings and page action 11. Any other
     * value, null included, picks the plain strings and action 14.
     */
    @Override
    public void jumpToMainDevicePage(A_BaseUIPageActivity activity, final String areaCode, final String phoneNumber) {
        String str1;
        String str2;
        // "1".equals(...) stays false for a null type, so a missing type falls to the else branch
        // without throwing.
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            str1 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccuss_edit);
            str2 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            str1 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccuss);
            str2 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccusstext);

        }
        // Navigation hangs on dismissal rather than on a button, so every way of closing the
        // dialog continues the flow.
        ConfirmDialog.showWithTitle(activity, str1, str2, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", areaCode);
                bundle.putString("phoneNumber", phoneNumber);
                // The type is read again at dismissal, not reused from the branch above, so the
                // page action follows whatever RegisterManager holds when the dialog closes.
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    bundle.putInt("page_action_primary", 11);
                } else {
                    bundle.putInt("page_action_primary", 14);
                }
                // The page id is the enum ordinal, so reordering UiId changes
                // which page opens.
                activity.replaceUIPage(UiId.PRIMARYDEVICE.ordinal(), true, bundle);
            }
        });
    }

    @Override
    public void changePhone(boolean isCompletedAccount, String newAreaCode, String newPhone, String
            verifyCode, SlideRequestCallback requestCallback) {
        MdeviceManager.replacePhone(isCompletedAccount, newAreaCode, newPhone, verifyCode, requestCallback);
    }

    /**
     * Hides the keyboard while the activity's window is still alive, then finishes the activity so
     * that back does not return to the current page.
     */
    @Override
    public void jumpToMultiEditInfo(A_BaseUIPageActivity activity) {
        CommonUtils2.hideSoftkeyboard(activity);
        activity.startActivity(new Intent(activity, MultiEditInfoActivity.class));
        activity.finish();
    }

    /**
     * Takes the device MdeviceCache marks as current offline. On success the handling stays here
     * and the user goes to the account-protect page. This wrapper does not dismiss the loading bar
     * on failure; the caller's callback has to handle that.
     */
    @Override
    public void offlineDevice(final A_BaseUIPageActivity activity, final RequestCallback callback, String areaCode,
                              String phoneNumber, int requestType) {
        MdeviceApi.offlineDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                CommonUtils2.hideSoftkeyboard(activity);
                PToast.toast(activity, com.iqiyi.psdk.exui.R.string.psdk_offline_device_success);
                // Clears the verify-phone state in RegisterManager once the device is offline.
                RegisterManager.getInstance().setVerifyPhone(0);
                Bundle bundle = new Bundle();
                OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
                // With a cached online list, the current device is removed locally and the next
                // page is told not to refetch. With no cache, it is told to refresh instead.
                if (onlineDeviceInfo != null) {
                    onlineDeviceInfo.device_list.
                            remove(MdeviceCache.get().getCurrentDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                activity.replaceUIPage(UiId
                        .ACCOUNT_PROTECT.ordinal(), true, bundle);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        }, MdeviceCache.get().getCurrentDevice(), areaCode, phoneNumber, "1", String.valueOf(RequestTypeMapper.getRequestType(requestType)));
    }

    /**
     * Mirrors offlineDevice, but it deletes the current device, prunes the cached trusted-device
     * list and lands on the trusted-device page.
     */
    @Override
    public void deleteDevice(final A_BaseUIPageActivity activity, final RequestCallback callback, String areaCode, String phoneNumber, int requestType) {
        MdeviceApi.deleteDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                CommonUtils2.hideSoftkeyboard(activity);
                PToast.toast(activity
                        , com.iqiyi.psdk.exui.R.string.psdk_delete_device_success);
                RegisterManager.getInstance().setVerifyPhone(0);
                Bundle bundle = new Bundle();
                // Reads the trusted-device list, not the online list that offlineDevice uses.
                OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getTrustDevices();
                if (onlineDeviceInfo != null) {
                    onlineDeviceInfo.device_list.
                            remove(MdeviceCache.get().getCurrentDevice());
                    bundle.putBoolean("isNeedRefreshData", false);
                } else {
                    bundle.putBoolean("isNeedRefreshData", true);
                }
                activity.replaceUIPage(UiId
                        .TRUST_DEVICE.ordinal(), true, bundle);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        }, MdeviceCache.get().getCurrentDevice(), areaCode, phoneNumber, "1", String.valueOf(RequestTypeMapper.getRequestType(requestType)));
    }

    @Override
    public void setOrChangeMainDevice(String identity, RequestCallback callback) {
        MdeviceManager.setOrChangeMainDevice(identity, callback);
    }

    /**
     * Entry for PBActivity hosts. It goes through the local dialog helper, which can hand control
     * to a registered listener instead of opening a page.
     */
    @Override
    public void jumpToMainDevicePageFromBizUtil(final PBActivity activity, String areaCode, String phoneNumber) {
        showMainDeviceSuccessDialog(activity, areaCode, phoneNumber);
    }

    /**
     * On dismissal, a main-device listener registered in MdeviceCache takes precedence. The cached
     * mdevice info is cleared, the listener gets "0" and the activity closes. Without a listener
     * it opens the primary-device page by page id.
     */
    private static void showMainDeviceSuccessDialog(final PBActivity activity, final String phoneNumber, final String areaCode) {
        String str1;
        String str2;
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            str1 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccuss_edit);
            str2 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            str1 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccuss);
            str2 =activity.getString(com.iqiyi.psdk.exui.R.string.psdk_account_primarydevice_setsuccusstext);
        }
        ConfirmDialog.showWithTitle(activity
                , str1, str2, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                IMainDeviceListener mainDeviceListener =
                                        MdeviceCache.get().getMainDeviceListener();
                                if (mainDeviceListener != null) {
                                    // The cache is cleared before the listener is called, so the
                                    // listener already sees it empty.
                                    MdeviceCache.get().setMdeviceInfo(null);
                                    mainDeviceListener.onSuccess("0");
                                    activity.finish();
                                } else {
                                    jumpToPrimaryDevicePage(activity, phoneNumber, areaCode);

                                }
                            }
                        }
        );
    }

    /**
     * Always sends page action 14, whatever the set-mdevice type. This differs from
     * jumpToMainDevicePage, which can send 11.
     */
    private static void jumpToPrimaryDevicePage(PBActivity activity, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("page_action_primary", 14);
        activity.jumpToPageId(6009, true, true, bundle);
    }

    @Override
    public boolean isOpenEditPwdAndMDevice() {
        return MdeviceManager.isOpenEditPwdAndMDevice();
    }

    @Override
    public boolean isOpenEditPhoneAndMDevice() {
        return MdeviceManager.isOpenEditPhoneAndMDevice();
    }
}
