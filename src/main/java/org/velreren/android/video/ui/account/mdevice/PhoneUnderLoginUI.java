/*
 * Shows the signed-in user's account settings page: name, avatar, bound phone, email, primary
 * device, password, account and login protection, fingerprint login and logout. On creation, and
 * each time the page is shown again, it checks the login state and finishes the activity if no one
 * is signed in; otherwise refreshData fills the rows and wires their click listeners. Several rows
 * need MdeviceInfo or OnlineDeviceInfo from the shared MdeviceCache. When a row is tapped before
 * that data is cached, loadMdeviceInfo or loadOnlineDeviceInfo fetches it and then replays the tap
 * through an action code. A counter shared by showLoading and hideLoading keeps one loading bar up
 * across overlapping requests.
 */
package org.velreren.android.video.ui.account.mdevice;

import com.velreren.baselib.utils.device.DeviceUtil;
import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;
import psdk.view.PLL;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Page hosted by a PhoneAccountActivity, since initBackButton casts mActivity to that type. The
 * page is itself the click listener for the edit-info, logout and fingerprint rows. Every other
 * row gets an anonymous listener from refreshData, loadMdeviceInfo or updateAccountProtect, and
 * those listeners are replaced on each refresh.
 */
public class PhoneUnderLoginUI extends A_BaseUIPage implements View.OnClickListener {

