/*
 * Builds the logged-in account and security page: on view creation and each time the page is shown
 * again, refreshView redraws the profile, phone, email, device, fingerprint switch and wx/qq
 * binding rows from the current passport session, and finishes the host activity if no user is
 * logged in. Binding and fingerprint state are requested asynchronously through callback objects
 * that hold this fragment. Two local broadcast receivers, one for the wx auth code and one for
 * fingerprint registration results, are registered on demand and released in onDestroyView. Row
 * taps go either to this fragment's onClick or to small listener classes built around it.
 */
package account.security.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import account.ui.page.UiPageFragment;
import app.account.ui.AccountFlowHelper;
import app.login.qr.ThirdLoginChecker;
import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PingbackSender;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog2.ActivityTracker;
import passport.app.base.res.DrawableRes;
import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import passport.app.base.res.PsdkStringRes;
import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

/**
 * 账号与安全的Fragment
 */

public class AccountSafetyFragment extends UiPageFragment implements View.OnClickListener {
    private View rootView = null;
    private PDV avatarView;
    private TextView userNameText;
    private TextView bindPhoneText;
    private LinearLayout bindPhoneLayout;
    private View bindPhoneArrow;
    private View pwdLayout;

    /**
     * Created on the first wx login and reused afterwards; kept so it can be unregistered before
     * re-registering and again in onDestroyView.
     */
    private BroadcastReceiver wxCodeReceiver;
    private View infoBindLayout;
    private View wxLayout;
    private View qqLayout;
    private PB wxBindButton;
    private PB qqBindButton;
    private PTV wxNameText;
    private PTV qqNameText;
    private View wxLineView;
    /**
     * Non-null only between startUserTracking and stopUserTracking.
     */
    private UserTracker userTracker;
    private PLL deviceManageLayout;
    private TextView emailText;
    private View emailLayout;
    /**
     * Read once in onViewCreated; when true, an unbound phone row cannot be tapped and the profile
     * and phone arrows are hidden.
     */
    private boolean isOverseasUser;
    PLL fingerSwitchLayout;
    private FingerResultReceiver fingerReceiver;
    /**
     * Its selected state stands for the fingerprint login switch being on; onFingerSwitchClick
     * reads it and FingerResultReceiver sets it.
     */
    TextView fingerSwitchText;

    final String getPageTag() {
        return "safety";
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_under_login_new;
    }

    /**
     * Must run after rootView is set in onViewCreated, because every lookup goes through rootView.
     */
    public void initViews() {
        userNameText = rootView.findViewById(IdRes.tv_username);
        avatarView = rootView.findViewById(IdRes.iv_phone_avatar);
        bindPhoneText = rootView.findViewById(IdRes.tv_bind_phone);
        bindPhoneLayout = rootView.findViewById(IdRes.bind_phone_layout);
        pwdLayout = rootView.findViewById(IdRes.ll_user_pwd);
        bindPhoneArrow = rootView.findViewById(IdRes.tv_bind_phone_arrow);
        deviceManageLayout = rootView.findViewById(IdRes.ll_device_manage);
        emailLayout = rootView.findViewById(IdRes.ll_user_email);
        emailText = rootView.findViewById(IdRes.tv_emailset);
        fingerSwitchLayout = rootView.findViewById(IdRes.ll_login_finger_switch);
        fingerSwitchText = rootView.findViewById(IdRes.ll_login_finger_text);
        infoBindLayout = rootView.findViewById(IdRes.info_bind_layout);
        wxLayout = rootView.findViewById(IdRes.ll_wx);
        qqLayout = rootView.findViewById(IdRes.ll_qq);
        wxBindButton = rootView.findViewById(IdRes.tv_wx_bind);
        qqBindButton = rootView.findViewById(IdRes.tv_qq_bind);
        wxNameText = rootView.findViewById(IdRes.tv_wx_name);
        qqNameText = rootView.findViewById(IdRes.tv_qq_name);
        wxLineView = rootView.findViewById(IdRes.line_wx);
    }


