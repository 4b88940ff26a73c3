/*
 * Page that manages the primary device and the device lock. Creating or re-showing the page checks
 * login and requests device info through DeviceInfoCallback. refreshView then redraws from
 * deviceInfo, starting from a full reset and branching on device type. Making this device primary
 * goes through a verification-code dialog whose action code is kept in verifyType, so a 9494
 * activity result can reopen the same dialog with a token. When the lock is on, the trust-device
 * list is loaded into a reused adapter. Deleting a listed device goes from a confirmation dialog
 * to deleteDevice, which acts on selectedDevice.
 */
package account.security.ui;

import com.velreren.baselib.utils.device.DeviceUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import account.ui.page.UiPageFragment;
import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.res.PsdkWidgetRes;
import passport.res.PsdkLayoutRes;
import passport.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog2.ActivityTracker;
import psdk.view.PLL;

/**
 * The page is its own click listener for every button, and it receives delete requests from the
 * trust-device list adapter.
 */
public class PhonePrimaryDeviceUI extends UiPageFragment implements View.OnClickListener, TrustDeviceAdapter2.OnDeviceDeleteCallback {
    private LinearLayout switchLayout;
    private TextView detailText;
    private ImageView switchImage;
    private View rootView;
    private TextView primaryTipsText;
    private TextView needOpenTips;
    private LinearLayout setPrimaryLayout;
    private TextView setPrimaryText;
    private TextView onlineDeviceText;
    private LinearLayout overLimitWarnLayout;
    private TextView deviceLockText;
    private TextView openLockTipText;
    private LinearLayout deviceLockLayout;
    private TextView trustListTitle;
    private RecyclerView protectDeviceList;
    private LinearLayout addProtectDeviceLayout;
    private PLL topLine;
    private PLL bottomLine;
    /**
     * Action code of the last verification dialog shown: 24 from the switch row and 25 from the
     * set-primary button. onActivityResult reuses it.
     */
    private int verifyType;
    /**
     * Built on the first updateDeviceList call and reused after that.
     */
    TrustDeviceAdapter2 deviceAdapter;
    /**
     * Latest primary-device state. While it is null, refreshView keeps the reset layout: dimmed
     * and with no detail text.
     */
    MdeviceInfoNew deviceInfo;
    /**
     * Device that deleteDevice removes. It must be non-null before deleteDevice runs, because its
     * deviceId is read there.
     */
    OnlineDeviceInfoNew.Device selectedDevice;

    public PhonePrimaryDeviceUI() { }

    /**
     * Switches to this page only if checkPrimaryDeviceAllowed passes. On refusal, that check has
     * already shown its own dialog.
     */
    public static void launch(PUIPageActivity pageActivity) {
        if (checkPrimaryDeviceAllowed(pageActivity)) {
            pageActivity.switchPage(UiId.PRIMARYDEVICE.ordinal());
        }
    }

