/*
 * Runs the screen that turns the gesture lock on or off and offers a row for changing the gesture.
 * Touches on the switch never toggle it directly. Instead they route to pay-password verification,
 * or show a dialog prompting the user to set a pay password first. Results come back through
 * onActivityResult, which saves the lock state locally or opens gesture setup. The presenter's
 * setLockSuccess and setLockFailture callbacks also move the switch. After each state change, and
 * on every resume, the modify row's visibility is recomputed from the stored lock status and the
 * login state.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockContract;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockInnerContract;
import com.iqiyi.finance.security.gesturelock.utils.ErrorInputTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

/**
 * 手势密码开启注销页面
 */
public class WGestureSwitchFragment extends TitleBarFragment implements ISecurityGestureLockContract.IView {

    /**
     * Tag for the debug log lines in this class.
     */
    private static final String TAG = WGestureSwitchFragment.class.getSimpleName();

    /**
     * 修改密码页面布局
     */
    private RelativeLayout mModifyRel;

    /**
     * Checked state only changes through setChecked calls in this class, because the touch
     * listener consumes every touch event.
     */
    private Switch lockSwitch;

    /**
     * Assigned by setPresenter. It must be set before the view is created, since onViewCreated and
     * the checked-change listener call it without a null check.
     */
    private ISecurityGestureLockInnerContract.IPresenter presenter;