    /**
     * Redraws the wx and qq rows from the shared static BindInfo.sBindInfos list. Entries of other
     * types are ignored, an empty list leaves both rows as they were, and if a type appears twice
     * the later entry wins. A bound entry shows its nickname, or a generic bound label when the
     * nickname is empty, with an unbind button of type 5; an unbound entry shows the not-bound
     * label with a bind button of type 3.
     */
    public void refreshBindInfoList() {
        for (BindInfo info : BindInfo.sBindInfos) {
            // 29: WeChat, 4: QQ
            if (info.type == 29) {
                if (info.isBind) {
                    if (!CommonUtils2.isEmpty(info.nickname)) {
                        wxNameText.setText(info.nickname);
                    } else {
                        wxNameText.setText(PsdkStringRes.psdk_phone_my_account_bind_wx);
                    }
                } else {
                    wxNameText.setText(PsdkStringRes.psdk_phone_my_account_not_bind_wx);
                }
                wxBindButton.setText(info.isBind ? PsdkStringRes.psdk_phone_my_account_unbind
                        : PsdkStringRes.psdk_phone_my_account_bind);
                wxBindButton.setButtonType(info.isBind ? 5 : 3);
                // A fresh listener is attached on every redraw, so a tap acts on the BindInfo
                // entry that is current at that point.
                wxBindButton.setOnClickListener(new BindToggleClickListener(this, info));
            } else if (info.type == 4) {
                if (info.isBind) {
                    if (!CommonUtils2.isEmpty(info.nickname)) {
                        qqNameText.setText(info.nickname);
                    } else {
                        qqNameText.setText(PsdkStringRes.psdk_phone_my_account_bind_qq);
                    }
                } else {
                    qqNameText.setText(PsdkStringRes.psdk_phone_my_account_not_bind_qq);
                }
                qqBindButton.setText(info.isBind ? PsdkStringRes.psdk_phone_my_account_unbind
                        : PsdkStringRes.psdk_phone_my_account_bind);
                qqBindButton.setButtonType(info.isBind ? 5 : 3);
                qqBindButton.setOnClickListener(new QqBindClickListener(this, info));
            }
        }
    }