    @Override
    protected int getLayoutId() {
        return PsdkLayoutRes.psdk_primarydevice_new;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9494 with RESULT_OK reopens the verification dialog with the stored
        // verifyType. The token is the "token" extra, or null when no intent came back.
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String sToken = data != null ? data.getStringExtra("token") : null;
            showVerifyDialog(PassportUtils.getUserPhone(), verifyType, sToken);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves all the page's clickable views, and the view id selects the action.
        int id = v.getId();
        if (id == PsdkWidgetRes.ll_primary_device_switch) {
            // A null deviceInfo and device type 1 both land here. With info present, the tap
            // offers to close the primary device; with no info, it retries the load.
            if (deviceInfo == null || deviceInfo.getDeviceType() == 1) {
                if (deviceInfo != null) {
                    showCloseDeviceDialog();
                } else {
                    checkLoginAndLoad();
                }
            } else {
                // Any other device type starts verification with action 24, after the same
                // allowance check.
                switchPrimaryDevice();
            }
        } else if (id == PsdkWidgetRes.tv_online_device) {
            activity.switchPage(UiId.ONLINE_DEVICE.ordinal());
        } else if (id == PsdkWidgetRes.tv_set_primary_device) {
            if (checkPrimaryDeviceAllowed(activity)) {
                startVerify(PassportUtils.getUserPhone(), 25);
            }
        } else if (id == PsdkWidgetRes.ll_device_lock) {
            // refreshDeviceLockView selects the lock text when device_protect_status is 1, so a
            // selected text means this tap asks to close the lock.
            if (deviceLockText.isSelected()) {
                PingbackSender.click("devlock-cls", getPageTag());
                showCloseProtectDialog();
            } else {
                enableDeviceLock();
            }
        } else if (id == PsdkWidgetRes.ll_add_protect_device) {
            PingbackSender.click("devlock-addcnf", getPageTag());
            loadOnlineTrust();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the page is shown again, not only on first creation.
        if (!hidden) {
            checkLoginAndLoad();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Views must be bound before resetViews uses them. resetViews runs before the load, so the
        // page starts dimmed and empty until data arrives.
        bindViews();
        resetViews();
        PingbackSender.show(getPageTag());
        checkLoginAndLoad();
        ActivityTracker.track(activity);
    }

    /**
     * Returns true only when DeviceUtil.isJailBreak is false and the user has a phone number. Each
     * refusal shows its own dialog, and the missing-phone dialog's bind button uses
     * PageBackClickListener.
     */
    private static boolean checkPrimaryDeviceAllowed(final PUIPageActivity ac) {
        boolean allowed = false;
        if (DeviceUtil.isJailBreak()) {
            String text = ac.getString(PsdkStringRes.psdk_account_phonenumber_root);
            ConfirmDialog.showTitledDialog(ac, text, null, "");
        } else if (TextUtils.isEmpty(PassportUtils.getUserPhone())) {
            String text = ac.getString(PsdkStringRes.psdk_phone_my_account_primarydevice_onlybind);
            String nb = ac.getString(PsdkStringRes.psdk_btn_cancel);
            String pb = ac.getString(PsdkStringRes.psdk_phone_my_account_primarydevice_bindbtn);
            ConfirmDialog.buildChoiceDialog(ac, text, nb, null, pb, new PageBackClickListener(ac));
        } else {
            allowed = true;
        }
        return allowed;
    }

    private void bindViews() {
        switchLayout = rootView.findViewById(PsdkWidgetRes.ll_primary_device_switch);
        detailText = rootView.findViewById(PsdkWidgetRes.tv_primary_device_detail_text);
        switchImage = rootView.findViewById(PsdkWidgetRes.iv_primary_device_switch);
        primaryTipsText = rootView.findViewById(PsdkWidgetRes.tv_psdk_primary_device_tips);
        needOpenTips = rootView.findViewById(PsdkWidgetRes.tv_need_open_tips);
        setPrimaryText = rootView.findViewById(PsdkWidgetRes.tv_set_primary_device);
        setPrimaryLayout = rootView.findViewById(PsdkWidgetRes.ll_set_primary_device);
        onlineDeviceText = rootView.findViewById(PsdkWidgetRes.tv_online_device);
        overLimitWarnLayout = rootView.findViewById(PsdkWidgetRes.ll_device_overlimit_warn);
        deviceLockText = rootView.findViewById(PsdkWidgetRes.tv_device_lock);
        openLockTipText = rootView.findViewById(PsdkWidgetRes.tv_open_device_lock_tip);
        deviceLockLayout = rootView.findViewById(PsdkWidgetRes.ll_device_lock);
        trustListTitle = rootView.findViewById(PsdkWidgetRes.tv_trust_list_title);
        protectDeviceList = rootView.findViewById(PsdkWidgetRes.rcv_protect_device);
        addProtectDeviceLayout = rootView.findViewById(PsdkWidgetRes.ll_add_protect_device);
        topLine = rootView.findViewById(PsdkWidgetRes.line1);
        bottomLine = rootView.findViewById(PsdkWidgetRes.line2);
    }

    /**
     * Restores the default layout before each refresh: tips, switch and lock row visible,
     * primary-device extras and the trust section hidden, controls dimmed, both toggles cleared.
     * refreshView then only changes what differs by type.
     */
    private void resetViews() {
        detailText.setVisibility(View.VISIBLE);
        primaryTipsText.setVisibility(View.VISIBLE);
        needOpenTips.setVisibility(View.VISIBLE);
        switchImage.setVisibility(View.VISIBLE);
        openLockTipText.setVisibility(View.VISIBLE);
        onlineDeviceText.setVisibility(View.VISIBLE);
        deviceLockLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.GONE);
        setPrimaryLayout.setVisibility(View.GONE);
        protectDeviceList.setVisibility(View.GONE);
        trustListTitle.setVisibility(View.GONE);
        addProtectDeviceLayout.setVisibility(View.GONE);
        overLimitWarnLayout.setVisibility(View.GONE);

        // Each setOnClickListener call replaces the previous listener, so repeating this on every
        // reset does not stack listeners.
        switchLayout.setOnClickListener(this);
        onlineDeviceText.setOnClickListener(this);
        deviceLockLayout.setOnClickListener(this);
        addProtectDeviceLayout.setOnClickListener(this);

        setDimmed(true);
        detailText.setText("");
        protectDeviceList.setLayoutManager(new LinearLayoutManager(activity));

        switchImage.setSelected(false);
        deviceLockText.setSelected(false);
    }

    /**
     * With true, the online-device text, lock row and bottom line fade to 0.3 alpha and the two
     * clickable ones are disabled. With false, they return to full alpha and are enabled again.
     */
    private void setDimmed(boolean flag) {
        int state;
        onlineDeviceText.setAlpha(flag ? 0.3f : 1.0f);
        deviceLockLayout.setAlpha(flag ? 0.3f : 1.0f);
        bottomLine.setAlpha(flag ? 0.3f : 1.0f);
        state = flag ? 0 : 1;
        onlineDeviceText.setEnabled(state != 0);
        deviceLockLayout.setEnabled(state != 0);
    }

    private void loadDeviceInfo() {
        // The loading bar goes up before the request, and DeviceInfoCallback receives the result.
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.getMdeviceInfo(new DeviceInfoCallback(this));
    }

    /**
     * fromServer is passed both to the dialog's callback and into its arguments under "init", with
     * the online info under "info".
     */
    void showAddTrustDialog(final OnlineDeviceInfoNew onlineInfo, final boolean fromServer) {
        final AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
        dialog.setCallback(new AddTrustDeviceCallback(this, fromServer, dialog));

        Bundle requestData = new Bundle();
        requestData.putBoolean("init", fromServer);
        requestData.putParcelable("info", onlineInfo);
        dialog.setArguments(requestData);
        dialog.show(activity.getSupportFragmentManager(), "AddTrustDeviceDialog");
    }

    /**
     * 刷新界面
     */
    final void refreshView() {
        // Resets first so nothing from an earlier device type stays on screen. With no info, the
        // page stays in the dimmed reset state.
        resetViews();
        if (deviceInfo == null) {
            PassportLog.d("PhonePrimaryDeviceUI", "refreshView: mDeviceInfo is null");
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        PassportLog.d("PhonePrimaryDeviceUI", "refreshView: device type is " + deviceType);
        // Type 1: the switch is selected, controls are enabled and the tips are hidden. The
        // over-limit warning replaces the bottom line when online.is_over_limit is 1. Refreshing
        // the lock section may start a trust-device request.
        if (deviceType == 1) {
            switchImage.setSelected(true);
            detailText.setText(getString(PsdkStringRes.psdk_primary_device_is_current));
            setDimmed(false);
            primaryTipsText.setVisibility(View.GONE);
            needOpenTips.setVisibility(View.GONE);
            topLine.setVisibility(View.VISIBLE);
            if (deviceInfo.online != null && deviceInfo.online.is_over_limit == 1) {
                overLimitWarnLayout.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            }
            refreshDeviceLockView();
        } else if (deviceType == 2) {
            switchImage.setVisibility(View.GONE);
            setPrimaryLayout.setVisibility(View.VISIBLE);
            setPrimaryText.setOnClickListener(this);
            setPrimaryText.setText(getString(PsdkStringRes.psdk_account_as_primary_device));
            String hint = getString(PsdkStringRes.psdk_this_by_account_occupy, deviceInfo.getAccount());
            detailText.setText(hint);
        } else if (deviceType == 3 || deviceType == 4) {
            switchImage.setVisibility(View.GONE);
            setPrimaryLayout.setVisibility(View.VISIBLE);
            setPrimaryText.setOnClickListener(this);
            setPrimaryText.setText(getString(PsdkStringRes.psdk_device_as_primary_device));
            String hint = getString(PsdkStringRes.psdk_primary_device_is, deviceInfo.getDevice());
            detailText.setText(hint);
            onlineDeviceText.setVisibility(View.GONE);
            deviceLockLayout.setVisibility(View.GONE);
            needOpenTips.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    final void refreshDeviceLockView() {
        // Status 1 selects the lock text, shows the trust list section and fetches the trust
        // devices behind a loading bar. Any other status, or missing info, hides that section and
        // shows the open-lock tip.
        if (deviceInfo != null && deviceInfo.trust != null && deviceInfo.trust.device_protect_status == 1) {
            deviceLockText.setSelected(true);
            trustListTitle.setVisibility(View.VISIBLE);
            protectDeviceList.setVisibility(View.VISIBLE);
            addProtectDeviceLayout.setVisibility(View.VISIBLE);
            openLockTipText.setVisibility(View.GONE);
            activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
            MdeviceApiNew.getTrustDevice(new TrustDeviceCallback(this));
        } else {
            deviceLockText.setSelected(false);
            trustListTitle.setVisibility(View.GONE);
            protectDeviceList.setVisibility(View.GONE);
            addProtectDeviceLayout.setVisibility(View.GONE);
            openLockTipText.setVisibility(View.VISIBLE);
        }
    }

    private void loadOnlineTrust() {
        // Started from the add-protect row, and OnlineTrustCallback handles the online device
        // result.
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.getOnlineTrust(new OnlineTrustCallback(this));
    }

    final void checkLoginAndLoad() {
        // Hides the keyboard, then finishes the activity when nobody is logged in; otherwise it
        // loads device info.
        AccountFlowHelper.hideKeyboard(activity);
        if (!PassportApi2.isLogin()) {
            activity.finish();
        } else {
            loadDeviceInfo();
        }
    }

    void updateDeviceList(OnlineDeviceInfoNew deviceInfo) {
        // The first call builds the adapter, registers this page for delete callbacks and attaches
        // it to the list. Later calls swap the data and refresh the whole list.
        if (deviceAdapter == null) {
            deviceAdapter = new TrustDeviceAdapter2(activity, deviceInfo);
            deviceAdapter.setOnDeleteListener(this);
            protectDeviceList.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setDeviceInfo(deviceInfo);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void switchPrimaryDevice() {
        // The click event is sent even when the allowance check then refuses.
        PingbackSender.click("devmng-mainop", getPageTag());
        if (checkPrimaryDeviceAllowed(activity)) {
            startVerify(PassportUtils.getUserPhone(), 24);
        }
    }

    private void showCloseDeviceDialog() {
        PingbackSender.click("devmng-maincls", getPageTag());
        // Only the continue button gets a listener, SwitchClickListener. The keep-on button passes
        // null and only closes the dialog.
        ConfirmDialog.createStatDialog(activity,
                getString(PsdkStringRes.psdk_phone_my_account_mustchangepsw0),
                getString(PsdkStringRes.psdk_primarydevice_close_warn),
                getString(PsdkStringRes.psdk_continue_close), new SwitchClickListener(this),
                getString(PsdkStringRes.psdk_keep_on), null, "devmng-maincls-pop");
    }

    private void enableDeviceLock() {
        // Opening the lock sends the request directly, without the confirmation dialog that
        // closing needs.
        PingbackSender.click("devlock-op", getPageTag());
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.openDeviceProtect(new OpenProtectCallback(this));
    }

    private void showCloseProtectDialog() {
        // Continue runs ActionClickListener, and keep-on has no listener.
        ConfirmDialog.buildDialogWithButtons(activity,
                getString(PsdkStringRes.psdk_phone_my_account_mustchangepsw0),
                getString(PsdkStringRes.psdk_protect_close_warn),
                getString(PsdkStringRes.psdk_continue_close),
                new ActionClickListener(this),
                getString(PsdkStringRes.psdk_keep_on), null);
    }

    final void disableDeviceProtect() {
        // CloseProtectCallback handles the result after the loading bar is shown.
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.closeDeviceProtect(new CloseProtectCallback(this));
    }

    final void startVerify(String phone, int action) {
        // Same as showVerifyDialog with no token.
        showVerifyDialog(phone, action, null);
    }

    final void showVerifyDialog(String phone, int action, String sToken) {
        // action is stored in verifyType before the dialog shows, so a later 9494 result can
        // rebuild it. Phone and action go into the arguments and the show call, and
        // DeviceStateCallback receives the dialog itself.
        VerifyCodeDialog authDialog = new VerifyCodeDialog();
        verifyType = action;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", action);
        authDialog.setArguments(bundle);
        authDialog.setListener(new DeviceStateCallback(this, action, phone, authDialog));
        authDialog.show(action, phone, activity, this, sToken);
    }

    @Override
    public void onDeviceDelete(OnlineDeviceInfoNew.Device device) {
        // Only asks for confirmation. DeviceClickListener carries the device to act on if the user
        // picks continue, and cancel has no listener.
        ConfirmDialog.createTrackedDialog(activity,
                getString(PsdkStringRes.psdk_delete_device),
                getString(PsdkStringRes.psdk_delete_device_warn, device.deviceName),
                getString(PsdkStringRes.psdk_phone_my_account_cancel), null,
                getString(PsdkStringRes.psdk_delete_device_continue),
                new DeviceClickListener(this, device), null);
    }

    final void deleteDevice(String action_type, String token_id, String token, VerifyCodeDialog authDialog) {
        // Acts on selectedDevice rather than on a parameter. DeleteDeviceCallback gets the
        // verification dialog so it can act on it.
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_wait));
        MdeviceApiNew.deleteDevice(selectedDevice.deviceId, action_type, token_id, token, new DeleteDeviceCallback(this, authDialog));
    }

    final String getPageTag() {
        // Tag attached to every click and show event sent from this page.
        return "devmng";
    }

    static void openSafeInspectPage(PUIPageActivity pageActivity) {
        // Opens the safety inspection page with the user's email, page_action_vcode 2 and
        // isSetPrimaryDeviceToBind set to true.
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("isSetPrimaryDeviceToBind", true);
        pageActivity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }
}