    public static final String TAG = "PhoneUnderLoginUI: ";
    private View rootView = null;
    private TextView usernameText;
    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;
    private TextView emailSetText;
    private TextView mdSetText;
    private TextView protectText;
    private View protectLayout;
    private View bindPhoneArrow;
    private View emailLayout;
    private PDV avatarView;
    private UserTracker userTracker;
    /**
     * Counts requests that have called showLoading but not yet hideLoading. The bar appears on the
     * step from 0 to 1 and is dismissed on the step from 1 to 0, so overlapping loads share a
     * single bar.
     */
    private AtomicInteger loadingCount = new AtomicInteger();
    private View deviceLayout;
    private View pwdLayout;
    private View mdeviceLine;
    private PLL protectLoginLayout;
    private View protectLine;
    private PLL fingerSwitchLayout;
    private TextView fingerText;
    private FingerRegisterReceiver fingerReceiver;
    /**
     * Protection state read by handleProtectClick and mirrored into MdeviceCache. It is 1 or 3
     * after a background loadOnlineDeviceInfo, depending on open_protect. It is 2 when
     * updateAccountProtect finds an account_state other than 1 or 2. Until one of these runs it
     * stays 0, and handleProtectClick then opens nothing.
     */
    private int deviceManagementState;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        rootView = contentView;
        // A signed-out user has nothing to show, so the activity is closed and no views are bound.
        // Every later step depends on findView having run.
        if (!PL.isLogin()) {
            mActivity.finish();
        } else {
            // findView must come first because refreshData and the other setup steps dereference
            // the bound view fields.
            findView();
            setOnClickListener();
            initBackButton();
            refreshData();
            initUserTracker();
            PassportPingback.show(getPingbackPage());
            PViewConfig.apply(mActivity);
            // The receiver is registered here and unregistered in onDestroyView, so it lives
            // exactly as long as the view.
            initFingerReceiver();
        }
    }

    private void initFingerReceiver() {
        // The same receiver instance is kept so that unregisterFingerReceiver removes the object
        // that was registered.
        if (fingerReceiver == null) {
            fingerReceiver = new FingerRegisterReceiver();
        }
        // LocalBroadcastManager delivers only in-process broadcasts. Only intents with exactly
        // this action string reach FingerRegisterReceiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(fingerReceiver, new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }

    private void unregisterFingerReceiver() {
        if (fingerReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(fingerReceiver);
        }
    }

    private String getPingbackPage() {
        return "setting_account";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the back button, the data and the user tracker are
        // rebuilt, so changes made on other pages appear. Hiding the page stops the tracker, so a
        // sign-out while hidden does not finish the activity through it.
        if (!hidden) {
            initBackButton();
            refreshData();
            initUserTracker();
        } else {
            stopUserTracking();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both cleanups are guarded by null checks, so they also cope with a view that was never
        // fully set up because the user was signed out.
        stopUserTracking();
        unregisterFingerReceiver();
    }

    private void initUserTracker() {
        // A new tracker replaces the field on every call. Its callback only closes the activity,
        // and only once the current user is no longer signed in, for example after a logout
        // finished elsewhere.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldInfo, UserInfo currentInfo) {
                if (!PL.isLogin()) {
                    mActivity.finish();
                }
            }
        };
    }

    private void stopUserTracking() {
        if (userTracker != null) {
            userTracker.stopTracking();
            // The field is cleared after stopping, so a second call, such as onHiddenChanged
            // followed by onDestroyView, does nothing.
            userTracker = null;
        }
    }

    public void findView() {
        // Each cast assumes that the layout declares the matching view type for that id; a
        // mismatch fails here with a ClassCastException.
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        avatarView = (PDV) rootView.findViewById(R.id.iv_phone_avatar);
        bindPhoneText = (TextView) rootView.findViewById(R.id.tv_bind_phone);
        bindPhoneLayout = (LinearLayout) rootView.findViewById(R.id.bind_phone_layout);
        pwdLayout = rootView.findViewById(R.id.ll_user_pwd);
        protectLayout = rootView.findViewById(R.id.ll_user_protect);
        bindPhoneArrow = rootView.findViewById(R.id.tv_bind_phone_arrow);
        protectText = (TextView) rootView.findViewById(R.id.tv_open_protect);
        deviceLayout = rootView.findViewById(R.id.ll_user_device);
        mdSetText = (TextView) rootView.findViewById(R.id.tv_mdset);
        emailLayout = rootView.findViewById(R.id.ll_user_email);
        emailSetText = (TextView) rootView.findViewById(R.id.tv_emailset);
        mdeviceLine = rootView.findViewById(R.id.line_mdevice);
        protectLine = rootView.findViewById(R.id.line_login_protect);
        protectLoginLayout = (PLL) rootView.findViewById(R.id.ll_login_protect);
        fingerSwitchLayout = (PLL) rootView.findViewById(R.id.ll_login_finger_switch);
        fingerText = (TextView) rootView.findViewById(R.id.ll_login_finger_text);
    }

    private void initBackButton() {
        // The cast requires the host activity to be a PhoneAccountActivity. The top-left back
        // button is shared with the activity, so its visibility and listener are set again each
        // time the page is shown.
        final PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        TextView backBtn = activity.getTopLeftBackBtn();
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendBackKey();
            }
        });
    }

    /**
     * Always returns false. The logout row is clickable only when the UI config enables logout on
     * this page; otherwise it is hidden.
     */
    public boolean setOnClickListener() {
        setClickListenerById(R.id.edit_info_layout);
        if (PL.uiconfig().isShowSafePageLogout()) {
            setClickListenerById(R.id.phone_my_setting_exit_login);
        } else {
            if (rootView != null) {
                rootView.findViewById(R.id.phone_my_setting_exit_login).setVisibility(View.GONE);
            }
        }
        return false;
    }

    private void setClickListenerById(int resId) {
        // Ids missing from the inflated layout are skipped instead of causing a
        // NullPointerException.
        if (rootView != null && rootView.findViewById(resId) != null) {
            rootView.findViewById(resId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The fingerprint branch is reached only after refreshData
        // registers this listener on that row, which happens only when fingerprint guidance is
        // allowed.
        int id = v.getId();
        if (id == R.id.edit_info_layout) {
            PassportPingback.click("setting_account_info", getPingbackPage());
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), 0);
        } else if (id == R.id.phone_my_setting_exit_login) {
            PassportPingback.click("settings_logout", "settings");
            logout();
        } else if (id == R.id.ll_login_finger_switch) {
            onFingerSwitchClick();
        }
    }

    /**
     * Type 1 comes from the account-protection row and type 7 from the login-protection row, and
     * these two types are the only ones logged. Both need MdeviceInfo. With an empty cache the tap
     * is handed to loadMdeviceInfo, whose success path calls back here with the same type.
     */
    private void handleProtectClick(final int type) {
        if (type == 1) {
            PassportPingback.click("dev_admin", getPingbackPage());
        } else if (type == 7) {
            PassportPingback.click("dev_protin", getPingbackPage());
        }
        if (MdeviceCache.get().getMdeviceInfo() == null) {
            loadMdeviceInfo(type);
            return;
        }
        Bundle bundle = new Bundle();
        // States 1 and 3 mean the protection status is known, so the matching page opens with
        // isNeedRefreshData false. State 2 first demands a bound phone and verification. For
        // example, with state 2, no root detected and an empty phone, the bind-phone page replaces
        // this one.
        switch (deviceManagementState) {
            case 1:
            case 3:
                bundle.putBoolean("isNeedRefreshData", false);
                if (type == 1) {
                    mActivity.openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), bundle);
                } else if (type == 7) {
                    mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
                }
                break;
            case 2:
                // When DeviceUtil.isJailBreak reports true, only an informational dialog is shown
                // and the flow stops there.
                if (DeviceUtil.isJailBreak()) {
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root),
                            null, "");
                } else if (!PsdkUtils.isNotEmpty(PassportUtil.getUserPhone())) {
                    mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), null);
                } else {
                    // With a phone on file, a dialog offers verification. Cancel only logs.
                    // Confirm stores a verify code on the RegisterManager singleton, 1 for type 1
                    // and 5 for any other type, before it opens the inspect page.
                    PassportPingback.show("dev_verify");
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_frequent_operation_tip),
                            getString(R.string.psdk_device_management_tip),
                            getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_verifycncl", "dev_verify");
                                }
                            },
                            getString(R.string.psdk_please_to_set), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("dev_verifygo", "dev_verify");
                                    if (type == 1) {
                                        RegisterManager.getInstance().setVerifyPhone(1);
                                    } else {
                                        RegisterManager.getInstance().setVerifyPhone(5);
                                    }
                                    openPhoneInspect();
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    private void openPhoneInspect() {
        // Opens the shared inspect page with phone, area code, the inspect flag and action code 6.
        // The other inspect helpers open the same page id and differ only in bundle contents and
        // action code: 11 for password, 2 for email, 12 for changing the phone.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 6);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void openModifyPwdInspect() {
        // The modify-password call is stored on the RegisterManager singleton before navigation,
        // so it is already set when the inspect page opens.
        RegisterManager.getInstance().setModifyPwdCall(
                ModifyPwdCall.create(4));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putInt("page_action_vcode", 11);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据重构刷新
     */
    public void refreshData() {
        // Runs on every refresh, including when the page becomes visible again, so a keyboard left
        // open by the previous page is closed.
        CommonUtils2.hideSoftkeyboard(mActivity);
        // The login state is checked again because this method also runs from onHiddenChanged,
        // after other pages may have logged the user out.
        if (!PL.isLogin()) {
            mActivity.finish();
        } else {
            updateUserInfo();
            loadBindInfo();
            // With the primary-device feature on, the device and password rows depend on cached
            // MdeviceInfo. A tap before it is cached calls loadMdeviceInfo with action 3 or 4,
            // which opens the same destination once the data arrives.
            if (PassportUtil.isOpenMasterDevice()) {
                deviceLayout.setVisibility(View.VISIBLE);
                mdeviceLine.setVisibility(View.VISIBLE);
                deviceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MdeviceCache.get().getMdeviceInfo() == null) {
                            loadMdeviceInfo(3);
                        } else {
                            PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                        }
                    }
                });
                // Action 0 matches no case in loadMdeviceInfo, so this call only fills the cache,
                // the primary-device text and the phone row.
                loadMdeviceInfo(0);
                pwdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MdeviceCache.get().getMdeviceInfo() == null) {
                            loadMdeviceInfo(4);
                        } else {
                            openModifyPwdInspect();
                        }
                    }
                });
            } else {
                // Without the feature, this branch fetches no MdeviceInfo for these rows, so the
                // phone row is filled here from the user record. The password row opens the
                // inspect page directly.
                deviceLayout.setClickable(false);
                deviceLayout.setVisibility(View.GONE);
                mdeviceLine.setVisibility(View.GONE);
                pwdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openModifyPwdInspect();
                    }
                });
                // With no phone, tapping the row starts email verification. With a phone, the
                // masked number is shown and the row is neither clickable nor marked with an
                // arrow.
                if (PsdkUtils.isEmpty(PassportUtil.getUserPhone())) {
                    bindPhoneText.setText(mActivity.getString(R.string.psdk_phone_my_account_user_not_bind));
                    bindPhoneArrow.setVisibility(View.VISIBLE);
                    bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("setting_account_phone", getPingbackPage());
                            openEmailInspect();
                        }
                    });
                } else {
                    bindPhoneText.setText(formatPhone(PL.user().getAreaCode(), PassportUtil.getUserPhone()));
                    bindPhoneLayout.setClickable(false);
                    bindPhoneArrow.setVisibility(View.GONE);
                }
            }
            // Runs after both branches. If loadMdeviceInfo(0) has not yet returned, the cache is
            // still empty and a second request with action 6 starts; loadingCount keeps one bar
            // for both.
            updateAccountProtect();
            // The email row and its divider stay only when email editing is enabled and the client
            // is in Taiwan mode. If either check fails, both are hidden.
            if (!PL.uiconfig().isOpenEditEmail() || !PL.client().isTaiwanMode()) {
                rootView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_email).setVisibility(View.GONE);
            }
            // The row is shown at once, but checkFingerState hides it again if the check ends in a
            // network error.
            if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
                fingerSwitchLayout.setVisibility(View.VISIBLE);
                checkFingerState();
                fingerSwitchLayout.setOnClickListener(this);
            }
        }
    }

    private void onFingerSwitchClick() {
        // Ignored once the page is detached, because the dialog and the activity start need the
        // host activity. The selected state of fingerText stands for fingerprint login being on:
        // selected leads to the turn-off dialog, and unselected leads to registration.
        if (isAdded()) {
            if (fingerText.isSelected()) {
                showFingerLogoutDialog();
            } else {
                openFingerLogin();
            }
        }
    }

    private void openFingerLogin() {
        // The switch is not changed here. FingerRegisterReceiver selects it when a success
        // broadcast arrives.
        PassportFingerLoginActivity.start(mActivity, 1000);
    }

    private void showFingerLogoutDialog() {
        if (isAdded()) {
            ConfirmDialog.show(mActivity, "", mActivity.getString(R.string.psdk_confirm_logout_finger),
                    mActivity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This loading bar is shown directly, outside loadingCount, so each
                            // callback dismisses it directly.
                            mActivity.showLoginLoadingBar(null);
                            FingerSDKLoginHelper.logoutFinger(new RequestCallback() {
                                @Override
                                public void onSuccess() {
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        // The switch and toast updates are posted to fingerText,
                                        // so they run on that view's UI thread.
                                        fingerText.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                fingerText.setSelected(false);
                                                PToast.toast(PL.app(), mActivity.getString(R.string.psdk_logout_finger_success));
                                                // The stored availability sign is cleared only on
                                                // success. On failure the switch is reselected and
                                                // the sign is left as it was.
                                                FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailed(String errorCode, String failedReason) {
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        fingerText.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                fingerText.setSelected(true);
                                                PToast.toast(PL.app(), mActivity.getString(R.string.psdk_logout_finger_failed));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onNetworkError() {
                                    // A network error leaves the switch selected and only reports
                                    // the error.
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        PToast.toast(PL.app(), mActivity.getString(R.string.psdk_net_err));
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void checkFingerState() {
        // Passes 1 to the check when FIDO is enabled and 2 otherwise. Success selects the switch,
        // a failure response shows it unselected, and a network error hides the whole row.
        int from = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        RegisterManager.getInstance().checkIfSetFinger(from, new RequestCallback() {
            @Override
            public void onSuccess() {
                fingerSwitchLayout.setVisibility(View.VISIBLE);
                fingerText.setSelected(true);
            }

            @Override
            public void onFailed(String errorCode, String failedReason) {
                fingerSwitchLayout.setVisibility(View.VISIBLE);
                fingerText.setSelected(false);
            }

            @Override
            public void onNetworkError() {
                fingerSwitchLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadBindInfo() {
        // Only bind_type is copied into the cached login response. Failures are ignored, so the
        // earlier value stays.
        PassportApi.getBindInfo(new ICallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo info) {
                PL.user().getLoginResponse().bind_type = info.bind_type;
            }

            @Override
            public void onFailed(Object obj) {

            }
        });
    }

    /**
     * Fetches MdeviceInfo, caches it, sets the primary-device text and the phone row, then replays
     * the deferred action. 3 opens the primary-device page, 6 reruns updateAccountProtect, 2 opens
     * phone or email verification, 1 and 7 rerun handleProtectClick, and 4 opens password change.
     * 0 and any other value only refresh the rows.
     */
    private void loadMdeviceInfo(final int action) {
        showLoading();
        // The phone text is hidden while loading and shown again only on success, so after a
        // failure it stays hidden.
        bindPhoneText.setVisibility(View.GONE);
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo mdeviceInfo) {
                // A null body goes through onFailed, which is also where the loading count is
                // decremented.
                if (mdeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The cache is written before the isAdded check, so the data can be reused
                    // later even if this page was detached meanwhile.
                    MdeviceCache.get().setMdeviceInfo(mdeviceInfo);
                    if (!isAdded()) {
                        return;
                    }
                    hideLoading();
                    // States 1, 2 and 3 each get their own label. Any other value leaves the
                    // previous text.
                    if (MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                        mdSetText.setText(R.string.psdk_account_primarydevice_benji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 2) {
                        mdSetText.setText(R.string.psdk_account_primarydevice_nobenji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 3) {
                        mdSetText.setText(R.string.psdk_phone_my_account_user_set);
                    }
                    bindPhoneText.setVisibility(View.VISIBLE);
                    final String number = PassportUtil.getUserPhone();
                    if (PsdkUtils.isEmpty(number)) {
                        bindPhoneText.setText(mActivity.getString(R.string.psdk_phone_my_account_user_not_bind));
                        bindPhoneArrow.setVisibility(View.VISIBLE);
                        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("setting_account_phone", getPingbackPage());
                                openEmailInspect();
                            }
                        });
                    } else {
                        // The area code comes from the fetched MdeviceInfo, not from the user
                        // record used in refreshData.
                        bindPhoneText.setText(formatPhone(mdeviceInfo.area_code, number));
                        bindPhoneArrow.setVisibility(View.VISIBLE);
                        // Without phone editing, the number is shown masked but the row is inert
                        // and has no arrow.
                        if (PassportUtil.isOpenEditPhone()) {
                            bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("setting_account_phone", getPingbackPage());
                                    openPhoneInspectWithPhone();
                                }
                            });
                        } else {
                            bindPhoneLayout.setClickable(false);
                            bindPhoneArrow.setVisibility(View.GONE);
                        }
                    }
                    switch (action) {
                        case 3:
                            PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                            break;
                        case 6:
                            updateAccountProtect();
                            break;
                        case 2:
                            // The same number checked above decides the target, so an unbound
                            // account goes to email verification.
                            if (PsdkUtils.isEmpty(number)) {
                                openEmailInspect();
                            } else {
                                openPhoneInspectWithPhone();
                            }
                            break;
                        case 1:
                            handleProtectClick(1);
                            break;
                        case 7:
                            handleProtectClick(7);
                            break;
                        case 4:
                            openModifyPwdInspect();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                // After a failure the phone row becomes a retry. Tapping it reloads with action 2,
                // which on success opens phone or email verification.
                if (isAdded()) {
                    hideLoading();
                    bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("setting_account_phone", getPingbackPage());
                            loadMdeviceInfo(2);
                        }
                    });
                }
            }
        });
    }

    private void openEmailInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    private void openPhoneInspectWithPhone() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", 12);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * calledByClick separates the two callers. The background call from updateAccountProtect, with
     * false and -1, only sets the protect label and state. A tap, with true and 1 or 7, skips the
     * label and continues into handleProtectClick with the online info cached.
     */
    private void loadOnlineDeviceInfo(final boolean calledByClick, final int action) {
        showLoading();
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                if (onlineDeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The info is cached before the isAdded check, as in loadMdeviceInfo.
                    MdeviceCache.get().setOnlineDeviceInfo(onlineDeviceInfo);
                    if (!isAdded()) {
                        return;
                    }
                    hideLoading();
                    if (!calledByClick) {
                        // open_protect true gives state 1 and false gives state 3. Each is written
                        // both to the field and to MdeviceCache, with its own label and text
                        // color.
                        if (MdeviceCache.get().getOnlineDeviceInfo().open_protect) {
                            protectText.setText(R.string.psdk_device_management_protect);
                            protectText.setTextColor(Color.parseColor("#0bbe06"));
                            MdeviceCache.get().setDeviceManagment(1);
                            deviceManagementState = 1;
                        } else {
                            protectText.setText(R.string.psdk_device_management_not_protect);
                            protectText.setTextColor(Color.parseColor("#eb3f25"));
                            MdeviceCache.get().setDeviceManagment(3);
                            deviceManagementState = 3;
                        }
                    }
                    if (calledByClick) {
                        handleProtectClick(action);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                // A failure only removes this request from the loading count and leaves the label
                // and state unchanged.
                if (isAdded()) {
                    hideLoading();
                }
            }
        });
    }

    private void showLoading() {
        // Example: two loads start, so the count goes from 0 to 1 and shows the bar, then from 1
        // to 2. The first hideLoading leaves 1 and the bar stays; the second reaches 0 and
        // dismisses it.
        if (loadingCount.getAndIncrement() == 0) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
    }

    private void hideLoading() {
        if (loadingCount.decrementAndGet() == 0) {
            mActivity.dismissLoadingBar();
        }
    }

    private String formatPhone(String areaCode, String number) {
        // Masking is entirely delegated to AccountFlowHelper.maskPhoneNumber, which gets the area
        // code.
        return AccountFlowHelper.maskPhoneNumber(areaCode, number);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // The name falls back to the account string. If both are empty, the text view keeps
        // whatever it showed before.
        String uname = PassportUtil.getUserName();
        if (!PsdkUtils.isEmpty(uname)) {
            usernameText.setText(uname);
        } else if (!PsdkUtils.isEmpty(PL.user().getUserAccount())) {
            usernameText.setText(PL.user().getUserAccount());
        }
        String icon = PassportUtil.getUserIcon();
        if (!PsdkUtils.isEmpty(icon)) {
            // Falls back to a bundled drawable when no icon address is stored.
            avatarView.setImageURI(Uri.parse(icon));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        final String email = PassportUtil.getUserEmail();
        // With an email, the masked address is shown and the row opens the web flow for changing
        // the mail. Without one, the row opens the flow for binding a mail. Both start the same
        // web page and differ only in its f parameter.
        if (!PsdkUtils.isEmpty(email)) {
            emailSetText.setText(FormatStringUtils.getFormatEmail(email));
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getPingbackPage());
                    PWebViewActivity.start(mActivity, "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL");
                }
            });
        } else {
            emailSetText.setText(R.string.psdk_phone_my_account_user_set);
            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getPingbackPage());
                    PWebViewActivity.start(mActivity, "http://m.passport.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
                }
            });
        }
    }

    private void logout() {
        // Sends a request to the passport module with the host activity as context. Only on
        // success does it close the page, set the login-flow S2 and S4 fields and send a second
        // request to the module; nothing happens on failure.
        final ICommunication<PassportExBean> communication = ModuleManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(214);
        exBean.context = mActivity;
        communication.sendDataToModule(exBean, new Callback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mActivity.finish();
                LoginFlow.get().setS2("wd_settings");
                LoginFlow.get().setS4("settings_logout");
                communication.sendDataToModule(PassportExBean.obtain(201));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. It closes the whole activity instead of returning to an
        // earlier page; any other key returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("settings_account_back", getPingbackPage());
            if (mActivity != null) {
                mActivity.finish();
            }
            return true;
        }
        return false;
    }

    private void updateAccountProtect() {
        // The protection rows show only when the feature is on and the cached account_state is not
        // 2. State 1 takes its label from an online-device fetch; any other state shows "not open"
        // and sets state 2. With no cached MdeviceInfo the work goes to loadMdeviceInfo(6), which
        // calls back here.
        if (PassportUtil.isOpenAccountProtect()) {
            if (MdeviceCache.get().getMdeviceInfo() == null) {
                loadMdeviceInfo(6);
            } else {
                if (MdeviceCache.get().getMdeviceInfo().account_state == 2) {
                    protectLayout.setClickable(false);
                    protectLayout.setVisibility(View.GONE);
                    protectLoginLayout.setClickable(false);
                    protectLoginLayout.setVisibility(View.GONE);
                    protectLine.setVisibility(View.GONE);
                } else {
                    protectLayout.setVisibility(View.VISIBLE);
                    protectLoginLayout.setVisibility(View.VISIBLE);
                    protectLine.setVisibility(View.VISIBLE);
                    protectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PassportPingback.click("setting_account_accguard", getPingbackPage());
                            // A tap with no cached online info fetches it first and passes 1 or 7,
                            // so the fetch ends in handleProtectClick for the same row.
                            if (MdeviceCache.get().getOnlineDeviceInfo() == null) {
                                loadOnlineDeviceInfo(true, 1);
                            } else {
                                handleProtectClick(1);
                            }
                        }
                    });
                    protectLoginLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MdeviceCache.get().getOnlineDeviceInfo() == null) {
                                loadOnlineDeviceInfo(true, 7);
                            } else {
                                handleProtectClick(7);
                            }
                        }
                    });
                    if (MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                        // -1 matches neither protection type, and with calledByClick false it is
                        // never used.
                        loadOnlineDeviceInfo(false, -1);
                    } else {
                        protectText.setText(R.string.psdk_device_management_not_open);
                        protectText.setTextColor(Color.parseColor("#eb3f25"));
                        MdeviceCache.get().setDeviceManagment(2);
                        deviceManagementState = 2;
                    }
                }
            }
        } else {
            protectLayout.setClickable(false);
            protectLayout.setVisibility(View.GONE);
            protectLine.setVisibility(View.GONE);
            protectLoginLayout.setClickable(false);
            protectLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the fingerprint switch only for the success message; any other value leaves it
     * unchanged. The isAdded and null checks drop broadcasts that arrive while the page is
     * detached.
     */
    private class FingerRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded() && mActivity != null && intent != null) {
                try {
                    String message = intent.getStringExtra("KEY_FINGER_RESULT");
                    if ("FINGER_SET_RESULT_SUCCESS".equals(message)) {
                        fingerText.setSelected(true);
                    }
                } catch (Exception e) {
                    // Any exception while reading the extra or updating the view is only logged,
                    // so a malformed broadcast cannot crash the page.
                    PassportLog.d("PhoneUnderLoginUI: ", e.getMessage());
                }
            }
        }
    }

}
