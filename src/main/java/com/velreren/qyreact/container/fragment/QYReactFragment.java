/*
 * Hosts a QYReactView inside a FrameLayout that the fragment creates in onAttach and returns from
 * onCreateView. renderReactView builds the view only when parameters and the container both exist
 * and, with lazy load on, only while the fragment is visible. It is reached from onAttach,
 * initReactParams and setUserVisibleHint(true), so whichever of these completes the conditions
 * does the build. Settings made before the view exists, such as child sizing, loading and
 * visibility, are kept in fields and applied at build time. Back presses and new intents must be
 * passed in by the host activity, while lifecycle, results, permissions and events are forwarded
 * with null checks.
 */
package com.velreren.qyreact.container.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;

public class QYReactFragment extends Fragment implements EventAwareListener {

    /**
     * Kept so that a setApplyReactChildSize call made before rendering still applies when the view
     * is built.
     */
    private boolean mApplyReactChildSize = false;
    /**
     * Only a true value acts: renderReactView shows loading when it is set. Setting it to false
     * later hides nothing.
     */
    private boolean mDisplayLoading = false;

    /**
     * Created in onAttach and cleared in onDestroy. renderReactView does nothing while it is null.
     */
    private ViewGroup mContainer;
    private QYReactView mReactView;

    /**
     * if mReactParams is not null, the react view is created on attach, otherwise once mReactParams is set
     */
    private HostParamsParcel mReactParams;

    /**
     * Defaults to true, so without any setUserVisibleHint call the fragment counts as visible and
     * lazy load does not delay rendering.
     */
    private boolean mUserVisible = true;
    /**
     * When true, onAttach and initReactParams render only while mUserVisible is true.
     */
    private boolean mLazyLoad = false;

    // 在 onPause 时置为 true，onResume 时置为 false
    protected boolean mIsFromOnPause = false;

    private void renderReactView() {
        // Guards against building twice, since three different callers can reach this method.
        if (mReactView != null) {
            return;
        }
        HostParamsParcel params = mReactParams;
        if (params == null || mContainer == null) {
            return;
        }
        // When the hook returns false nothing is built and the params are kept, so each later
        // trigger asks the hook again.
        if (!isRNEnable(params)) {
            return;
        }
        // Unlike the activity, an empty biz ID throws here instead of finishing.
        if (TextUtils.isEmpty(mReactParams.getBizId())) {
            throw new RuntimeException("biz id or bundle path is null");
        }

        // Overriding both hooks throws here, whereas the activity only logs and finishes.
        if (getDialog() != null && getDialogFragment() != null) {
            throw new UnsupportedOperationException("you can't create dialog or dialog fragment at the same time!!" +
                    "\nJust override getDialog or getDialogFragment");
        }
        showDialog();
        mReactView = createQYReactView();
        // -1 is the int value of opaque white (0xFFFFFFFF).
        mReactView.setBackgroundColor(-1);
        mReactView.setParentFragment(this);

        // Blank component names and missing launch options are filled from the hooks. These
        // setters change the same object that was passed to initReactParams.
        if (TextUtils.isEmpty(mReactParams.getComponentName())) {
            mReactParams.setComponentName(getMainComponentName());
        }

        if (mReactParams.getLaunchOptions() == null) {
            mReactParams.setLaunchOptions(getLaunchOptions());
        }

        mReactView.setApplyReactChildSize(mApplyReactChildSize);
        mReactView.setUserVisible(mUserVisible);
        mReactView.setReactArguments(mReactParams);

        // Applies a displayLoading(true) call that arrived before the view existed.
        if (mDisplayLoading) {
            mReactView.showLoading();
        }
        // -1 is MATCH_PARENT in both directions.
        mContainer.addView(mReactView, new FrameLayout.LayoutParams(-1, -1));
    }

    private QYReactView createQYReactView() {
        return new QYReactView(getActivity());
    }

    protected boolean isRNEnable(HostParamsParcel params) {
        return true;
    }

    /**
     * 当 params 为 Null 时，业务方可以在合适时机（数据请求返回等）调用此方法来对 mReactParams 进行设置。
     *
     * @param params
     */
    public void initReactParams(HostParamsParcel params) {
        // The view is built now if the fragment is attached and visibility allows it, otherwise on
        // the next onAttach or setUserVisibleHint(true).
        this.mReactParams = params;
        // Same condition as onAttach: with lazy load on and the fragment hidden, the build waits
        // for setUserVisibleHint(true).
        if (!mLazyLoad || mUserVisible) {
            renderReactView();
        }
    }

    public boolean hasReactParam() {
        return mReactParams != null;
    }

