/*
 * Keeps a subclass's view state in the fragment's own arguments bundle so it survives the view
 * being destroyed and rebuilt, and adds a few shared UI helpers. On stop and on save-instance, the
 * subclass fills a fresh bundle through onSaveState, which is stored in the arguments under a
 * fixed key. On activity creation and on resume, that bundle is read back and handed to
 * onRestoreState. onAttach makes sure the arguments exist before either path runs, and pausing
 * dismisses the loading indicator and the soft keyboard.
 */
package com.iqiyi.finance.wrapper.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.pingback.PingbackSender;
import app.toast.ToastUtils2;
import ui.base.BackActionProvider;
import ui.base.BaseFragment;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.res.StringIds;

public class SaveStateFragment extends BaseFragment {

    /**
     * The last bundle written or read; it is kept while no view exists, so persistViewState can
     * still store earlier state.
     */
    Bundle savedViewState;
    /**
     * Consumed by onResume and set again by onStop.
     */
    private boolean restoreOnResume = true;
    protected View contentView;
    protected TextView titleText;
    protected View subtitleText;
    protected TextView hintText;
    protected TextView buttonText;
    protected View progressView;
    protected TextView emptyView2;
    protected View tipText;
    protected View footerView;
    protected TextView dividerView;
    protected View footerText;
    protected TextView errorView;

    /**
     * 恢复状态
     */
    protected void onRestoreState(Bundle savedInstanceState) {
        //子类实现
    }


    /**
     * 保存状态
     */
    protected void onSaveState(Bundle outState) {
        //子类实现
    }

    private void restoreSavedState() {
        if (savedViewState != null) {
            onRestoreState(savedViewState);
        }
    }


    /**
     * Returns true only when the arguments held a saved bundle, which is then passed to
     * onRestoreState; the callers here ignore the result.
     */
    private boolean restoreSavedViewState() {
        savedViewState = getArguments().getBundle("internalSavedViewState8954201239547");

        if (savedViewState != null) {
            restoreSavedState();
            return true;
        }
        return false;
    }

    private Bundle saveViewState() {
        Bundle outState = new Bundle();
        onSaveState(outState);

        return outState;
    }

    /**
     * Without a view nothing new is collected, but the last known bundle is still written back, so
     * state from an earlier view is not lost.
     */
    private void persistViewState() {
        if (getView() != null) {
            savedViewState = saveViewState();
        }

        if (savedViewState != null) {
            getArguments()
                    .putBundle("internalSavedViewState8954201239547", savedViewState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 此处内部恢复状态调用
        restoreSavedViewState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        persistViewState();
    }

    @Override
    public void onStop() {
        super.onStop();

        persistViewState();
        restoreOnResume = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Creating the bundle here lets the restore and persist paths call getArguments without a
        // null check.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }


    /**
     * Sets the title and, when a provider is given, replaces the top back image's click handler
     * with the provider's; with null the existing handler stays.
     */
    protected void bindRightAction(BackActionProvider actionProvider, String text) {
        setTitle(text);
        ImageView topBack = (ImageView) getTopBackView();
        if(actionProvider != null) {
            topBack.setOnClickListener(actionProvider.getOnClickListener());
        }
    }

    /**
     * 上报retain_set_paycode埋点
     */
    public void reportRetainEvent(String payCode) {
        PingbackSender.sendBlockEvent("20", null, "retain_set_paycode", payCode);
    }

    protected void showErrorMessage(String error) {
        dismissLoading();
        // A null or empty message falls back to the generic data-error string resource.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showToast(getActivity(), error);
        } else {
            ToastUtils2.showResToast(getActivity(), StringIds.p_getdata_error);
        }
    }

    protected void hideKeyboard() {
        //子类实现
    }


    @Override
    public void onResume() {
        super.onResume();
        // The state is restored on the first resume and on each resume after a stop, as well as in
        // onActivityCreated, so onRestoreState may run several times for one bundle.
        hideKeyboard();
        // 此处内部恢复状态调用
        if (restoreOnResume) {
            restoreOnResume = false;
            restoreSavedViewState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
        BaseCoreUtil.hideSoftkeyboard(getActivity());
    }
}