    /**
     * The bundle may be null; createContentLayout then skips the pay-password check and leaves the
     * switch unchecked.
     */
    public static WGestureSwitchFragment newInstance(@Nullable Bundle bundle) {
        WGestureSwitchFragment fragment = new WGestureSwitchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.p_w_security_wallet_lock_title);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createContentLayout(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        View content = LayoutInflater.from(getContext()).inflate(R.layout.f_w_gesture_switch_layout, null);
        lockSwitch = (Switch) content.findViewById(R.id.p_w_lock);
        final TextView mLockDesc = (TextView)content.findViewById(R.id.p_w_security_lock_desc);
        mLockDesc.setText(getResources().getString(R.string.p_w_gesture_lock_desc));

        final Bundle arguments = getArguments();

        // With no arguments, no dialog is shown here and the switch keeps its default unchecked
        // state.
        if (arguments != null){
            // A missing or false "is_set_pay_passport" shows the set-pay-password dialog as soon
            // as the layout is built.
            if (!arguments.getBoolean("is_set_pay_passport")){
                showTipDialog();
            }
           final boolean isOpen = arguments.getBoolean("is_open_gesture_passport");
           lockSwitch.setChecked(isOpen);
        }

        // Fires whenever the checked state actually changes, including the setChecked calls in
        // setLockSuccess, setLockFailture, applyGestureLockStatus and onActivityResult. Each
        // change forwards the new state to the presenter with an empty second argument.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setGestureLockStatus(isChecked, "");
            }
        });

        // 拦截开关的直接切换，先跳转验证支付密码或提示设置支付密码
        lockSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Bundle bundle = null;
                // Only the finger-up event acts. Returning true for every event keeps the Switch
                // from toggling itself.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (arguments != null){
                        if (arguments.getBoolean("is_set_pay_passport")){
                            bundle = new Bundle();
                            bundle.putString("route_to_page", "route_to_pay_pwd");
                            // The action is chosen from the current state: a checked switch means
                            // the user is asking to close the lock, so "close_wallet_lock" is
                            // sent; otherwise "open_wallet_lock".
                            if (lockSwitch.isChecked()){
                                bundle.putString("v_fc", "close_wallet_lock");
                            }else {
                                bundle.putString("v_fc", "open_wallet_lock");
                            }
                            jumpToPage(bundle);
                        }else{
                            showTipDialog();
                        }
                    }else{
                        showTipDialog();
                    }
                }
                return true;
            }
        });

        // Visibility of this row is decided later by hideSoftInput, on resume and after every
        // state change.
        mModifyRel = (RelativeLayout) content.findViewById(R.id.p_w_security_lock_modify_layout);
        TextView mModifyTv = (TextView) mModifyRel.findViewById(R.id.p_w_set_title);
        mModifyTv.setText(getResources().getString(R.string.p_w_gesture_modify));
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Queried only once the view exists, so presenter callbacks can safely touch lockSwitch.
        presenter.queryGestureLockStatus();
    }

    /**
     * 设置“修改手势密码"栏位是否可见
     * 满足条件：1.已经设置手势密码２．登录成功
     */
    private void hideSoftInput() {
        DbLog.d(TAG, "setVisibleModifyLayout");
        // The row is shown only when the stored lock status is true and the user is logged in.
        // Each visible pass installs a fresh click listener that routes to the gesture-modify
        // page.
        if (GestureLockLocalStorageDelegate.getGestureLockStatus(QYBaseFinanceManager.getInstance().getApplicationContext())
                && PayBaseInfoUtils.getUserIsLogin()) {
            DbLog.d(TAG, "setVisibleModifyLayout VISIBLE");
            mModifyRel.setVisibility(View.VISIBLE);
            mModifyRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("route_to_page", "route_to_gesture_pwd_modify");
                    jumpToPage(bundle);
                }
            });
        } else {
            DbLog.d(TAG, "   mModifyRel.setVisibility(View.GONE)");
            mModifyRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both singletons receive the application context, so their DetectDelegate can read and
        // write preferences without holding this fragment's activity.
        FreePassTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        ErrorInputTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        // Refreshes the modify row, for example after returning from the modify or setup pages.
        hideSoftInput();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDataError(String errorCode) {

    }

    @Override
    public void setLockSuccess(int isOpen) {
        // An isOpen of 1 checks the switch; any other value unchecks it.
        DbLog.d(TAG, "setLockSuccess status: " + isOpen);
        presenter.toPingbackGestureLockSuccess();
        if (lockSwitch != null) {
            lockSwitch.setChecked(isOpen == 1);
        }
        hideSoftInput();
    }

    @Override
    public void setLockFailture() {
        // A failed set always leaves the switch unchecked, whichever direction was requested.
        DbLog.d(TAG, "setLockFailture");
        presenter.toPingbackGestureLockFailture();
        if (lockSwitch != null) {
            lockSwitch.setChecked(false);
        }
        hideSoftInput();
    }

    @Override
    public void dismissLoadingView() {

    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void setPresenter(ISecurityGestureLockContract.IPresenter presenter) {
        // Throws ClassCastException if the presenter does not also implement the inner contract.
        this.presenter = (ISecurityGestureLockInnerContract.IPresenter) presenter;
    }


    @Override
    public void showTipDialog() {
        // Does nothing when the fragment is detached and has no context.
        if (getContext() != null){
            // Any earlier dialog is dismissed first, so at most one tip dialog is showing at a
            // time.
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }

            CustormerDialogView customerDialogView = new CustormerDialogView(getContext());
            customerDialogView.setDesc(getResources().getString(R.string.p_w_not_set_pay_passport_tips))
                    .setLeftBtn(getResources().getString(R.string.p_cancel))
                    .setRightBtn(getResources().getString(R.string.p_w_go_to_set))
                    .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.p_w_wallet_lock_open))
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog, then opens the pay-password pages with request
                            // code 1000 and the source tag "pageSecurity".
                            mPayDialog.dismiss();
                            WPwdJumpUtil.toPayPwdPages(getActivity(), 1000, "pageSecurity");
                        }
                    }).setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPayDialog.dismiss();
                    onLeftBtnClick();
                }
            });
            mPayDialog = PayDialog.newInstance(getActivity(), customerDialogView);
            // Not cancelable, so the user has to press one of the two buttons.
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }
    }


    /**
     * 保存手势锁开启状态，开启时重置检测时间和剩余输入次数
     * @param isOpen 是否开启
     */
    private void applyGestureLockStatus(boolean isOpen) {
        // Opening writes 0 to both timer records, so their next detection result is
        // "detect_exceed". It also refills both remaining-input counts with the stored maximum: a
        // stored "5" writes 5, and no stored value writes -1.
        if (isOpen) {
            FreePassTimeManager.getInstance().resetDetectTime();
            ErrorInputTimeManager.getInstance().resetDetectTime();
            GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(),
                    GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext()));
            GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(),
                    GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext()));

            GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), 1);
        } else {
            // Closing passes 2; any status other than 1 is stored as false.
            GestureLockLocalStorageDelegate.saveGestureLocktatus(QYBaseFinanceManager.getInstance().getApplicationContext(), 2);
        }
        // If this changes the checked state, the checked-change listener also reports it to the
        // presenter.
        lockSwitch.setChecked(isOpen);
        hideSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with a data intent are handled; anything else leaves the switch and
        // storage untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 103) {
                    // Only a true result is applied; false is just logged.
                    final boolean isSet = data.getBooleanExtra("is_open_gesture_passport", false);
                    if (isSet){
                        applyGestureLockStatus(isSet);
                    }
                    DbLog.d(TAG, "isSetGestureLock: "+isSet);
                }else if (requestCode == 100) {
                    final boolean isSetPayPwd = data.getBooleanExtra("pay_pwd_verify_result", false);
                    DbLog.d(TAG, "isSetPayPwd: "+isSetPayPwd);
                    if (isSetPayPwd) {
                        // After a successful pay-password check, a lock already on is turned off
                        // locally. Otherwise the gesture setup page opens after a 400 ms delay.
                        if (GestureLockLocalStorageDelegate.getGestureLockStatus(QYBaseFinanceManager.getInstance().getApplicationContext())){
                            applyGestureLockStatus(false);
                        }else {
                            // This Handler posts to the looper of the calling thread, which for
                            // onActivityResult is the main thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("route_to_page", "route_to_gesture_pwd_set");
                                    jumpToPage(bundle);
                                }
                            }, 400);
                        }
                    }
                }else if (requestCode == 102) {
                    final boolean isVerySuccess = data.getBooleanExtra("is_open_gesture_passport", false);
                    // The switch mirrors the returned extra; a missing extra defaults to false and
                    // unchecks it.
                    lockSwitch.setChecked(isVerySuccess);
                }

            }
        }
    }

}