    public void dismissDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        if (getDialogFragment() != null) {
            getDialogFragment().dismiss();
        }
    }

    /**
     * False only clears the flag and leaves any loading already shown on the view.
     */
    public void displayLoading(boolean displayLoading) {
        mDisplayLoading = displayLoading;
        if (mDisplayLoading) {
            if (mReactView != null) {
                mReactView.showLoading();
            }
        }
    }

    protected ViewGroup getRootView() {
        return mContainer;
    }

    public final String getUniqueID() {
        if (mReactView != null) {
            return mReactView.getUniqueID();
        }
        return null;
    }

    public boolean isDialogShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        } else if (getDialogFragment() != null && getDialogFragment().getDialog() != null) {
            return getDialogFragment().getDialog().isShowing();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The container must exist before renderReactView can build, which is why rendering is
        // attempted right after it is created.
        mContainer = new FrameLayout(getActivity());
        if (!mLazyLoad || mUserVisible) {
            renderReactView();
        }
    }

    /**
     * 此方法由宿主 Activity 回调，把返回键事件转给 QYReactView。
     *
     * @return QYReactView 的 onBackPressed()
     */
    public boolean onBackPressed() {
        return mReactView != null && mReactView.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the container holding the view, sized to MATCH_PARENT both ways.
        if (mContainer != null) {
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        return mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactView != null) {
            mReactView.onDestroy();
            // Nulling the view turns every later forwarding call into a no-op.
            mReactView = null;
        }
        mContainer = null;
    }

    /**
     * 此方法由宿主 Activity 回调，把新的 Intent 转给 QYReactView。
     *
     * @return QYReactView 的 onNewIntent(Intent)
     */
    public boolean onNewIntent(Intent intent) {
        return mReactView != null && mReactView.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactView != null) {
            // Pausing counts as hidden, but onFragmentHidden runs only when a view exists.
            mReactView.onActivityPause();
            onFragmentHidden();
        }
        // Set whether or not a view exists.
        mIsFromOnPause = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mReactView != null) {
            mReactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 首次 onResume 时不调用 onStateResume
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // onResume always reaches the view. The show-related calls run only while the fragment is
        // visible.
        if (mReactView != null) {
            mReactView.onResume();
            if (mUserVisible) {
                if (!isFirstResume) {
                    mReactView.onStateResume();
                }
                mReactView.onActivityResume();
                onFragmentShow();
            }
        }
        // Cleared even when no view existed yet, so a view rendered later does receive
        // onStateResume on its next resume.
        isFirstResume = false;
        mIsFromOnPause = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialogHidden && getDialog() != null) {
            getDialog().show();
        }
    }

    /**
     * True only when onStop hid a showing Dialog, letting onStart reshow exactly that one.
     */
    private boolean mDialogHidden;

    @Override
    public void onStop() {
        super.onStop();
        mDialogHidden = false;
        if (getDialog() != null && getDialog().isShowing()) {
            mDialogHidden = true;
            getDialog().hide();
        }
    }

    /**
     * forwards a permission request to the react view
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mReactView != null) {
            mReactView.requestPermissions(permissions, requestCode, listener);
        }
    }

    public void sendEvent(String eventName, WritableMap params) {
        if (mReactView != null) {
            mReactView.sendEvent(eventName, params);
        }
    }

    public void setApplyReactChildSize(boolean applyReactChildSize) {
        mApplyReactChildSize = applyReactChildSize;
        if (mReactView != null) {
            mReactView.setApplyReactChildSize(mApplyReactChildSize);
        }
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    /**
     * Stored for subclasses and not read anywhere in this class.
     */
    protected String mPageRPage;

    public void setPageRPage(String mPageRPage) {
        this.mPageRPage = mPageRPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before the null check, so a later renderReactView passes the current visibility
        // to the view.
        mUserVisible = isVisibleToUser;
        if (mReactView == null) {
            if (isVisibleToUser) {
                renderReactView();
            }
        } else {
            mReactView.setUserVisible(isVisibleToUser);
            if (isVisibleToUser) {
                // Sends lifecycle code 1 when the fragment becomes visible and 2 when it is
                // hidden, each paired with the matching hook.
                mReactView.sendLifeCycleEvent(1);
                onFragmentShow();
            } else {
                mReactView.sendLifeCycleEvent(2);
                onFragmentHidden();
            }
        }
    }

    /**
     * Empty hook, called from onPause, onResume and visibility changes whenever a view exists.
     */
    protected void onFragmentHidden() {

    }

    protected void onFragmentShow() {
    }

    /**
     * Empty by default, so events are ignored unless a subclass overrides this.
     */
    @Override
    public void handleEvent(String eventName, ReadableMap data, Promise promise) {
    }

    public void showDialog() {
        if (getDialog() != null) {
            getDialog().show();
        }
        if (getDialogFragment() != null) {
            // Uses the child fragment manager, whereas the activity uses its support fragment
            // manager.
            getDialogFragment().show(getChildFragmentManager(), "loading");
        }
    }

    /**
     * These hooks return null by default: no dialog, no launch options, no component name.
     */
    public Dialog getDialog() {
        return null;
    }

    public DialogFragment getDialogFragment() {
        return null;
    }

    public Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return null;
    }

}
