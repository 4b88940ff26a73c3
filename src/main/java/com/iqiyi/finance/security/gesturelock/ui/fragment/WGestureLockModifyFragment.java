/*
 * Checks the user's current gesture before letting them change it, and limits wrong attempts to a
 * stored maximum. initParams loads the stored MD5 form of the gesture and the remaining tries. The
 * grid listener hashes each input, compares it, lowers and persists canTryTimes, and starts the
 * ErrorInputTimeManager window near the first failure. When tries reach zero inside that window, a
 * dialog sends the user to payment-password verification; outside it, the tries are refilled. A
 * correct gesture or a verified pay password leads to the set-gesture page (request code 103),
 * whose result is passed back to the host activity before it finishes.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockModifyContract;
import com.iqiyi.finance.security.gesturelock.presenters.WGestureLockModifyPresenterImpl;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.security.gesturelock.utils.ErrorInputTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.iqiyi.finance.security.gesturelock.utils.WGestureJumpUtil;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.util.List;

public class WGestureLockModifyFragment extends TitleBarFragment implements ISecurityGestureLockModifyContract.IView {
    private static final String TAG = WGestureLockModifyFragment.class.getSimpleName();

    /**
     * Bundle key under which storedRawPwd is kept across state saving.
     */
    private static final String KEY_BUNDLE_PWD = "pwd_key";

    private ISecurityGestureLockModifyContract.IPresenter presenter;

    //UI-related
    private LinearLayout headerLayout;
    private ImageView userIconView;
    private TextView userNameView;
    private TextView tipView;
    private NineCircularGridLayout gridLayout;
    private TextView forgetView;

    private Animation shakeAnimation;

    /**
     * MD5 string of the saved gesture; input is compared as Md5Tools.md5 of the digit string.
     * While empty, every gesture is ignored.
     */
    private String storedRawPwd;
    /**
     * Stored maximum error count; it refills canTryTimes and marks the first failure for
     * checkDetectionAtLastTry.
     */
    private int maxCountTimes;
    /**
     * Remaining attempts, written to local storage after every change and again on back. Zero is
     * handled by handleNoTriesLeft, which either blocks with a dialog or refills it.
     */
    private int canTryTimes;
    /**
     * Set once the pay password is verified or a new free-pass gesture is set; after that, doback
     * no longer overwrites the counters that setFreePassAndResetTimes reset.
     */
    private boolean freePass;

    /**
     * Records which dialog led to the pay-password page, either "from_input" or "from_forget";
     * onActivityResult uses it to choose the v_fc for the set page.
     */
    private String fromPage;

    public static WGestureLockModifyFragment newInstance(@Nullable Bundle arguments) {
        WGestureLockModifyFragment fragment = new WGestureLockModifyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorInputTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    ///////////////////////////////////////////////////////////////////////////
    // paging-related methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void showToast(String msg) {
        showToast(-1, msg);
    }

    @Override
    public void setResultOk() {

    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void showDataError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        doback();
    }

    @Override
    protected void onLeftBtnClick() {
        super.onLeftBtnClick();
        doback();
    }

    @Override
    public void doback() {
        // Persists the remaining tries on leaving, unless free pass already saved the maximum,
        // which this would overwrite with a lower count.
        if (!freePass && canTryTimes >= 0) {
            GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), canTryTimes);
        }
        super.doback();
    }

    @Override
    public void setPresenter(ISecurityGestureLockModifyContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // view-related methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.p_w_modify_gesture_lock);
    }

    @Override
    public boolean isAttachToViewContainer() {
        return true;
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is attached to container, so the views are looked up in container and
        // container is returned. createErrorView must run before setListeners, which uses
        // gridLayout and forgetView.
        inflater.inflate(R.layout.f_w_gesture_verify_layout, container, isAttachToViewContainer());
        createErrorView(container);
        setListeners();

        if (savedInstanceState != null) {
            this.storedRawPwd = savedInstanceState.getString(KEY_BUNDLE_PWD);
        }
        initParams();
        return container;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_BUNDLE_PWD, storedRawPwd);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shake animation is loaded here, after content creation; showRemainingTimes needs it,
        // and initParams only calls handleNoTriesLeft(false), which never shakes.
        loadShakeAnimation();
    }

    private void initParams() {
        storedRawPwd = GestureLockLocalStorageDelegate.getGestureLockPwd(QYBaseFinanceManager.getInstance().getApplicationContext());
        DbLog.d(TAG, "initParams mStoredRawPwd: " + storedRawPwd);
        // With no stored hash, the presenter is asked to query the lock status; the cast assumes
        // the presenter is WGestureLockModifyPresenterImpl.
        if (BaseCoreUtil.isEmpty(storedRawPwd)) {
            DbLog.d(TAG, "initParams mStoredRawPwd: queryGestureLockStatus");
            ((WGestureLockModifyPresenterImpl) presenter).queryGestureLockStatus();
        }
        maxCountTimes = GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext());
        DbLog.d(TAG, "mMaxCountTimes： " + maxCountTimes);
        // The stored count is used only when positive. Otherwise canTryTimes keeps its current
        // value (0 on a new fragment), which the zero check below then handles.
        if (GestureLockLocalStorageDelegate.getCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext()) > 0) {
            canTryTimes = GestureLockLocalStorageDelegate.getCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext());
            DbLog.d(TAG, "mCanTryTimes： " + canTryTimes);
        }
        // An expired error window means the attempts have recovered, so the count is refilled
        // regardless of the stored value.
        if ("detect_exceed".equals(ErrorInputTimeManager.getInstance().getDetectionResult())) {
            //这种场景下，检测结果过期，说明尝试次数已经恢复了
            canTryTimes = maxCountTimes;
            DbLog.d(TAG, " mCanTryTimes=mMaxCountTimes;： " + canTryTimes);
        }
        // Example: max 5, stored count 0, window "detect_in_scope": the error dialog opens at
        // once, without the remaining-times text.
        if (canTryTimes == 0) {
            handleNoTriesLeft(false);
        }
    }

    private void setListeners() {
        gridLayout.setOnSelectListener(new NineCircularGridLayout.OnSelectListener() {
            @Override
            public boolean onOkSelect(String rawPwd, List<Integer> numberSelected) {
                // Without a stored hash no comparison is possible, so the input falls through to
                // return false.
                if (BaseCoreUtil.isEmpty(storedRawPwd)) {
                    DbLog.d(TAG, "onOkSelect BaseCoreUtil.isEmpty(mStoredRawPwd)");
                    //获取不到原密码
                } else {
                    String currentInputGesture = listToPassword(numberSelected);
                    // A wrong input is counted only while tries remain. With zero tries the else
                    // branch runs, and handleNoTriesLeft handles it before any match check.
                    if (canTryTimes > 0 && !storedRawPwd.equals(Md5Tools.md5(currentInputGesture))) {
                        // The count is passed before the decrement. With max 5, the window starts
                        // on the wrong input made while 4 tries remain, which is the second
                        // failure.
                        checkDetectionAtLastTry(canTryTimes);
                        canTryTimes--;
                        GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), canTryTimes);
                        // When this failure used the last try, the dialog or refill replaces the
                        // error animation and the counter text.
                        if (handleNoTriesLeft(true)) {
                            return true;
                        }
                        gridLayout.notifyErrorDelayed();
                        showRemainingTimes(canTryTimes);
                        return true;
                    } else {
                        //检查是否有重试次数
                        if (handleNoTriesLeft(true)) {
                            return true;
                        }
                        //验证通过
                        if (storedRawPwd.equals(Md5Tools.md5(currentInputGesture))) {
                            jumpToSetGesture();
                        }
                    }
                }
                return false;
            }

            @Override
            public void onLessSelectMin(String rawPwd, int currentCount) {
                // A pattern shorter than the minimum also costs a try; the guard stops the count
                // going below zero.
                if (canTryTimes > 0) {
                    canTryTimes--;
                    GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), canTryTimes);
                }
                if (!handleNoTriesLeft(true)) {
                    //可以重新验证的时候，检测才开启。这时候后面如果还有次数的话，则开启检测
                    checkDetectionAtLastTry(canTryTimes);
                    showRemainingTimes(canTryTimes);
                    gridLayout.notifyErrorDelayed();
                }
            }
        });
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetDialog();
                presenter.toPingbackForgetGesturePwdClick();
            }
        });
    }

    /**
     * Returns true whenever canTryTimes is 0, whichever branch runs. Inside the error window, the
     * tip is cleared (when asked) and the blocking dialog opens. Otherwise a new window starts and
     * the count is refilled and saved with no dialog. Example: max 5, fifth failure while
     * "detect_in_scope" gives the dialog; after the window lapses, the next zero gives 5 tries
     * again.
     */
    private boolean handleNoTriesLeft(boolean isNeedToShowRemainingTime) {
        if (canTryTimes == 0) {
            if ("detect_in_scope".equals(ErrorInputTimeManager.getInstance().getDetectionResult())) {
                if (isNeedToShowRemainingTime) {
                    showRemainingTimes(0);
                }
                showInputErrorDialog();
            } else {
                ErrorInputTimeManager.getInstance().startDetection();
                canTryTimes = maxCountTimes;
                GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), canTryTimes);
            }
            return true;
        }
        return false;
    }

    private void checkDetectionAtLastTry(int nextTryCount) {
        // Starts the error window only when the count passed equals max−1; a max of 0 never starts
        // it.
        if (maxCountTimes != 0 && maxCountTimes - 1 == nextTryCount) {
            ErrorInputTimeManager.getInstance().startDetection();
        }
    }

    private void jumpToSetGesture() {
        // Request code 103 is handled in onActivityResult, which forwards the set page's result.
        WGestureJumpUtil.toSecurityGestureLockSetPage(getActivity(), "from_modify", "modify_wallet_lock", 103);
    }

    private void showForgetDialog() {
        if (getContext() != null) {
            // Any open dialog is dismissed first, so mPayDialog holds only the dialog being shown.
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView custormerDialogView = new CustormerDialogView(getContext());
            custormerDialogView.setDesc(getResources().getString(R.string.p_w_gesture_forget_error_desc))
                               .setSplitLine(R.color.p_color_e7e7e7)
                               .setLeftBtn(getResources().getString(R.string.p_cancel))
                               .setLeftBtnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       mPayDialog.dismiss();
                                       presenter.toGesturePwdCancelBlock();
                                   }
                               })
                               .setRightBtn(getResources().getString(R.string.p_w_sure))
                               .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.p_w_wallet_lock_open))
                               .setRightBtnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       mPayDialog.dismiss();
                                       // "from_forget" makes onActivityResult open the set page
                                       // with "reset_wallet_lock" after the pay password is
                                       // verified.
                                       fromPage = "from_forget";
                                       Bundle bundle = new Bundle();
                                       bundle.putString("v_fc", "modify_wallet_lock");
                                       bundle.putString("route_to_page", "route_to_pay_pwd");
                                       jumpToPage(bundle);
                                   }
                               })
                               .setSpliteLine(0);

            mPayDialog = PayDialog.newInstance(getActivity(), custormerDialogView);
            mPayDialog.setDialogBackgroudDim(0.5f);
            // Not cancelable, so the dialog closes only through its buttons.
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }
    }

    private void showInputErrorDialog() {
        if (getContext() != null) {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView custormerDialogView = new CustormerDialogView(getContext());
            custormerDialogView.setDesc(getResources().getString(R.string.p_w_gesture_input_error_desc))
                    .setRightBtn(getResources().getString(R.string.p_w_sure))
                    .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.p_w_wallet_lock_open))
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayDialog.dismiss();
                            // "from_input" later opens the set page with "modify_wallet_lock"; the
                            // v_fc sent to the pay-password page here is "reset_wallet_lock".
                            fromPage = "from_input";
                            presenter.toGesturePwdVerifyBlock();
                            Bundle bundle = new Bundle();
                            bundle.putString("v_fc", "reset_wallet_lock");
                            bundle.putString("route_to_page", "route_to_pay_pwd");
                            jumpToPage(bundle);
                        }
                    })
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayDialog.dismiss();
                            // Goes through onLeftBtnClick, so doback also runs and persists the
                            // remaining tries.
                            onLeftBtnClick();
                        }
                    });

            mPayDialog = PayDialog.newInstance(getActivity(), custormerDialogView);
            mPayDialog.setDialogBackgroudDim(0.5f);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
            presenter.toPingbackInputErrorBlock();
        }
    }

    /**
     * Joins the selected cell numbers with no separator, e.g. [1, 5, 9] gives "159", which is then
     * hashed for comparison.
     */
    private String listToPassword(List<Integer> numberSelected) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numberSelected.size(); i++) {
            builder.append(numberSelected.get(i));
        }
        return builder.toString();
    }

    private void loadShakeAnimation() {
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.f_c_error_shake);
    }

    private void showRemainingTimes(int times) {
        // Example: 3 fills the error format with "3", recolors the tip and shakes it; 0 or less
        // clears the text.
        if (times > 0) {
            String remainingTime = String.format(getResources().getString(R.string.p_w_gesture_input_error), String.valueOf(times));
            tipView.setText(remainingTime);
            shakeErrorView(tipView);
        } else {
            tipView.setText("");
        }
    }

    private void shakeErrorView(TextView errorView) {
        errorView.setTextColor(ContextCompat.getColor(getViewContext(), R.color.p_w_gesture_tip_color));
        errorView.startAnimation(shakeAnimation);
    }

    private void createErrorView(ViewGroup container) {
        headerLayout = (LinearLayout) container.findViewById(R.id.p_w_header);
        // The cast requires the header's parent to be a RelativeLayout; the top margin is taken
        // from the p_dimen_80 resource.
        RelativeLayout.LayoutParams headerParams =
                (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        headerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_80);
        headerLayout.setLayoutParams(headerParams);
        userIconView = (ImageView) container.findViewById(R.id.p_w_user_icon);
        userIconView.setVisibility(View.GONE);
        userNameView = (TextView) container.findViewById(R.id.p_w_user_name);
        userNameView.setText(R.string.p_w_modify_gesture_lock_title);
        tipView = (TextView) container.findViewById(R.id.set_gesture_tip_tv);
        gridLayout = (NineCircularGridLayout) container.findViewById(R.id.nine_grid_layout);
        forgetView = (TextView) container.findViewById(R.id.forget_gesture_tv);
    }

    ///////////////////////////////////////////////////////////////////////////
    // functional methods
    ///////////////////////////////////////////////////////////////////////////
    private void jumpToSetPage(String v_fc) {
        // RESULT_OK is set on the host before the set page opens; the 103 branch of
        // onActivityResult later sets the final result.
        getActivity().setResult(Activity.RESULT_OK);
        WGestureJumpUtil.toSecurityGestureLockSetPage(getActivity(), "from_modify", v_fc, 103);
    }

    /**
     * Starts both timing windows and resets both the modify and verify counters to the stored
     * maximum. freePass stops doback from saving the older count over these.
     */
    private void setFreePassAndResetTimes(){
        freePass = true;
        FreePassTimeManager.getInstance().startDetection();
        ErrorInputTimeManager.getInstance().startDetection();
        GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext()));
        GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext(), GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext()));
        DbLog.d(TAG, " FreePassTimeManager.getInstance().startDetection()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通过付款密码修改手势密码
        if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK) {
                boolean isSetPayPwd = data.getBooleanExtra("pay_pwd_verify_result", false);
                DbLog.d(TAG, "isSetPayPwd: " + isSetPayPwd);
                if (isSetPayPwd) {
                    // If fromPage is neither value, the counters are reset but no page opens and
                    // the fragment stays.
                    setFreePassAndResetTimes();
                    if ("from_input".equals(fromPage)){
                        presenter.toPingBackUsePayPwdPage();
                        jumpToSetPage("modify_wallet_lock");
                    } else if ("from_forget".equals(fromPage)){
                        jumpToSetPage("reset_wallet_lock");
                    }
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        } else if (requestCode == 103){
            if (resultCode == Activity.RESULT_OK){
                if (data.getBooleanExtra("is_open_gesture_passport", false)){//新设的手势密码为免密状态
                    setFreePassAndResetTimes();
                }
                Intent intent  = new Intent();
                intent.putExtra("is_open_gesture_passport", data.getBooleanExtra("is_open_gesture_passport", false));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        }
    }
}
