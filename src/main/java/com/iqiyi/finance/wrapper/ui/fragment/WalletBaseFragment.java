/*
 * Base fragment that keeps a subclass's view state in the fragment's own arguments bundle across
 * stops and activity recreation. Subclasses write values in onSaveState and read them back in
 * onRestoreState. saveViewState runs on onStop and onSaveInstanceState and stores the bundle under
 * a fixed key in getArguments(). restoreViewState reads it back in onActivityCreated, and again on
 * the first resume after each stop, once initView has run. The class also has helpers for the
 * title bar, the error toast and the dialog pingback.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.wrapper.R;

public class WalletBaseFragment extends PayBaseFragment {
    /**
     * Fixed key for the saved view state inside the arguments bundle, so it cannot collide with
     * arguments passed in by callers.
     */
    private static final String VIEW_STATE_TAG = "internalSavedViewState8954201239547";
    /**
     * Last state built or read back; it is kept while the view is gone so saveViewState can store
     * it again.
     */
    Bundle savedViewState;
    /**
     * True until the first resume, and set back to true by onStop, so initView runs once per
     * visible period.
     */
    private boolean needsViewInit = true;

    protected TextView  firstMidTv;
    protected TextView  firstInfoTv;

    protected View firstLeftLine;
    protected View firstRightLine;

    protected TextView  secondMidTv;
    protected TextView  secondInfoTv;

    protected View secondLeftLine;
    protected View secondRightLine;

    protected TextView  thirdMidTv;
    protected TextView  thirdInfoTv;

    protected View thirdLeftLine;
    protected View thirdRightLine;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // saveViewState and restoreViewState call getArguments() without a null check, so an empty
        // bundle is installed here.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on the first resume and after each stop, before the restore, so restored
        // state lands on top of freshly initialised views.
        if (needsViewInit) {
            needsViewInit = false;
            initView();
            if (!restoreViewState()) {
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments survive activity recreation, so state saved before recreation is applied here.
        if (!restoreViewState()) {
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveViewState();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        BaseCoreUtil.hideSoftkeyboard(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // State is captured while the views still hold their values, before the next resume
        // reinitialises them.
        saveViewState();
        needsViewInit = true;

    }

    //这个方法是保存当前页面的View和数据的
    protected void onSaveState(Bundle outState) {
    }

    //还原之前保存的页面数据
    protected void onRestoreState(Bundle savedInstanceState) {

    }


    //第一个参数为 presenter，第二个参数为 标题
    protected void initTitleView(IBasePresenter iBasePresenter, String title) {
        setTopTitle(title);
        ImageView backView = (ImageView) getTitleLeftBack();
        // The title is set even with a null presenter; only the back-button listener is skipped.
        if (iBasePresenter != null) {
            backView.setOnClickListener(iBasePresenter.getClickListen());
        }
    }

    /**
     * 显示错误情况
     *
     * @param errorMessage
     */
    protected void showErrorMsg(String errorMessage) {
        dismissLoading();
        // A null or empty message falls back to the generic data-error string.
        if (!TextUtils.isEmpty(errorMessage)) {
            PayToast.showCustomToast(getActivity(), errorMessage);
        } else {
            PayToast.showCustomToast(getActivity(), R.string.p_getdata_error);
        }
    }


    /**
     * 发送弹框点击Pingback
     */
    protected void sendDialogClickPingback(String rseat){
        // Only rseat varies; the other three pingback values are fixed for every dialog click.
        PayPingbackHelper.sendPingback("20",null,"retain_set_paycode",rseat);
    }

    private void saveViewState() {

        // Without a view there is nothing to read, so the previous bundle is stored again rather
        // than replaced by an empty one.
        if (getView() != null) {
            savedViewState = buildViewState();
        }

        if (savedViewState != null) {
            Bundle stateBundle = getArguments();
            stateBundle.putBundle(VIEW_STATE_TAG, savedViewState); //保存到Bundle
        }

    }

    private Bundle buildViewState() {
        Bundle bundle = new Bundle();
        onSaveState(bundle);
        return bundle;
    }

    private boolean restoreViewState() {
        boolean handled = false;
        // Returns true only when a bundle was stored under the key; in that case onRestoreState
        // has already been called with it.
        savedViewState = getArguments().getBundle(VIEW_STATE_TAG);
        if (savedViewState != null) {
            applyRestoredState();
            handled = true;
        }

        return handled;
    }


    private void applyRestoredState() {

        if (savedViewState == null) {
            return;
        }

        onRestoreState(savedViewState);
    }


}
