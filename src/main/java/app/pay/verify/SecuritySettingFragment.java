/*
 * Shows the user's security settings page: phone number, ID number, pay password, completion
 * notice, primary account and gesture lock rows. onResume hides the content and calls
 * presenter.getData, and showSettings stores the model. onNext then reveals the content and calls
 * hideKeyboard, which redraws every row except the gesture lock; onBack redraws that row. The
 * master device switch opens confirmation dialogs through showConfirmDialog. onActivityResult
 * requests a toggle through presenter.setStatus, and showColoredMessage flips the local status
 * when its setting argument is 1.
 */
package app.pay.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.finance.security.pay.ui.PrimaryAccountView;
import com.iqiyi.finance.wrapper.ui.dialog.ButtonDialog;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.log.Logger2;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.payinfo.PayBaseInfoUtils;
import app.pay.security.paycode.SecuritySettingPresenter;
import app.pay.view.SettingPresenter;
import app.pay.view.SettingView;
import app.sdk.PackageUtils;
import app.toast.ToastUtils2;
import app.ui.ids.BankCardColors;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import wallet.lock.pingback.PingbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SecuritySettingFragment extends SaveStateFragment implements SettingPresenter {
    /**
     * Assigned only by setPresenter. onCreate already calls refresh on it, so setPresenter must
     * have run before then.
     */
    SettingView presenter;
    PrimaryAccountView primaryAccountView;
    /**
     * Null until showSettings stores the model. While it is null, refreshMasterDevice hides the
     * primary account view and onActivityResult does nothing.
     */
    WSecuritySettingModel securitySetting;
    /**
     * Source code forwarded with pingbacks and routing bundles, taken from the "v_fc" argument. If
     * that key is missing, Bundle.getString returns null, which replaces this empty default.
     */
    String fromCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_show_user_security_info_page, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromCode = getArguments().getString("v_fc");
        }
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the content, shows loading and fetches again, so the rows are redrawn
        // only when onNext arrives.
        setViewVisible(ViewIds.sview, false);
        showLoading2();
        presenter.getData();
        setupTitleBar();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void onNext() {
        dismissLoading();
        setViewVisible(ViewIds.sview, true);
        hideKeyboard();


    }

    /**
     * The completion notice appears only when presenter.isVerified() is true, and clicking it goes
     * to the presenter's own listener.
     */
    private void showCompletionNotice() {
        TextView nextTextView = (TextView) findView(ViewIds.p_w_next_tv);
        if (presenter.isVerified()) {
            nextTextView.setText(getString(StringIds.p_w_completion_info_notice));
            nextTextView.setOnClickListener(presenter.getOnClickListener());
            nextTextView.setVisibility(View.VISIBLE);
        } else {
            nextTextView.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新新手势锁的ui
     */
    private void refreshGestureLock() {
        RelativeLayout mGestureLockView = (RelativeLayout) findView(ViewIds.p_w_gesture_lock_layout);
        TextView mGestureTitleView = (TextView) findView(ViewIds.p_w_gesture_title);
        // Logged-out users see neither the gesture lock row nor its title.
        if (!PayBaseInfoUtils.isLogin()) {
            mGestureLockView.setVisibility(View.GONE);
            mGestureTitleView.setVisibility(View.GONE);
        } else {
            mGestureTitleView.setVisibility(View.VISIBLE);
            mGestureLockView.setVisibility(View.VISIBLE);
            //标题我的手势锁
            TextView gestureTitle = mGestureLockView.findViewById(ViewIds.p_w_set_title);
            gestureTitle.setText(getString(StringIds.p_w_security_wallet_lock_title));
            //描述内容
            TextView gestureDesc = mGestureLockView.findViewById(ViewIds.p_w_set_desc);
            gestureDesc.setVisibility(View.VISIBLE);
            gestureDesc.setText(getString(StringIds.p_w_security_wallet_lock_desc));
            TextView rightTextView = mGestureLockView.findViewById(ViewIds.p_w_right_text);
            //判断是否设置了手势，设置了手势则显示已开启，否则设置可以去设置
            if (presenter.isEnabled()) {
                rightTextView.setTextColor(ContextCompat.getColor(getContext(), BankCardColors.p_color_666666));
                rightTextView.setText(getString(StringIds.p_w_gesture_has_opened));
            } else {
                rightTextView.setTextColor(ContextCompat.getColor(getContext(), BankCardColors.p_w_wallet_lock_open));
                rightTextView.setText(getString(StringIds.p_w_gesture_go_to_open));
            }
            mGestureLockView.setOnClickListener(new GestureSwitchClickListener(this));
        }

    }

    /**
     * 刷新身份证号
     */
    private void refreshIdCard() {
        LinearLayout idCardLayout = (LinearLayout) findView(ViewIds.p_w_identify_card_layout);
        TextView cardIdTitle = idCardLayout.findViewById(ViewIds.p_w_set_title);
        cardIdTitle.setText(getString(StringIds.p_w_id_num));
        TextView cardIdRightText = idCardLayout.findViewById(ViewIds.p_w_right_text);
        // presenter.getId() supplies the ID number text; an empty or null value shows the unset
        // label instead.
        if (!TextUtils.isEmpty(presenter.getId())) {
            cardIdRightText.setText(presenter.getId());
        } else {
            cardIdRightText.setText(getString(StringIds.p_w_unset));
        }
    }

    /**
     * 刷新主钱包、主设备
     */
    private void refreshMasterDevice() {
        // Outside the host package, the primary account and gesture lock rows are hidden and no
        // pingback is sent.
        if (!PackageUtils.isHostPackage(getContext())) {
            findView(ViewIds.primary_account_view).setVisibility(View.GONE);
            findView(ViewIds.p_w_gesture_lock_layout).setVisibility(View.GONE);
            findView(ViewIds.p_w_gesture_title).setVisibility(View.GONE);
            return;
        } else {
            if (securitySetting != null) {
                // Reports the master device state as JSON. With master_device_setting 1, a
                // master_device_status of 1 sends {"master_device":"Y"} and any other status sends
                // "N". Any other setting sends "unset". Nothing is sent while securitySetting is
                // null.
                if (securitySetting.master_device_setting == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("master_device", securitySetting.master_device_status == 1 ? "Y" : "N");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PingbackHelper.sendMasterRestrictionPingback(jsonObject.toString(), fromCode);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("master_device", "unset");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PingbackHelper.sendMasterRestrictionPingback(jsonObject.toString(), fromCode);
                }
            }
            primaryAccountView = (PrimaryAccountView) findView(ViewIds.primary_account_view);
            // Four cases. Setting 1 with status 1 shows the primary account, its lock checked when
            // wallet_master_device_status is 1. Setting 1 with any other status hides the view.
            // Any other setting shows the set-primary entry. No model hides the view.
            if (securitySetting != null) {
                if (securitySetting.master_device_setting == 1) {
                    if (securitySetting.master_device_status == 1) {
                        primaryAccountView.setLockChecked(securitySetting.wallet_master_device_status == 1);
                        // MasterDeviceTouchListener drives the lock switch, and
                        // UnbindClickListener drives the unbind prompt.
                        primaryAccountView.showPrimary(securitySetting.master_wallet_title, securitySetting.master_wallet_description,
                                new MasterDeviceTouchListener(this),
                                new UnbindClickListener(this));
                    } else {
                        primaryAccountView.setVisibility(View.GONE);
                    }
                } else {
                    primaryAccountView.showSetPrimary(securitySetting.master_wallet_title, new MasterWalletClickListener(this));
                }
            } else {
                primaryAccountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新支付密码
     */
    private void refreshPayPwd() {
        RelativeLayout payPwdLayout = (RelativeLayout) findView(ViewIds.p_w_pwd_layout);
        TextView payPwdTitle = payPwdLayout.findViewById(ViewIds.p_w_set_title);
        payPwdTitle.setText(getString(StringIds.p_w_pay_pwd));
        TextView payPwdRightText = payPwdLayout.findViewById(ViewIds.p_w_right_text);
        // presenter.isChecked() is read as whether a pay password is set. The same check picks the
        // dialog text in MasterDeviceTouchListener and the route in PayPwdRouteListener.
        if (presenter.isChecked()) {
            payPwdRightText.setText(getString(StringIds.p_w_has_set));
            payPwdRightText.setOnClickListener(new SecurityVerifyClickListener(this));
        } else {
            payPwdRightText.setText(getString(StringIds.p_w_unset));
            payPwdRightText.setOnClickListener(new PageSecurityClickListener(this));
        }
    }

    /**
     * 刷新手机号
     */
    private void refreshTelNum() {
        RelativeLayout telNumLayout = (RelativeLayout) findView(ViewIds.p_w_tel_layout);
        TextView telNumTitle = telNumLayout.findViewById(ViewIds.p_w_set_title);
        telNumTitle.setText(getString(StringIds.p_w_tel_num));
        TextView telNumRightText = telNumLayout.findViewById(ViewIds.p_w_right_text);
        // presenter.getTitle() supplies the phone number shown in this row. An empty or null value
        // shows the unset label and attaches a different click listener.
        if (!TextUtils.isEmpty(presenter.getTitle())) {
            telNumRightText.setText(presenter.getTitle());
            telNumRightText.setOnClickListener(new PayPwdHelpClickListener(this));
        } else {
            telNumRightText.setText(getString(StringIds.p_w_unset));
            telNumRightText.setOnClickListener(new PayPwdSettingClickListener(this));
        }
    }

    /**
     * 初始化TitleBar
     */
    private void setupTitleBar() {
        setTitle(getString(StringIds.qy_w_security_setting));
        ImageView leftView = (ImageView) getTopBackView();
        // The top back view may be null, in which case no back listener is attached.
        if (leftView != null) {
            leftView.setOnClickListener(presenter.getOnClickListener());
        }

    }

    /**
     * Redraws the phone, ID, pay password, completion notice and primary account rows. Without a
     * context it returns before touching views or resources.
     */
    @Override
    protected void hideKeyboard() {
        if (getContext() == null) {
            return;
        }
        refreshTelNum();
        refreshIdCard();
        refreshPayPwd();
        showCompletionNotice();
        refreshMasterDevice();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 1000 triggers a toggle. Status 1 requests 2,
        // and any other value requests 1. Nothing happens while securitySetting is not loaded.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK && securitySetting != null) {
            // showColoredMessage, setMode, showError and clearInput each dismiss this loading
            // first.
            showLoading2();
            presenter.setStatus(securitySetting.wallet_master_device_status == 1 ? 2 : 1);
        }
    }

    /**
     * Redraws only the gesture lock row; with no context it logs and returns.
     */
    @Override
    public void onBack() {
        if (getContext() == null) {
            Logger2.debug("TESTDEBUG", "updateGestureView: getContext ==null");
            return;
        }
        refreshGestureLock();
    }

    /**
     * Replaces the content with the empty view, whose retry click goes to RetryClickListener.
     */
    @Override
    public void clearInput() {
        dismissLoading();
        showEmptyView(ViewIds.tk_empty_layout, new RetryClickListener(this));
    }

    @Override
    public void setPresenter(SettingView settingView) {
        // A null argument falls back to a new SecuritySettingPresenter bound to this fragment and
        // its activity.
        if (settingView != null) {
            this.presenter = settingView;
        } else {
            this.presenter = new SecuritySettingPresenter(getActivity(), this);
        }
    }

    /**
     * Leaves the page via goBack, then toasts the given error, or a generic load-failure string
     * when the error is empty or null.
     */
    @Override
    public void showError(String error) {
        dismissLoading();
        goBack();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showToast(getActivity(), error);
        } else {
            ToastUtils2.showResToast(getActivity(), StringIds.p_getdata_error);
        }
    }

    @Override
    public void showSettings(WSecuritySettingModel security) {
        securitySetting = security;
    }

    /**
     * Toasts the message. When setting is 1 and the primary account view exists, it flips
     * wallet_master_device_status locally: 1 becomes 2 and any other value becomes 1, so 2 becomes
     * 1 and the lock shows checked. When the fragment is inactive, only the loading is dismissed.
     */
    @Override
    public void showColoredMessage(String message, int setting) {
        dismissLoading();
        if (!isActive()) {
            return;
        } else {
            ToastUtils2.showToast(getContext(), message);
            if (primaryAccountView != null) {
                if (setting == 1) {
                    securitySetting.wallet_master_device_status = securitySetting.wallet_master_device_status == 1 ? 2 : 1;
                    primaryAccountView.setLockChecked(securitySetting.wallet_master_device_status == 1);
                }
            }
        }
    }

    /**
     * setting is a string resource id shown as a toast; when the fragment is inactive, only the
     * loading is dismissed.
     */
    @Override
    public void setMode(int setting) {
        dismissLoading();
        if (!isActive()) {
            return;
        } else {
            ToastUtils2.showToast(getContext(), getString(setting));
        }
    }


    /**
     * Any dialog held in loadingDialog is dismissed first, so the field holds only the newest
     * dialog. The left button always has fixed text and BackClickListener; the right button takes
     * the given label and listener. The wrapping PayDialog is not cancelable, so the user must
     * pick a button.
     */
    void showConfirmDialog(String tips, String right, View.OnClickListener listener) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ButtonDialog dialog = new ButtonDialog(getContext());
        dialog.setContentDesc(tips)
                .setButtons(getString(StringIds.f_s_primary_account_dalog_btn_left), right,
                        ContextCompat.getColor(getContext(), BankCardColors.f_c_dialog_left_color),
                        ContextCompat.getColor(getContext(), BankCardColors.p_w_wallet_lock_open),
                        new BackClickListener(this), listener).buildView();
        loadingDialog = PayDialog.newInstance(getActivity(), dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