    /**
     * Starts wx login and listens for the auth code broadcast. The wx login call is set on
     * LoginFlow and the receiver is registered before loginByWeixin runs, so a code broadcast sent
     * back cannot arrive before anyone is listening.
     */
    final void registerWxReceiver() {
        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));

        if (wxCodeReceiver == null) {
            wxCodeReceiver = new WxAuthReceiver(this);
        } else {
            // An existing receiver is unregistered first; otherwise LocalBroadcastManager would
            // hold a second registration and deliver each code twice.
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxCodeReceiver);
        }
        LocalBroadcastManager.getInstance(PassportApi2.app()).registerReceiver(wxCodeReceiver,
                new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        PassportHelper.loginByWeixin((Context) activity);

    }


    /**
     * Finishes the activity and returns when the session has ended, so nothing below runs without
     * a logged-in user.
     */
    public void refreshView() {
        AccountFlowHelper.hideKeyboard(activity);
        if (!PassportApi2.isLogin()) {
            activity.finish();
            return;
        }
        refreshUserInfo();
        fetchBindInfo();
        // With the primary device feature on, the device row is shown and refreshPhoneBinding
        // handles the phone row, where a bound number can still be opened for editing. Otherwise a
        // bound number is shown masked and the row is locked.
        if (PassportUtil.isOpenMasterDevice()) {
            pwdLayout.setOnClickListener(new ActionClickListener2(this));
            deviceManageLayout.setVisibility(View.VISIBLE);
            deviceManageLayout.setOnClickListener(new PrimaryDeviceClickListener(this));
            refreshPhoneBinding();
        } else {
            deviceManageLayout.setVisibility(View.GONE);
            pwdLayout.setOnClickListener(new ActionClickListener2(this));
            // In the not-bound case, overseas users see the label without an arrow and cannot tap
            // the row.
            if (CommonUtils2.isEmpty(PassportUtils.getUserPhone())) {
                bindPhoneText.setText(activity.getString(PsdkStringRes.psdk_phone_my_account_user_not_bind));
                bindPhoneArrow.setVisibility(View.VISIBLE);
                if (isOverseasUser) {
                    // setClickable(false) stops taps from reaching a listener left over from an
                    // earlier refresh.
                    bindPhoneLayout.setClickable(false);
                    bindPhoneArrow.setVisibility(View.GONE);
                } else {
                    bindPhoneLayout.setOnClickListener(new PhoneSettingClickListener(this));
                }
            } else {
                bindPhoneText.setText(formatPhone(PassportApi2.user().getAreaCode(), PassportUtils.getUserPhone()));
                bindPhoneLayout.setClickable(false);
                bindPhoneArrow.setVisibility(View.GONE);
            }
        }


        // The email row and its divider appear only when the UI config allows email editing and
        // the client is also in Taiwan mode.
        if (PassportApi2.uiconfig().isOpenEditEmail() && PassportApi2.client().isTaiwanMode()) {
            rootView.findViewById(IdRes.ll_user_email).setVisibility(View.VISIBLE);
            rootView.findViewById(IdRes.line_email).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(IdRes.ll_user_email).setVisibility(View.GONE);
            rootView.findViewById(IdRes.line_email).setVisibility(View.GONE);
        }

        // The switch's selected state is filled by ToggleRequestCallback once checkIfSetFinger
        // answers, not here.
        if (FingerSDKLoginHelper.checkCanShowFingerSwitch()) {
            fingerSwitchLayout.setVisibility(View.VISIBLE);
            checkFingerSetting();
            fingerSwitchLayout.setOnClickListener(this);
        } else {
            fingerSwitchLayout.setVisibility(View.GONE);
        }
        // Runs last; it may return early and leave the wx and qq rows untouched.
        loadSnsBindInfo();
    }

    /**
     * Fills the phone row in primary device mode. Example: an empty phone for a non-overseas user
     * gives the not-bound label, a visible arrow and PhoneSettingClickListener. A bound phone with
     * isOpenEditPhone false gives the masked number, and the arrow that was just made visible is
     * hidden again while the row is locked.
     */
    private void refreshPhoneBinding() {
        bindPhoneText.setVisibility(View.VISIBLE);
        String phoneNum = PassportUtils.getUserPhone();
        String areacode = PassportUtils.getUserPhoneAreaCode();
        if (CommonUtils2.isEmpty(phoneNum)) {
            bindPhoneText.setText(activity.getString(PsdkStringRes.psdk_phone_my_account_user_not_bind));
            if (!isOverseasUser) {
                bindPhoneArrow.setVisibility(View.VISIBLE);
                bindPhoneLayout.setOnClickListener(new PhoneSettingClickListener(this));
            } else {
                bindPhoneLayout.setClickable(false);
                bindPhoneArrow.setVisibility(View.GONE);
            }

        } else {
            bindPhoneText.setText(formatPhone(areacode, phoneNum));
            bindPhoneArrow.setVisibility(View.VISIBLE);
            if (PassportUtil.isOpenEditPhone()) {
                bindPhoneLayout.setOnClickListener(new SecurityClickListener(this));
            } else {
                bindPhoneLayout.setClickable(false);
                bindPhoneArrow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only sends the request; the rows change when BindInfoCallback runs.
     */
    private void fetchBindInfo() {
        PassportApi.getBindInfo(new BindInfoCallback(this));

    }

    /**
     * Requests the wx/qq bind state only if the client is not in Taiwan mode, the user has a
     * phone, and at least one of the two import checks passes. Each skip is logged and leaves the
     * rows unchanged. Both flags go to BindInfoCallback2, so the reply can show only the rows that
     * are available.
     */
    private void loadSnsBindInfo() {
        if (PassportApi2.client().isTaiwanMode()) {
            PassportLog2.printLog("PhoneUnderLoginUI: ", "getSnsBindInfo isTaiwanMode");
            return;
        }

        if (CommonUtils2.isEmpty(PassportUtils.getUserPhone())) {
            PassportLog2.printLog("PhoneUnderLoginUI: ", "getSnsBindInfo phone null");
            return;
        }

        boolean needShowWx = ThirdLoginChecker.canImportWxAccount(activity);
        boolean needShowQq = ThirdLoginChecker.canImportQqAccount(activity);
        if (!needShowWx && !needShowQq) {
            PassportLog2.printLog("PhoneUnderLoginUI: ", "getSnsBindInfo all uninst");
            return;
        }
        PassportExtraApi.getSnsBindInfo2(new BindInfoCallback2(this, needShowWx, needShowQq));

    }

    /**
     * Shows the whole binding block and only the rows whose flag is true; the wx divider follows
     * the wx row. Example: (false, true) hides the wx row and its line and shows the qq row.
     */
    void updateBindLayout(boolean needShowWx, boolean needShowQq) {
        wxLayout.setVisibility(needShowWx ? View.VISIBLE : View.GONE);
        wxLineView.setVisibility(needShowWx ? View.VISIBLE : View.GONE);
        qqLayout.setVisibility(needShowQq ? View.VISIBLE : View.GONE);
        infoBindLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The name falls back to the user account when the nickname is empty; if both are empty, the
     * text keeps whatever it showed before.
     */
    private void refreshUserInfo() {
        String nickName = PassportUtils.getUserName();
        if (!CommonUtils2.isEmpty(nickName)) {
            userNameText.setText(nickName);
        } else if (!CommonUtils2.isEmpty(PassportApi2.user().getUserAccount())) {
            userNameText.setText(PassportApi2.user().getUserAccount());
        }

        String icon = PassportUtils.getUserIcon();
        if (!CommonUtils2.isEmpty(icon)) {
            // An empty icon URL shows the default login drawable instead.
            avatarView.setImageURI(Uri.parse(icon));
        } else {
            avatarView.setImageResource(DrawableRes.psdk_my_main_login_img);
        }

        String userEmail = PassportUtils.getUserEmail();
        // A set email is shown formatted and opens ChangeMailClickListener; otherwise the row
        // shows the set label and opens BindMailClickListener.
        if (!CommonUtils2.isEmpty(userEmail)) {
            emailText.setText(FormatStringUtils.getFormatEmail(userEmail));
            emailLayout.setOnClickListener(new ChangeMailClickListener(this));
        } else {
            emailText.setText(PsdkStringRes.psdk_phone_my_account_user_set);
            emailLayout.setOnClickListener(new BindMailClickListener(this));
        }
    }

    /**
     * Runs from onViewCreated after isOverseasUser is read. Overseas users get no profile arrow
     * and no listener on the profile row. Other users get an enabled phone row, and the profile
     * row is routed to onClick. The logout row is wired to onClick only when the config shows it,
     * and is hidden otherwise. Always returns false.
     */
    public boolean updateMenuVisibility() {
        if (isOverseasUser) {
            rootView.findViewById(IdRes.arrow_userinfo).setVisibility(View.GONE);
            bindPhoneArrow.setVisibility(View.GONE);
        } else {
            bindPhoneLayout.setEnabled(true);
            bindClickListener(IdRes.edit_info_layout);
        }

        if (PassportApi2.uiconfig().isShowSafePageLogout()) {
            bindClickListener(IdRes.phone_my_setting_exit_login);
        } else {
            rootView.findViewById(IdRes.phone_my_setting_exit_login).setVisibility(View.GONE);
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the three rows wired to this fragment. The profile and logout rows send a click
     * event before acting; the fingerprint switch does not.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.edit_info_layout) {
            PingbackSender.click("setting_account_info", getPageTag());
            activity.showPage(UiId.EDIT_PERSONAL_INFO.ordinal(), 0);

        } else if (i == IdRes.phone_my_setting_exit_login) {
            PingbackSender.click("settings_logout", "settings");
            logout();

        } else if (i == IdRes.ll_login_finger_switch) {
            onFingerSwitchClick();
        }
    }

    /**
     * Ignored while the fragment is detached. A selected switch asks for confirmation before
     * turning fingerprint login off. An unselected switch starts registration, and the switch
     * turns on only when FingerResultReceiver gets the success broadcast.
     */
    private void onFingerSwitchClick() {
        if (!isAdded()) {
            return;
        }
        if (fingerSwitchText.isSelected()) {
            showFingerLogoutDialog();
        } else {
            openFingerLogin();
        }
    }

    private void checkFingerSetting() {
        RegisterManager.getInstance().checkIfSetFinger(new ToggleRequestCallback(this));

    }

    /**
     * Hands logout to the passport module as a PassportExBean with action code 214, using the host
     * activity as context; LogoutCallback receives the module's reply.
     */
    private void logout() {
        ICommunication moduleIpt = ModuleManager.getInstance().getPassportModule();
        PassportExBean loginExBean = PassportExBean.obtain(214);
        loginExBean.context = activity;
        moduleIpt.sendDataToModule(loginExBean, new LogoutCallback(this, moduleIpt));
    }

    private void showFingerLogoutDialog() {
        if (!isAdded()) {
            return;
        }
        // The dialog has an empty title; cancel is handled by EmptyClickListener and OK by
        // FingerLogoutClickListener.
        ConfirmDialog.showChoiceDialogWithoutTag(activity, "", activity.getString(PsdkStringRes.psdk_confirm_logout_finger),
                activity.getString(PsdkStringRes.psdk_btn_cancel), new EmptyClickListener(this),
                activity.getString(PsdkStringRes.psdk_btn_OK),
                new FingerLogoutClickListener(this));
    }

    /**
     * Hides the loading bar at once, then posts FingerLogoutSuccessRunnable to the view's queue,
     * so it runs on the UI thread after the current work.
     */
    void finishLoadingAndPost(final PBActivity activity, final TextView view) {
        activity.dismissLoadingBar();
        view.post(new FingerLogoutSuccessRunnable(this, view, activity));
    }

    private void openFingerLogin() {
        PassportFingerLoginActivity.launchWithRegDirect(activity, 1003, true);
    }

    /**
     * Each receiver is unregistered from the same manager it was registered with: the app context
     * for wx and the activity for the fingerprint receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopUserTracking();
        unregisterFingerReceiver();
        if (wxCodeReceiver != null) {
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxCodeReceiver);
        }
    }

    /**
     * Does nothing when onViewCreated returned early for a logged-out user and never registered a
     * receiver.
     */
    private void unregisterFingerReceiver() {
        if (fingerReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(fingerReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again repeats the title setup and a full refresh, which also finishes
        // the activity if the user logged out in the meantime, and then restarts tracking.
        if (!hidden) {
            setupTitleAction();
            refreshView();
            startUserTracking();
        } else {
            stopUserTracking();
        }
    }

    /**
     * Order matters. rootView must be set before initViews and any lookup, and the login check
     * comes before any view work. isOverseasUser must be read before updateMenuVisibility and
     * refreshView, because both branch on it. The fingerprint receiver is registered last, and not
     * at all for a logged-out user.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (!PassportApi2.isLogin()) {
            activity.finish();
            return;
        }
        initViews();
        isOverseasUser = PassportUtils.isOverseasUser();
        updateMenuVisibility();
        setupTitleAction();
        refreshView();
        startUserTracking();
        PingbackSender.show(getPageTag());
        ActivityTracker.track(activity);
        registerFingerReceiver();
    }

    /**
     * Requires the host to be a PhoneAccountActivity, since any other host fails the cast. The
     * back button gets a new listener on each call.
     */
    private void setupTitleAction() {
        PhoneAccountActivity activity = (PhoneAccountActivity) this.activity;
        ImageView backBtn = activity.getLogoView();
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new PhoneAccountClickListener(this, activity));
    }

    private String formatPhone(String areaCode, String phone) {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phone);
    }

    /**
     * Skips a null rootView and any id missing from the layout, so optional rows need no separate
     * check.
     */
    private void bindClickListener(int resId) {
        if (rootView != null && rootView.findViewById(resId) != null) {
            rootView.findViewById(resId).setOnClickListener(this);
        }
    }

    /**
     * Back sends a click event, finishes the activity and reports the key as handled; other keys
     * return false so default handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.click("settings_account_back", getPageTag());
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    private void startUserTracking() {
        userTracker = new LogoutUserTracker(this);
    }

    /**
     * Clears the field, so repeated stops do nothing and the next start begins with a new tracker.
     */
    private void stopUserTracking() {
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    /**
     * Sets the modify-password call on RegisterManager before opening the inspect page. The three
     * opener methods share the INSPECT_SAFE_PAGE page and differ only in their extras and
     * page_action_vcode; this one sends phone, email, area code and code 11.
     */
    final void openModifyPwd() {
        RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(4));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putInt("page_action_vcode", 11);
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Sends only the email, with code 2.
     */
    final void openEmailInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Sends phone, area code and email, with code 12.
     */
    final void openPhoneInspect() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtils.getUserPhone());
        bundle.putString("areaCode", PassportUtils.getUserPhoneAreaCode());
        bundle.putString("email", PassportUtils.getUserEmail());
        bundle.putInt("page_action_vcode", 12);
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Reuses one receiver object across calls and registers it on the activity's
     * LocalBroadcastManager, which is the same manager unregisterFingerReceiver uses.
     */
    private void registerFingerReceiver() {
        if (fingerReceiver == null) {
            fingerReceiver = new FingerResultReceiver();
        }
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(fingerReceiver,
                        new IntentFilter("IPassport.BroadCast.Finger.Register"));

    }

    /**
     * Marks the finger login switch as on once fingerprint registration succeeds.
     */
    private class FingerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after the fragment is detached; its views are left alone in
            // that case.
            if (!isAdded()) {
                return;
            }
            if (activity == null || intent == null) {
                return;
            }
            String result = intent.getStringExtra("KEY_FINGER_RESULT");
            // Any result other than the success string leaves the switch as it is, so this
            // receiver never turns it off.
            if ("FINGER_SET_RESULT_SUCCESS".equals(result)) {
                fingerSwitchText.setSelected(true);
            }
        }
    }

}
