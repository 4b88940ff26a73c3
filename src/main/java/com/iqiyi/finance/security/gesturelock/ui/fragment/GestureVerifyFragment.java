/*
 * Verifies the user's gesture pattern against a stored hash, counting down allowed attempts and
 * handing off to pay password verification when they run out or the pattern is forgotten.
 * createContentView binds views and listeners, and loadPwdState loads the hash and remaining
 * attempts from GestureLockStorage. VerifySelectListener then compares each drawn pattern, updates
 * remainingTimes and calls checkExceed. Outcomes go through the static notifyResult to
 * GestureLockNavigator.pendingCallback with request code 101 before the activity finishes.
 * fromPage, set by the dialog listeners, tells onActivityResult which flow a pay password result
 * belongs to.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.view.QIYIRoundImageView;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import app.resources.ComponentManager;
import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import app.ui.ids.BankCardColors;
import app.ui.ids.DimenResources;
import app.ui.ids.DrawableResources;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import gesture.lock.cache.ErrorInputTimeManager;
import gesture.lock.cache.FreePassTimeManager;
import gesture.lock.cache.GestureLockNavigator;
import gesture.lock.cache.GestureLockStorage;
import wallet.lock.contract.GestureVerifyPresenter;
import wallet.lock.contract.GestureVerifyView;
import wallet.lock.listener.LockChangeListener;
import wallet.lock.presenter.GestureVerifyPresenterImpl;

public class GestureVerifyFragment extends TitleBarFragment implements GestureVerifyPresenter {

    static final String TAG = "r";
    private TextView userName;
    private QIYIRoundImageView userIcon;
    private TextView tipView;
    /**
     * MD5 hash of the stored pattern, compared with encodePattern output; when it is empty,
     * VerifySelectListener skips checking.
     */
    String rawPwd;
    private Animation shakeAnimation;
    private TextView forgetView;
    NineCircularGridLayout gridLayout;
    /**
     * Attempts still allowed. It is persisted as the verify error count and stays 0 unless storage
     * or the detector supplies a value in loadPwdState.
     */
    int remainingTimes;
    /**
     * Limit from GestureLockStorage.getMaxErrorCount; a value of 0 makes consumeAttempt do
     * nothing.
     */
    private int maxTimes;
    GestureVerifyView presenter;
    /**
     * Set by markPwdSet so goBack does not overwrite the freshly reset error count.
     */
    private boolean resultSent;
    /**
     * Holds "from_input" or "from_forget", set by the dialog listeners before routing to pay
     * password; it selects the branch in onActivityResult.
     */
    String fromPage;
    /**
     * The v_fc argument, reused by InputErrorClickListener when routing to pay password.
     */
    String verifyFc;
    private DismissHandler dismissHandler;

    /**
     * Static, holding only a weak activity reference, so a pending delayed message keeps neither
     * the activity nor this fragment alive; any message reports success and finishes.
     */
    private static class DismissHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public DismissHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may be gone by the time the 100 ms delay ends.
            if (activityRef.get() == null) {
                return;
            }

            notifyResult(101, Activity.RESULT_OK, true);
            activityRef.get().finish();
        }
    }

    /**
     * Success path: starts the presenter's detector, then finishes 100 ms later through
     * DismissHandler; dismissHandler exists only after initViews has run.
     */
    final void finishDelayed() {
        presenter.startDetector();
        dismissHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * The argument is an attempt count; with maxTimes 5, a call with 4 starts error detection, and
     * any other count does nothing.
     */
    final void consumeAttempt(int existingErrorCount) {
        if (maxTimes == 0)
            return;

        if (maxTimes - 1 == existingErrorCount) {
            ErrorInputTimeManager.getInstance().startErrorDetection();
        }
    }

    private void initUserInfo() {
        // The icon is set as the view tag before loadImage runs, with a default drawable id passed
        // alongside.
        userIcon.setTag(PayBaseInfoUtils.getUserIcon());
        FinanceImageLoader.loadImage(userIcon, DrawableResources.p_w_gesture_default_icon);
        userName.setText(PayBaseInfoUtils.getUserName());
    }


    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.f_c_error_shake);
    }

    private void initViews(ViewGroup container) {
        // Created together with the views, before any success path can call finishDelayed.
        dismissHandler = new DismissHandler(getActivity());
        userIcon = container.findViewById(ViewIds.p_w_user_icon);
        userName = container.findViewById(ViewIds.p_w_user_name);
        tipView = container.findViewById(ViewIds.set_gesture_tip_tv);
        gridLayout = container.findViewById(ViewIds.nine_grid_layout);
        forgetView = container.findViewById(ViewIds.forget_gesture_tv);
    }

    @Override
    public void onVerified() {
        dismissLoading();
    }

    @Override
    public boolean hideKeyboard() {
        return true;
    }

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    /**
     * Runs the base handling, then goBack, so the back key reports cancellation the same way the
     * cancel text does.
     */
    @Override
    public void handleBackPress() {
        super.handleBackPress();
        goBack();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * No title text; onViewCreated styles the bar and shows a cancel back text instead.
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void onBackClick() {
        goBack();
    }


    /**
     * Request 100 carries the pay password verify result, and request 103 carries the gesture set
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                boolean verifyResult = data.getBooleanExtra(
                        "pay_pwd_verify_result", false);
                intent.putExtra("pay_pwd_verify_result", verifyResult);
                Logger2.log(TAG, "isSetPayPwd: " + verifyResult);
                Log.d(TAG, "isSetPayPwd: " + verifyResult);
                if (verifyResult) {

                    // Forced pay password check after too many errors: reports onEnterPayPass,
                    // calls updateLock(false, "") and finishes with an OK result carrying true.
                    if ("from_input".equals(fromPage)) {
                        presenter.onEnterPayPass();
                        ((GestureVerifyPresenterImpl) presenter).updateLock(false, "");
                        finishWithResult(intent);

                        Log.d(TAG, "resetRecordAndPass ");
                    } else if ("from_forget".equals(fromPage)) {
                        finishWithResult(intent);
                        new Handler().postDelayed(new RouteToSetRunnable(this), 400);
                        Log.d(TAG, "resetRecordAndPass postDelayed");
                    }

                } else {
                    // A failed pay password check reports resultCode 0 with false and closes the
                    // page.
                    notifyResult(101, 0,
                            verifyResult);
                    getActivity().finish();
                }
            } else {
                notifyResult(101, 0, false);
                getActivity().finish();
            }
        } else if (requestCode == 103) {
            // A null intent counts as not set, and only true finishes the page; since intent here
            // carries no verify extra, the reported result is false.
            boolean isSetPassport = data != null && data.getBooleanExtra("is_open_gesture_passport",
                    false);
            if (isSetPassport) {
                Log.d(TAG, "GESTURE_LOCK_SET_TARGET_REQUEST_CODE resetRecordAndPass");
                finishWithResult(intent);
            }
        }
    }

    /**
     * Reads pay_pwd_verify_result from the intent built in onActivityResult, so the reported value
     * follows that extra and defaults to false when it is absent.
     */
    private void finishWithResult(Intent intent) {
        markPwdSet();
        notifyResult(101,
                Activity.RESULT_OK,
                intent.getBooleanExtra("pay_pwd_verify_result",
                        false));
        getActivity().finish();
    }

    /**
     * 完成手势密码校验或所设置
     */
    private void markPwdSet() {
        // Keeps goBack from saving remainingTimes over the counts reset below.
        resultSent = true;
        FreePassTimeManager.getInstance().startFreePassDetection();
        ErrorInputTimeManager.getInstance().startErrorDetection();
        // Both counts go back to the maximum, so the next verify or modify session starts with
        // full attempts.
        GestureLockStorage.saveModifyErrorCount(ComponentManager.getInstance().getContext(),
                GestureLockStorage.getMaxErrorCount(ComponentManager.getInstance().getContext()));
        GestureLockStorage.saveVerifyErrorCount(ComponentManager.getInstance().getContext(),
                GestureLockStorage.getMaxErrorCount(ComponentManager.getInstance().getContext()));
    }

    /**
     * Runs from createContentView after any saved-state restore, and the stored hash replaces the
     * restored one.
     */
    private void loadPwdState() {
        // If the stored hash is empty, the presenter's queryLock is asked for it.
        rawPwd = GestureLockStorage.getGesturePassport(ComponentManager.getInstance()
                .getContext());

//        容错机制
        if (BaseCoreUtil.isEmpty(rawPwd)) {
            ((GestureVerifyPresenterImpl)presenter).queryLock();
        }


        maxTimes = GestureLockStorage.getMaxErrorCount(
                ComponentManager.getInstance().getContext());
        Logger2.log(TAG, "mMaxCountTimes: " + maxTimes);

        // A stored count above 0 becomes remainingTimes; 0 or less leaves the field at its default
        // of 0.
        if (GestureLockStorage.getVerifyErrorCount(ComponentManager.getInstance().getContext())
                > 0) {
            Logger2.log(TAG, "getCount: " + GestureLockStorage.getVerifyErrorCount(
                    ComponentManager.getInstance().getContext()));
            remainingTimes = GestureLockStorage.getVerifyErrorCount(
                    ComponentManager.getInstance().getContext());
        }

        // Once the error window has expired, the full limit is restored, even over a smaller
        // stored count.
        if ("detect_exceed".equals(
                ErrorInputTimeManager.getInstance().getErrorDetectionResult())) {
            remainingTimes = maxTimes;
        }

        // With no attempts left at start, checkExceed(false) either shows the error dialog while
        // still inside the window or restores the limit; force is false, so the tip text is left
        // alone.
        if (remainingTimes == 0) {
            checkExceed(false);
        }
    }

    /**
     * Static so DismissHandler can call it; when pendingCallback is null, the result is dropped.
     */
    public static void notifyResult(int requestCode, int resultCode, boolean result) {
        LockChangeListener lockChangeListener = GestureLockNavigator.pendingCallback;
        if (lockChangeListener != null) {

            lockChangeListener.onLockChanged(requestCode, resultCode, result);
        }

    }

    /**
     * Returns true when no attempts remain: shows the error dialog while the lock period lasts,
     * otherwise restores the attempts.
     */
    boolean checkExceed(boolean force) {

        // Example: at 0 with detect_in_scope, the tip is cleared (if forced) and the blocking
        // dialog appears; with any other detector result, detection restarts, remainingTimes
        // returns to maxTimes and is saved, and true is still returned.
        if (remainingTimes == 0) {
            if ("detect_in_scope".equals(
                    ErrorInputTimeManager.getInstance().getErrorDetectionResult())) {

                Logger2.log(TAG, "intercept: DETECT_IN_SCOPE");
                if (force) {
                    showErrorCount(0);
                }
                showInputErrorDialog();


            } else {
                Logger2.log(TAG, "intercept: DETECT_EXCCEDD");
                ErrorInputTimeManager.getInstance()
                        .startErrorDetection();//检测exceedd，过期之后开始重新计算时间
                remainingTimes = maxTimes;
                GestureLockStorage.saveVerifyErrorCount(
                        ComponentManager.getInstance().getContext(), remainingTimes);

            }
            return true;
        }

        return false;
    }

    /**
     * Replaces any open dialog with one that cannot be cancelled, so the user must take the pay
     * password route or leave via back; onVerifyError is then reported. Nothing happens when the
     * fragment has no context.
     */
    private void showInputErrorDialog() {
        if (getContext() != null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            CartoonDialog cartoonDialog = new CartoonDialog(getContext());
            cartoonDialog.setContentText(getResources().getString(StringIds.p_w_gesture_input_error_desc));

            cartoonDialog.setRightButtonText(getResources().getString(StringIds.p_w_sure));
            cartoonDialog.setRightButtonTextColor(ContextCompat.getColor(getContext(), BankCardColors.p_w_wallet_lock_open));
            cartoonDialog.setRightButtonClickListener(new InputErrorClickListener(this));
            cartoonDialog.setLeftButtonClickListener(new BackClickListener(this));

            loadingDialog = PayDialog.newInstance(GestureVerifyFragment.this.getActivity(), cartoonDialog);

            loadingDialog.setCancelable(false);
            loadingDialog.setDialogBackgroudDim(0.5f);
            loadingDialog.show();

            presenter.onVerifyError();
        } else {
            Logger2.log("TESTDEBUG", "showPayPwdDialog getContext == NULL");
        }
    }

    /**
     * Cancelable confirmation for a forgotten pattern: cancel only dismisses, while confirm routes
     * to pay password through ForgetPwdClickListener.
     */
    final void showForgetDialog() {
        if (getContext() != null) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            CartoonDialog cartoonDialog = new CartoonDialog(getContext());
            cartoonDialog.setContentText(getResources().getString(StringIds.p_w_gesture_forget_error_desc));

            cartoonDialog.setSplitLineColor(BankCardColors.p_color_e7e7e7);
            cartoonDialog.setLeftButtonText(getResources().getString(StringIds.p_cancel));
            cartoonDialog.setLeftButtonClickListener(new DismissDialogListener(this));


            cartoonDialog.setRightButtonText(getResources().getString(StringIds.p_w_sure));
            cartoonDialog.setRightButtonTextColor(ContextCompat.getColor(getContext(), BankCardColors.p_w_wallet_lock_open));
            cartoonDialog.setRightButtonClickListener(new ForgetPwdClickListener(this));
            cartoonDialog.setSplitLineVisibility(View.VISIBLE);

            loadingDialog = PayDialog.newInstance(GestureVerifyFragment.this.getActivity(), cartoonDialog);

            loadingDialog.setDialogBackgroudDim(0.5f);
            loadingDialog.setCancelable(true);
            loadingDialog.show();

        }
    }

    /**
     * Example: 3 shows the error text formatted with "3" in the error colour with a shake; 0 or
     * less clears the text.
     */
    void showErrorCount(int existingErrorCount) {
        if (existingErrorCount > 0) {
            tipView.setText(String.format(
                    getResources().getString(StringIds.p_w_gesture_input_error),
                    String.valueOf(existingErrorCount)));
            showErrorTip(tipView);
        } else {
            tipView.setText("");
        }
    }

    /**
     * Unless a result was already sent, remainingTimes is saved so reopening resumes the
     * countdown; the page always reports resultCode 0 with false before finishing.
     */
    @Override
    public void goBack() {
        Logger2.log(TAG, "doback mCanTryTimes" + remainingTimes);

        if (!resultSent && remainingTimes >= 0) {
            GestureLockStorage.saveVerifyErrorCount(
                    ComponentManager.getInstance().getContext(), remainingTimes);
        }
        notifyResult(101, 0, false);
        getActivity().finish();
    }


    /**
     * The timing managers get the component context here, before createContentView runs
     * loadPwdState, which queries ErrorInputTimeManager; the presenter must already be set when
     * arguments exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ErrorInputTimeManager.getInstance().setContext(
                ComponentManager.getInstance().getContext());
        FreePassTimeManager.getInstance().setContext(
                ComponentManager.getInstance().getContext());
        if (getArguments() != null) {
            verifyFc = getArguments().getString("v_fc");
            Logger2.log(TAG, "PING BACK VFC: " + verifyFc);
            presenter.onVerifyPageShow(verifyFc);
        }

    }

    /**
     * Saved under pwd_key and read back in createContentView, although loadPwdState then reloads
     * it from storage.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pwd_key", rawPwd);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBarColor(BankCardColors.p_color_ffffff);
        setRightTextVisibility(View.GONE);
        showBackText(StringIds.p_cancel);
        // backText's layout params are cast to RelativeLayout.LayoutParams, so it must sit in a
        // RelativeLayout; the left margin and top padding both use the 16 dimension.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) backText.getLayoutParams();
        relativeLayoutParams.leftMargin = getResources().getDimensionPixelSize(DimenResources.p_dimen_16);
        backText.setPadding(0, getResources().getDimensionPixelSize(DimenResources.p_dimen_16), 0, 0);

        setRightTextStyle(15, ContextCompat.getColor(getContext(), BankCardColors.p_color_333333));
        initUserInfo();
        loadShakeAnimation();
    }

    /**
     * attachToRoot is true, so the layout joins container and views are found there; initViews
     * must precede bindListeners, which needs gridLayout and forgetView.
     */
    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.f_w_gesture_verify_layout, container, hideKeyboard());
        initViews(container);
        bindListeners();
        if (savedInstanceState != null)
            rawPwd = savedInstanceState.getString("pwd_key");
        loadPwdState();
        return container;
    }

    /**
     * Example: positions [0, 4, 8] join to "048" with no separator before hashing, and the result
     * is compared against rawPwd.
     */
    final String encodePattern(List<Integer> positionList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < positionList.size(); i++) {
            stringBuilder.append(positionList.get(i));
        }

        return Md5Tools.md5(stringBuilder.toString());
    }


    /**
     * Needs the shakeAnimation that onViewCreated loads.
     */
    private void showErrorTip(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getHostContext(),
                BankCardColors.p_w_gesture_tip_color));
        textView.startAnimation(shakeAnimation);
    }

    private void bindListeners() {
        gridLayout.setOnSelectListener(new VerifySelectListener(this));
        forgetView.setOnClickListener(new ForgetClickListener(this));
    }

    @Override
    public void setPresenter(GestureVerifyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String errorMsg) {
        showMessage(-1, errorMsg);
    }

    public static GestureVerifyFragment newInstance(Bundle bundle) {
        GestureVerifyFragment fragment = new GestureVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
