/*
 * Verifies the user's gesture lock: the index sequence drawn on the nine-circle grid is MD5-hashed
 * and compared with the stored hash from GestureLockLocalStorageDelegate. A remaining-attempts
 * counter is persisted after every change. When the counter reaches zero, checkIntercept either
 * shows a dialog that routes to pay-password verification (while ErrorInputTimeManager reports
 * "detect_in_scope") or restarts detection and refills the counter. A match starts the presenter's
 * detector and finishes the activity 100 ms later, while results returned from the pay-password
 * page (request 100) or the gesture-set page (request 103) reset the counters and finish.
 * setPresenter must run before onCreate, because onCreate uses mPresenter whenever arguments are
 * present.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.view.QIYIRoundImageView;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.contracts.ISecurityGestureLockVerifyContract;
import com.iqiyi.finance.security.gesturelock.presenters.WGestureLockVerifyPresenterImpl;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;
import com.iqiyi.finance.security.gesturelock.utils.ErrorInputTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.FreePassTimeManager;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.iqiyi.finance.security.gesturelock.utils.WGestureJumpUtil;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 手势验证页面
 */

public class WGestureLockVerifyFragment extends TitleBarFragment
        implements ISecurityGestureLockVerifyContract.IView  {

    private static final String TAG = WGestureLockVerifyFragment.class.getSimpleName();
    private QIYIRoundImageView mUserIcon;
    private TextView mUserName;
    private TextView mTip;
    private NineCircularGridLayout mNineGridLayout;
    /**
     * MD5 hex of the stored pattern, loaded in initVerifyState and compared with computePwdMd5
     * output; if empty, every completed pattern is passed back to the grid unhandled.
     */
    private String mStoredRawPwd;
    private TextView mForgetGesture;
    private Animation mErrorAnimation;

    /**
     * Remaining attempts before interception; stays 0 on a new instance unless storage holds a
     * positive count or detection reports "detect_exceed". Each change is written back to local
     * storage so it survives leaving the page.
     */
    private int mCanTryTimes;
    /**
     * Refill value for mCanTryTimes, read from storage; a value of 0 disables the last-chance
     * detection start.
     */
    private int mMaxCountTimes;

    /**
     * Created in createErrorView from the hosting activity and used only to finish it shortly
     * after a successful match.
     */
    private ActivityHandler mHandler;
    /**
     * Set only by resetAllStatus; once true, doback no longer writes mCanTryTimes back over the
     * counts resetAllStatus refilled.
     */
    private boolean isModifySuccess;
    /**
     * Records which dialog opened the pay-password page, "from_input" or "from_forget", so
     * onActivityResult can choose the follow-up.
     */
    private String mFrom;
    private ISecurityGestureLockVerifyContract.IPresenter mPresenter;

    /**
     * Source tag from the "v_fc" argument, sent in the pingback and forwarded to the pay-password
     * page from the input-error dialog.
     */
    private String mVfc;


    public static WGestureLockVerifyFragment newInstance(@Nullable Bundle args) {
        WGestureLockVerifyFragment f = new WGestureLockVerifyFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * 设置默认标题
     */
    @Override
    protected String setDefaultTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers get the application context here, before initVerifyState and
        // checkIntercept query ErrorInputTimeManager's detection result.
        ErrorInputTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        FreePassTimeManager.getInstance().setContext(QYBaseFinanceManager.getInstance().getApplicationContext());
        if (getArguments() != null) {
            mVfc = getArguments().getString("v_fc");
            DbLog.d(TAG, "PING BACK VFC: " + mVfc);
            // Dereferences mPresenter, so a fragment created with arguments fails unless
            // setPresenter was already called.
            mPresenter.toPingBackVerifyPage(mVfc);
        }
    }

    @Override
    protected void onLeftBtnClick() {
        doback();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBarBackgroud(R.color.p_color_ffffff);
        setTitleRightView(View.GONE);
        // 设置左侧文案
        setTitleLeftText(R.string.p_cancel);
        // Moves the "cancel" text button 16dp in from the left and pads it 16dp from the top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftTextBackBtn.getLayoutParams();
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_16);
        mLeftTextBackBtn.setPadding(0, getResources().getDimensionPixelSize(R.dimen.p_dimen_16), 0, 0);
        setTitleRightTextSizeAndColor(15, ContextCompat.getColor(getContext(), R.color.p_color_333333));
        showUserInfo();
        loadShakeAnimation();
    }

    /**
     * 加载错误动画。
     */
    private void loadShakeAnimation() {
        mErrorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.f_c_error_shake);
    }

    /**
     * 填充内容区域的布局视图
     */
    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attaching to the container lets the views below be found through container and lets
        // container itself be returned as the content view.
        inflater.inflate(R.layout.f_w_gesture_verify_layout, container, isAttachToViewContainer());
        createErrorView(container);
        setListeners();
        if (savedInstanceState != null) {// 页面重建时恢复
            mStoredRawPwd = savedInstanceState.getString("pwd_key");
        }
        // Runs after the views are bound, because reaching zero attempts here may open the
        // pay-password dialog straight away.
        initVerifyState();
        return container;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onSupportKeyBack() {
        super.onSupportKeyBack();
        doback();
    }

    @Override
    public void doback() {
        DbLog.d(TAG, "doback mCanTryTimes" + mCanTryTimes);
        // Saves the remaining attempts on leaving, so a user cannot refill the counter by closing
        // and reopening the page.
        if (!isModifySuccess && mCanTryTimes >= 0) {
            GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance()
                    .getApplicationContext()
                    , mCanTryTimes);
        }
        // Reports cancellation under request code 101 before closing the hosting activity.
        backActivity(101, Activity.RESULT_CANCELED, false);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pwd_key", mStoredRawPwd);
    }

    /**
     * Builds the starting state. If no stored hash exists, the presenter (which must be
     * WGestureLockVerifyPresenterImpl) is asked for the lock status. A positive stored count
     * replaces mCanTryTimes, and "detect_exceed" refills it to the maximum. Example: max 5, stored
     * count 0, result "detect_in_scope": mCanTryTimes stays 0 and checkIntercept(false) opens the
     * pay-password dialog without touching the tip text.
     */
    private void initVerifyState() {
        mStoredRawPwd = GestureLockLocalStorageDelegate.getGestureLockPwd(QYBaseFinanceManager
                .getInstance()
                .getApplicationContext());
        if(BaseCoreUtil.isEmpty(mStoredRawPwd)) {
            ((WGestureLockVerifyPresenterImpl)mPresenter).queryGestureLockStatus();
        }
        mMaxCountTimes = GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.
                getInstance().getApplicationContext());
        DbLog.d(TAG, "mMaxCountTimes: " + mMaxCountTimes);
        if (GestureLockLocalStorageDelegate.getCurrentVerifyInputTimes(QYBaseFinanceManager
                .getInstance().getApplicationContext()) > 0) {
            DbLog.d(TAG, "getCount: "
                    + GestureLockLocalStorageDelegate.getCurrentVerifyInputTimes(QYBaseFinanceManager
                    .getInstance().getApplicationContext()));
            mCanTryTimes = GestureLockLocalStorageDelegate
                    .getCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance().getApplicationContext());
        }
        if ("detect_exceed".equals(ErrorInputTimeManager.getInstance().getDetectionResult())) {
            mCanTryTimes = mMaxCountTimes;
        }
        if (mCanTryTimes == 0) {
            checkIntercept(false);
        }
    }

    /**
     * 标识当前视图是否直接add到container里面.
     */
    @Override
    public boolean isAttachToViewContainer() {
        return true;
    }

    private void showUserInfo() {
        mUserIcon.setTag(PayBaseInfoUtils.getUserIcon());
        FinanceImageLoader.loadImage(mUserIcon, R.drawable.p_w_gesture_default_icon);
        mUserName.setText(PayBaseInfoUtils.getUserName());
    }

    /**
     * 获取用户所选序号的md5编码
     *
     * @param userList
     * @return
     */
    private String computePwdMd5(List<Integer> userList) {
        StringBuilder pwdBuilder = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            pwdBuilder.append(userList.get(i));
        }
        return Md5Tools.md5(pwdBuilder.toString());
    }

    private void setListeners() {
        mNineGridLayout.setOnSelectListener(new NineCircularGridLayout.OnSelectListener() {
            /**
             * @param indexList
             * @return true, 接口实现方已经消耗该事件，调用方不处理
             *         false, 接口调用方处理此事件
             */
            @Override
            public boolean onOkSelect(String pwd, List<Integer> indexList) {
                boolean isHandled = false;
                if (BaseCoreUtil.isEmpty(mStoredRawPwd)) {
                    return false;
                }
                String currentPwd = computePwdMd5(indexList);
                if (mCanTryTimes > 0 && !mStoredRawPwd.equals(currentPwd)) {
                    // Receives the count before this failure is deducted. With max 5, detection
                    // starts when the count is 4 on entry.
                    startDetectionIfLastChance(mCanTryTimes);
                    mCanTryTimes--;
                    GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance()
                            .getApplicationContext(), mCanTryTimes);
                    if(checkIntercept(true)) {
                        DbLog.d(TAG, "!mStoredRawPwd.equals(currentPwd)  intercept");
                        isHandled = true;
                    } else {
                        // Only reached while attempts remain; checkIntercept has already handled
                        // the case where this failure used the last one.
                        mNineGridLayout.notifyErrorDelayed();
                        showErrorTip(mCanTryTimes);
                        isHandled = true;
                    }
                    return isHandled;
                }

                // Reached with a matching pattern or with a zero counter; a zero counter
                // intercepts even a correct pattern.
                if (checkIntercept(true)) {
                    DbLog.d(TAG, "onOkSelect  intercept");
                    isHandled = true;
                    return isHandled;
                }

                //verify success.
                if (mStoredRawPwd.equals(computePwdMd5(indexList))) {
                    onVerifySuccess();
                }
                return isHandled;
            }

            /**
             * 最小选择数目未达标.
             * @param numberOfnodes
             * @param minSelected
             */
            @Override
            public void onLessSelectMin(String numberOfnodes, int minSelected) {
                if (mCanTryTimes > 0) {
                    mCanTryTimes--;
                    GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance()
                            .getApplicationContext()
                            , mCanTryTimes);
                }
                if(checkIntercept(true)) {
                    DbLog.d(TAG, "onLessSelectMin  intercept");
                } else {
                    // Unlike onOkSelect, this passes the count after the deduction. With max 5,
                    // the first short pattern leaves 4 and starts detection.
                    startDetectionIfLastChance(mCanTryTimes);
                    showErrorTip(mCanTryTimes);
                    mNineGridLayout.notifyErrorDelayed();
                }

            }
        });

        mForgetGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers the pay-password route for a forgotten gesture and records a pingback for
                // the link tap.
                showForgetPwdDialog();
               mPresenter.toPingBackForGetGpwdLink();
            }
        });
    }

    /**
     * 可尝试次数用尽时拦截：检测期内弹出支付密码验证框，否则重新开始检测并重置可尝试次数。
     *
     * @return 是否已拦截
     */
    private boolean checkIntercept(boolean inputValid) {
        boolean isIntercepted = false;
        if (mCanTryTimes == 0) {
            isIntercepted = true;
            if ("detect_in_scope".equals(ErrorInputTimeManager.getInstance().getDetectionResult())) {
                DbLog.d(TAG, "intercept: DETECT_IN_SCOPE");
                if(inputValid)
                    showErrorTip(0);
                showPayPwdDialog();
            } else {
                DbLog.d(TAG, "intercept: DETECT_EXCCEDD");
                ErrorInputTimeManager.getInstance().startDetection();
                mCanTryTimes = mMaxCountTimes;
                GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager.getInstance()
                        .getApplicationContext()
                        , mCanTryTimes);
            }
        }
        return isIntercepted;
    }

    /**
     * The parameter shadows the field of the same name and is compared with max minus one. With
     * max 5, only a value of 4 starts ErrorInputTimeManager detection, and max 0 never starts it.
     */
    private void startDetectionIfLastChance(int mCanTryTimes) {
        if (mMaxCountTimes != 0 && mMaxCountTimes - 1 == mCanTryTimes) {
            ErrorInputTimeManager.getInstance().startDetection();
        }
    }

    /**
     * Replaces any open dialog with a non-cancelable one, so the user must pick a button. Confirm
     * routes to pay-password verification with mVfc and marks mFrom "from_input". The other button
     * goes through onLeftBtnClick, which saves the counter and closes the page. Without a context,
     * nothing is shown.
     */
    private void showPayPwdDialog() {
        if(getContext() != null){
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView customerDialogView = new CustormerDialogView(getContext());
            customerDialogView.setDesc(getResources().getString(R.string.p_w_gesture_input_error_desc))
                    .setRightBtn(getResources().getString(R.string.p_w_sure))
                    .setRightBtnTextColor(ContextCompat.getColor(getContext() ,R.color.p_w_wallet_lock_open))
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPayDialog.dismiss();
                            mPresenter.toGesturePwdVerifyBlock();
                            mFrom = "from_input";
                            Bundle bundle = new Bundle();
                            bundle.putString("v_fc", mVfc);
                            bundle.putString("route_to_page", "route_to_pay_pwd");
                            jumpToPage(bundle);
                        }
                    })
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPayDialog.dismiss();
                            onLeftBtnClick();
                        }
                    });
            mPayDialog = PayDialog.newInstance(getActivity(), customerDialogView);
            mPayDialog.setCancelable(false);
            mPayDialog.setDialogBackgroudDim(0.5f);
            mPayDialog.show();
            mPresenter.toPingbackInputErrorBlock();
        }else {
            DbLog.d("TESTDEBUG","showPayPwdDialog getContext == NULL");
        }
    }

    /**
     * Cancelable dialog for a forgotten gesture. Confirm routes to pay-password verification with
     * the fixed "reset_wallet_lock" tag and marks mFrom "from_forget", so a successful result
     * leads on to setting a new gesture.
     */
    private void showForgetPwdDialog(){
        if(getContext() != null){
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView customerDialogView = new CustormerDialogView(getContext());
            customerDialogView.setDesc(getResources().getString(R.string.p_w_gesture_forget_error_desc))
                    .setSplitLine(R.color.p_color_e7e7e7)
                    .setLeftBtn(getResources().getString(R.string.p_cancel))
                    .setLeftBtnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                                mPayDialog.dismiss();
                        }
                    })
                    .setRightBtn(getResources().getString(R.string.p_w_sure))
                    .setRightBtnTextColor(ContextCompat.getColor(getContext() ,R.color.p_w_wallet_lock_open))
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPayDialog.dismiss();
                            mFrom = "from_forget";
                            Bundle bundle = new Bundle();
                            bundle.putString("v_fc", "reset_wallet_lock");
                            bundle.putString("route_to_page", "route_to_pay_pwd");
                            jumpToPage(bundle);
                        }
                    }).setSpliteLine(0);
            mPayDialog = PayDialog.newInstance(getActivity(), customerDialogView);
            mPayDialog.setDialogBackgroudDim(0.5f);
            mPayDialog.setCancelable(true);
            mPayDialog.show();
        }
    }


    /**
     * Shows the remaining count inside the error string with a shake, so 3 fills the format with
     * "3". Any value of 0 or less clears the tip without animating.
     */
    private void showErrorTip(int times) {
        if (times > 0) {
            mTip.setText(String
                    .format(getResources().getString(R.string.p_w_gesture_input_error), String.valueOf(times)));
            showErrorTipAnimated(mTip);
        } else {
            mTip.setText("");
        }
    }

    private void showErrorTipAnimated(TextView tip) {
        // Needs mErrorAnimation, which is loaded in onViewCreated, and a non-null context for the
        // colour.
        tip.setTextColor(ContextCompat.getColor(getViewContext() ,R.color.p_w_gesture_tip_color));
        tip.startAnimation(mErrorAnimation);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }


    /**
     * Static so the handler can call it. It forwards to the callback registered in
     * WGestureJumpUtil and does nothing when none is set; this page always uses request code 101.
     */
    public static void backActivity(int request, int result, boolean isSuccess) {
        if (WGestureJumpUtil.gestureCallBackImpl != null) {
            WGestureJumpUtil.gestureCallBackImpl.onActivityResult(request, result, isSuccess);
        }
    }


    private void onVerifySuccess() {

        // The finish is delayed 100 ms through mHandler, and the handler reports RESULT_OK with
        // success true.
        mPresenter.startDetector();

        mHandler.sendEmptyMessageDelayed(0, 100);

    }



    /**
     * Holds the activity only weakly, so a pending delayed message does not keep it alive; if it
     * has been collected, no result is reported.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<Activity> mActivityRef;

        public ActivityHandler(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityRef.get() != null) {
                backActivity(101, Activity.RESULT_OK, true);
                mActivityRef.get().finish();
            }
        }
    }


    /**
     * Binds every view used later and creates mHandler, so it must run right after inflation and
     * before setListeners and initVerifyState.
     */
    private void createErrorView(ViewGroup container) {
        mHandler = new ActivityHandler(getActivity());
        mUserIcon = (QIYIRoundImageView) container.findViewById(R.id.p_w_user_icon);
        mUserName = (TextView) container.findViewById(R.id.p_w_user_name);
        mTip = (TextView) container.findViewById(R.id.set_gesture_tip_tv);
        mNineGridLayout = (NineCircularGridLayout) container.findViewById(R.id.nine_grid_layout);
        mForgetGesture = (TextView) container.findViewById(R.id.forget_gesture_tv);
    }

    @Override
    public void showDataError(String message) {

    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void setPresenter(ISecurityGestureLockVerifyContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    /**
     * After a successful pay-password route, restarts free-pass and error detection and refills
     * both the modify and verify attempt counts to the stored maximum. isModifySuccess stops
     * doback from overwriting those counts.
     */
    private void resetAllStatus() {
        isModifySuccess = true;
        FreePassTimeManager.getInstance().startDetection();
        ErrorInputTimeManager.getInstance().startDetection();
        GestureLockLocalStorageDelegate.saveCurrentModifyInputTimes(QYBaseFinanceManager.
                getInstance().getApplicationContext(), GestureLockLocalStorageDelegate.
                getMaxErrorCount(QYBaseFinanceManager.getInstance().getApplicationContext()));
        GestureLockLocalStorageDelegate.saveCurrentVerifyInputTimes(QYBaseFinanceManager
                .getInstance().getApplicationContext()
                , GestureLockLocalStorageDelegate.getMaxErrorCount(QYBaseFinanceManager.getInstance().
                        getApplicationContext()));
    }

    /**
     * data must be non-null. The reported success is its "pay_pwd_verify_result" extra, which
     * defaults to false, so the extra-less intent from the request-103 path reports false.
     */
    private void finishWithResult(Intent data) {
        resetAllStatus();
        backActivity(101, Activity.RESULT_OK,
                data.getBooleanExtra("pay_pwd_verify_result", false));
        getActivity().finish();
    }

    /**
     * Request 100 is the pay-password page. Success from the input dialog clears the gesture
     * status through the presenter implementation and finishes, while success from the forget
     * dialog finishes and then opens gesture setup. A false result or any non-OK code reports
     * cancellation. Request 103 is gesture setup, and only a true "is_open_gesture_passport"
     * finishes with a reset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isSetPayPwd = data.getBooleanExtra("pay_pwd_verify_result",
                        false);
                intent.putExtra("pay_pwd_verify_result", isSetPayPwd);
                DbLog.d(TAG, "isSetPayPwd: " + isSetPayPwd);
                Log.d(TAG, "isSetPayPwd: " + isSetPayPwd);
                if (isSetPayPwd) {
                    if("from_input".equals(mFrom)) {
                        mPresenter.toPingBackUsePayPwdPage();
                        ((WGestureLockVerifyPresenterImpl) mPresenter).setGestureLockStatus(false, "");
                        finishWithResult(intent);
                        Log.d(TAG, "resetRecordAndPass ");
                    } else if("from_forget".equals(mFrom)) {
                        finishWithResult(intent);
                        // The gesture-set page is opened 400 ms after the activity is told to
                        // finish, on a Handler bound to the calling thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("route_to_page", "route_to_gesture_pwd_set");
                                jumpToPage(bundle);
                            }
                        }, 400);
                        Log.d(TAG, "resetRecordAndPass postDelayed");
                    }
                } else {
                    backActivity(101, Activity.RESULT_CANCELED, isSetPayPwd);
                    getActivity().finish();
                }
            } else {
                backActivity(101, Activity.RESULT_CANCELED, false);
                getActivity().finish();
            }
        } else if (requestCode == 103) {
            boolean setGesPwdIsSuccess = data != null && data.getBooleanExtra("is_open_gesture_passport", false);
            if(setGesPwdIsSuccess){
                Log.d(TAG, "GESTURE_LOCK_SET_TARGET_REQUEST_CODE resetRecordAndPass");
                finishWithResult(intent);
            }

        }
    }
}
