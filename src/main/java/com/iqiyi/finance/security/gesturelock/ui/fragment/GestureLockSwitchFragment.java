/*
 * Shows the gesture lock switch and the modify-gesture entry, and keeps them in line with
 * GestureLockStorage. The view reads is_set_pay_passport and is_open_gesture_passport from its
 * arguments and asks the user to set a pay password when none is set. Once the view is created it
 * asks the CloseLockView presenter to query the lock. Results from other pages arrive in
 * onActivityResult by request code, and setGestureLockEnabled writes the new state and refreshes
 * the switch and the modify entry. The modify entry is shown only while the stored lock is on and
 * the user is logged in.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import app.resources.ComponentManager;
import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.log.Logger2;
import app.toast.ToastUtils2;
import pay.sdk.wallet.security.R;
import wallet.lock.contract.CloseLockView;
import wallet.lock.contract.LockStatusView;
import wallet.lock.contract.LockView;
import gesture.lock.cache.ErrorInputTimeManager;
import gesture.lock.cache.FreePassTimeManager;
import gesture.lock.cache.GestureLockStorage;

public class GestureLockSwitchFragment extends TitleBarFragment implements LockStatusView {
    private static final String TAG = "y";
    Switch lockSwitch;
    /**
     * Assigned in setPresenter by casting the LockView it receives, so anything that is not a
     * CloseLockView throws ClassCastException. onViewCreated needs it already set.
     */
    CloseLockView presenter;
    private RelativeLayout modifyLayout;

    public GestureLockSwitchFragment() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.showToast(getActivity(), errorMsg);
    }

    @Override
    public void setPresenter(LockView callback) {
        presenter = (CloseLockView) callback;
    }

    public static GestureLockSwitchFragment newInstance(Bundle bundle) {
        GestureLockSwitchFragment gestureLockSwitchFragment = new GestureLockSwitchFragment();
        gestureLockSwitchFragment.setArguments(bundle);
        return gestureLockSwitchFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutRoot = LayoutInflater.from(getContext()).inflate(R.layout.f_w_gesture_switch_layout, null);
        lockSwitch = layoutRoot.findViewById(R.id.p_w_lock);
        TextView desc = layoutRoot.findViewById(R.id.p_w_security_lock_desc);
        desc.setText(getResources().getString(R.string.p_w_gesture_lock_desc));
        Bundle data = getArguments();
        // Without arguments no dialog is shown and the switch keeps its layout default. A missing
        // is_set_pay_passport key reads as false and so opens the set-pay-password dialog.
        if (data != null) {
            if (!data.getBoolean("is_set_pay_passport")) {
                showSetPayPwdDialog();
            }
            boolean isOpenGesturePassport = data.getBoolean("is_open_gesture_passport");
            lockSwitch.setChecked(isOpenGesturePassport);
        }
        // The listeners are attached after setChecked, so the initial state from the arguments
        // does not reach CheckChangeListener.
        lockSwitch.setOnCheckedChangeListener(new CheckChangeListener(this));
        lockSwitch.setOnTouchListener(new SwitchTouchListener(this, data));

        modifyLayout = layoutRoot.findViewById(R.id.p_w_security_lock_modify_layout);
        TextView modify = modifyLayout.findViewById(R.id.p_w_set_title);
        modify.setText(getResources().getString(R.string.p_w_gesture_modify));

        return layoutRoot;
    }

    /**
     * Both branches end by setting the switch and re-reading the modify entry from storage.
     * setChecked fires CheckChangeListener only when the state actually changes.
     */
    private void setGestureLockEnabled(boolean checked) {
        if (checked) {
            // 打开手势密码时，清零错误次数和免密时间相关记录
            FreePassTimeManager.getInstance().resetFreePassRecord();
            ErrorInputTimeManager.getInstance().resetErrorRecord();
            // Both stored times come from getSavedTime, so free-pass time and error time are set
            // to the same value.
            GestureLockStorage.setFreePassTime(
                    ComponentManager.getInstance().getContext(), GestureLockStorage.getSavedTime(ComponentManager.getInstance().getContext())
            );
            GestureLockStorage.setErrorTime(
                    ComponentManager.getInstance().getContext(), GestureLockStorage.getSavedTime(ComponentManager.getInstance().getContext())
            );
            // 打开
            GestureLockStorage.saveLockStatusFlag(ComponentManager.getInstance().getContext(), 1);
        } else {
            // 关闭
            GestureLockStorage.saveLockStatusFlag(ComponentManager.getInstance().getContext(), 2);
        }

        // 更新拨动开关状态
        lockSwitch.setChecked(checked);
        // 更新底部修改手势密码入口
        updateModifyLayoutVisibility();
    }

    private void updateModifyLayoutVisibility() {
        Logger2.log(TAG, "setVisibleModifyLayout");

        // Checked on every resume and after each lock change; the click listener is attached again
        // each time the entry is shown.
        if (GestureLockStorage.isLocked(ComponentManager.getInstance().getContext())
                && PayBaseInfoUtils.isLogin()) {
            Logger2.log(TAG, "setVisibleModifyLayout VISIBLE");
            modifyLayout.setVisibility(View.VISIBLE);
            modifyLayout.setOnClickListener(new RouteModifyClickListener(this));
        } else {
            Logger2.log(TAG, "   mModifyRel.setVisibility(View.GONE)");
            modifyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is handled; cancelled or empty results leave the
        // switch as it is.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 103) {
                boolean isSetGesture = data.getBooleanExtra("is_open_gesture_passport", false);
                // Only a true result turns the lock on; false is logged but does not turn the
                // switch off.
                if (isSetGesture) {
                    setGestureLockEnabled(isSetGesture);
                }
                Logger2.log(TAG, "isSetGestureLock: " + isSetGesture);
            } else if (requestCode == 100) {
                boolean isSetPayPwd = data.getBooleanExtra("pay_pwd_verify_result", false);
                Logger2.log(TAG, "isSetPayPwd: " + isSetPayPwd);
                // After a verified pay password, a lock that is on is turned off directly, while a
                // lock that is off posts RouteSetRunnable after 400 ms.
                if (isSetPayPwd) {
                    boolean isOpenGesturePassport = GestureLockStorage.isLocked(ComponentManager.getInstance().getContext());
                    if (isOpenGesturePassport) {
                        setGestureLockEnabled(false);
                    } else {
                        // The Handler binds to the calling thread's looper, here the main thread
                        // in onActivityResult, so the runnable runs there.
                        new Handler().postDelayed(new RouteSetRunnable(this), 400);
                    }
                }
            } else if (requestCode == 102) {
                boolean isSetGesture = data.getBooleanExtra("is_open_gesture_passport", false);
                // Request 102 copies the reported state onto the switch without writing storage or
                // updating the modify entry.
                lockSwitch.setChecked(isSetGesture);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Points both time managers at the shared context each time the fragment resumes, before
        // the modify entry is checked again.
        FreePassTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());
        ErrorInputTimeManager.getInstance().setContext(ComponentManager.getInstance().getContext());

        updateModifyLayoutVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so the query repeats when the view is rebuilt.
        presenter.queryLock();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.p_w_security_wallet_lock_title);
    }

    public void showSetPayPwdDialog() {
        if (getContext() == null) {
            return;
        }

        // loadingDialog is shared, so any dialog still open is dismissed and replaced and only one
        // is shown at a time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        CartoonDialog cartoonDialog = new CartoonDialog(getContext());
        cartoonDialog.setContentText(getResources().getString(R.string.p_w_not_set_pay_passport_tips));
        cartoonDialog.setLeftButtonText(getResources().getString(R.string.p_cancel));
        cartoonDialog.setRightButtonText(getResources().getString(R.string.p_w_go_to_set));
        cartoonDialog.setImage(ContextCompat.getDrawable(getContext(), R.drawable.p_w_wallet_lock_open));
        cartoonDialog.setRightButtonClickListener(new SecurityPageClickListener(this));
        cartoonDialog.setLeftButtonClickListener(new SwitchDismissListener(this));

        loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }


    /**
     * A lock status report makes the presenter close the lock and turns the switch off, which
     * fires CheckChangeListener if the switch was on. The modify entry is then checked again from
     * storage.
     */
    @Override
    public void showLockStatus() {
        Logger2.log(TAG, "setLockFailture");

        presenter.closeLock();

        if (lockSwitch != null) {
                lockSwitch.setChecked(false);
        }

        updateModifyLayoutVisibility();
    }
}
