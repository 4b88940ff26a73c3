/*
 * Hosts one QYReactView as the whole screen of a FragmentActivity, building it in onCreate from
 * intent extras ("bizId", "bundlepath", "isdebug", "mainComponentName", and the "initprops"
 * bundle) plus subclass hooks. Lifecycle callbacks, back presses, new intents, activity results,
 * permission requests and events are forwarded to the view. Each of these forwards checks for
 * null, because onCreate can return before the view exists. A subclass may supply a Dialog or a
 * DialogFragment as a loading indicator, which is shown just before the view is built. A Dialog is
 * hidden in onStop and shown again in onStart, with mDialogHidden carrying that state between the
 * two calls.
 */
package com.velreren.qyreact.container.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.utils.QYReactLog;

public abstract class QYReactActivity extends FragmentActivity
        implements ReactBaseActivity, PermissionAwareActivity, EventAwareListener {

    /**
     * Set only when onStop hid a dialog that was showing, so onStart reshows that dialog and not
     * one that was already dismissed.
     */
    private boolean mDialogHidden;
    /**
     * Stays null when there is no intent, when isRNEnable returns false, or when bizId is empty,
     * so every forwarding method has to check it.
     */
    protected QYReactView mReactView;

    @Override
    public void dismissDialog() {
        // Both hooks are checked. With the default null returns this does nothing.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        if (getDialogFragment() != null) {
            getDialogFragment().dismiss();
        }
    }

    @Override
    public Bundle getLaunchOptions() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // Null when the extra is absent. onCreate passes this bundle to the view as launchOptions.
        return intent.getBundleExtra("initprops");
    }

    /**
     * The default of null means no loading Dialog. Override this hook or getDialogFragment, not
     * both.
     */
    @Override
    public Dialog getDialog() {
        return null;
    }

    @Override
    public DialogFragment getDialogFragment() {
        return null;
    }

    @Override
    public final String getUniqueID() {
        // Null until onCreate has built the view.
        if (mReactView != null) {
            return mReactView.getUniqueID();
        }
        return null;
    }

    @Override
    public boolean isDialogShowing() {
        // A Dialog takes precedence. A DialogFragment whose own Dialog is still null counts as not
        // showing.
        if (getDialog() != null) {
            return getDialog().isShowing();
        } else if (getDialogFragment() != null && getDialogFragment().getDialog() != null) {
            return getDialogFragment().getDialog().isShowing();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactView != null) {
            mReactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The view gets first chance at the back press. Default handling, usually finishing the
        // activity, runs only when there is no view or the view returns false.
        if (mReactView == null || !mReactView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mReactView != null) {
            mReactView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mReactView null and sets no content view.
        if (getIntent() == null || !isRNEnable()) {
            return;
        }
        String bizId = getIntent().getStringExtra("bizId");
        String bundlePath = getIntent().getStringExtra("bundlepath");
        boolean debugMode = getIntent().getBooleanExtra("isdebug", false);
        // A missing or empty bizId is logged and the activity finishes.
        if (TextUtils.isEmpty(bizId)) {
            QYReactLog.e("biz id is null!");
            finish();
            return;
        }
        if (getDialog() != null && getDialogFragment() != null) {
            QYReactLog.e("you can't create dialog or dialog fragment at the same time!!" +
                    "\nJust override getDialog or getDialogFragment");
            finish();
        }
        // The dialog is shown before the view is created, so it covers the loading phase.
        showDialog();
        mReactView = new QYReactView(this);
        mReactView.setLoadingView(createLoadingView());

        // A non-empty extra wins, so the extra "Home" is used as is. An empty or missing extra
        // falls back to getMainComponentName().
        String componentName = getIntent().getStringExtra("mainComponentName");

        HostParamsParcel params = new HostParamsParcel.Builder()
                .bizId(bizId)
                .bundlePath(bundlePath)
                .debugMode(debugMode)
                .componentName(TextUtils.isEmpty(componentName) ? getMainComponentName() : componentName)
                .launchOptions(getLaunchOptions())
                .build();
        mReactView.setReactArguments(params);
        mReactView.setBackgroundColor(getReactViewBackgroundColor());
        // Inflated with a null root, so the layout's own root layout params are not applied.
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.react_activity_layout, null);
        // -1 is MATCH_PARENT for both width and height.
        contentView.addView(mReactView, new ViewGroup.LayoutParams(-1, -1));
        setContentView(contentView);
    }

    /**
     * Hook for a custom loading view. The default of null is passed to setLoadingView unchanged.
     */
    protected View createLoadingView() {
        return null;
    }

    /**
     * Hook: returning false makes onCreate skip building the view entirely.
     */
    protected boolean isRNEnable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a Dialog is dismissed here, before the view is destroyed.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
        if (mReactView != null) {
            mReactView.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent reaches super only when there is no view or the view does not consume it.
        if (mReactView == null || !mReactView.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactView != null) {
            // onPause maps to the view's onHidden and onResume to onShown.
            mReactView.onHidden();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mReactView != null) {
            mReactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactView != null) {
            mReactView.onShown();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mDialogHidden && getDialog() != null) {
            getDialog().show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on every stop so that a stale true from an earlier stop cannot trigger a show.
        mDialogHidden = false;
        if (getDialog() != null && getDialog().isShowing()) {
            mDialogHidden = true;
            // The dialog is hidden instead of dismissed, so onStart can show the same instance
            // again.
            getDialog().hide();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mReactView != null) {
            mReactView.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void sendEvent(String eventName, WritableMap params) {
        if (mReactView != null) {
            mReactView.sendEvent(eventName, params);
        }
    }

    @Override
    public void showDialog() {
        if (getDialog() != null) {
            getDialog().show();
        }
        if (getDialogFragment() != null) {
            // Added through the support fragment manager under the tag "loading".
            getDialogFragment().show(getSupportFragmentManager(), "loading");
        }
    }

    @Override
    public void showLoading() {
        if (mReactView != null) {
            mReactView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mReactView != null) {
            mReactView.hideLoading();
        }
    }

    @Override
    public String getMainComponentName() {
        return null;
    }

    /**
     * Hook applied in onCreate; white unless a subclass overrides it.
     */
    protected int getReactViewBackgroundColor() {
        return Color.WHITE;
    }


}
