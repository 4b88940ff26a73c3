package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.velreren.qyreact.QYReactPackage;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.activity.ReactLoadingContainer;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;
import com.velreren.qyreact.modules.IQYReactPackageProvider;
import com.velreren.qyreact.modules.QYReactPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One RN page in a view. setReactArguments hands the host's params to ReactViewPresenter, which
 * finds or downloads the bundle; setReactArgumentsInternal then starts the component on the base
 * bundle followed by the business bundle (or its JS). The host forwards its lifecycle, results,
 * permissions and back presses; the page gets "lifeCycle" events: 1 shown, 2 hidden, 3 resumed
 * again. While in a window, the view takes the events its page sends under its unique id
 * (ReactEventManager).
 */
public class QYReactView extends FrameLayout implements ReactLoadingContainer, DefaultHardwareBackBtnHandler {

    public static final String EVENT_LIFE_CYCLE = "lifeCycle";

    private final Activity mActivity;
    private final ReactViewPresenter mPresenter;
    private final String mUniqueId = UUID.randomUUID().toString();
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mRootView;
    private View mLoadingView;
    private TextView mFailView;
    private Fragment mParentFragment;
    private boolean mApplyReactChildSize;
    private boolean mUserVisible = true;
    private PermissionListener mPermissionListener;

    public QYReactView(Activity activity) {
        super(activity);
        mActivity = activity;
        mPresenter = new ReactViewPresenter(activity);
    }

    public void setParentFragment(Fragment fragment) {
        mParentFragment = fragment;
    }

    /** With true, the view takes the size of the RN content instead of filling its parent. */
    public void setApplyReactChildSize(boolean applyReactChildSize) {
        mApplyReactChildSize = applyReactChildSize;
    }

    public void setUserVisible(boolean userVisible) {
        mUserVisible = userVisible;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public String getUniqueID() {
        return mUniqueId;
    }

    public void setReactArguments(HostParamsParcel params) {
        mPresenter.setReactArguments(this, params);
    }

    /**
     * Starts the component of params on the base bundle at baseBundlePath and then the business
     * bundle of params (a path or its JS string).
     */
    public void setReactArgumentsInternal(final HostParamsParcel params, final String baseBundlePath) {
        QYReactPackageManager.checkInit();
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(mActivity.getApplication())
                .setCurrentActivity(mActivity)
                .setDefaultHardwareBackBtnHandler(this)
                .setUseDeveloperSupport(params.getDebugMode())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .addPackages(getPackages(params));
        builder.setJSBundleLoader(new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstanceImpl instance) {
                String loaded = loaderOf(baseBundlePath).loadScript(instance);
                String bizBundle = params.getBundlePath();
                if (bizBundle != null && !bizBundle.equals(baseBundlePath)) {
                    loaded = loaderOf(bizBundle).loadScript(instance);
                }
                return loaded;
            }
        });
        mReactInstanceManager = builder.build();
        mRootView = new ReactRootView(mActivity);
        int size = mApplyReactChildSize ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        addView(mRootView, 0, new LayoutParams(size, size));
        mRootView.startReactApplication(mReactInstanceManager, params.getComponentName(), params.getLaunchOptions());
        if (mUserVisible) {
            mReactInstanceManager.onHostResume(mActivity, this);
        }
    }

    /**
     * The packages the page's React instance is built with: React Native's own, the container's
     * modules (for the page's biz id) and the host app's.
     */
    public List<ReactPackage> getPackages(HostParamsParcel params) {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new QYReactPackage(params.getBizId()));
        if (QYReactPackageManager.getProvider() != null) {
            for (IQYReactPackageProvider provider : QYReactPackageManager.getProvider()) {
                packages.addAll(provider.getPackages());
            }
        }
        return packages;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ReactEventManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReactEventManager.getInstance().unregister(this);
    }

    /**
     * An event the page sent: 5 and 6 show and hide the loading view, 1 goes to the host's
     * handleEvent (the hosting fragment's, else the activity's).
     */
    public void onReactEvent(ReactEvent event) {
        if (event.getType() == 5) {
            showLoading();
        } else if (event.getType() == 6) {
            hideLoading();
        } else if (event.getType() == 1) {
            Object host = mParentFragment instanceof EventAwareListener ? mParentFragment : mActivity;
            if (host instanceof EventAwareListener) {
                ((EventAwareListener) host).handleEvent(event.getUniqueID(), event.getReadableMap(), event.getPromise());
            }
        }
    }

    private JSBundleLoader loaderOf(String path) {
        if (path.startsWith("assets://")) {
            return JSBundleLoader.createAssetLoader(mActivity, path, false);
        }
        return JSBundleLoader.createFileLoader(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    @Override
    public void showLoading() {
        if (mLoadingView == null) {
            ProgressBar progress = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            progress.setLayoutParams(params);
            mLoadingView = progress;
        }
        if (mLoadingView.getParent() == null) {
            addView(mLoadingView);
        }
        mLoadingView.setVisibility(VISIBLE);
        if (mFailView != null) {
            mFailView.setVisibility(GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
    }

    public void showLoadFail() {
        hideLoading();
        if (mFailView == null) {
            mFailView = new TextView(getContext());
            mFailView.setText(R.string.page_init_fail);
            mFailView.setTextColor(Color.DKGRAY);
            mFailView.setGravity(Gravity.CENTER);
            addView(mFailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mFailView.setVisibility(VISIBLE);
    }

    /** The download progress, as text, in the loading view when it is a TextView. */
    public void onProgressUpdate(String progress) {
        if (mLoadingView instanceof TextView) {
            ((TextView) mLoadingView).setText(progress);
        }
    }

    public void sendEvent(String eventName, WritableMap params) {
        ReactContext context = mReactInstanceManager == null ? null : mReactInstanceManager.getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public void sendLifeCycleEvent(int type) {
        WritableMap params = Arguments.createMap();
        params.putInt("type", type);
        params.putString("uniqueId", mUniqueId);
        sendEvent(EVENT_LIFE_CYCLE, params);
    }

    public void onShown() {
        sendLifeCycleEvent(1);
    }

    public void onHidden() {
        sendLifeCycleEvent(2);
    }

    public void onStateResume() {
        sendLifeCycleEvent(3);
    }

    public void onResume() {
        if (mReactInstanceManager != null && mUserVisible) {
            mReactInstanceManager.onHostResume(mActivity, this);
        }
    }

    public void onActivityResume() {
        onResume();
    }

    public void onActivityPause() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(mActivity);
        }
    }

    public void onDestroy() {
        mPresenter.onDestroy();
        if (mRootView != null) {
            mRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(mActivity);
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /** True when the RN page takes the back press. */
    public boolean onBackPressed() {
        if (mReactInstanceManager == null) {
            return false;
        }
        mReactInstanceManager.onBackPressed();
        return true;
    }

    /** True when an RN page is there to take the intent. */
    public boolean onNewIntent(Intent intent) {
        if (mReactInstanceManager == null) {
            return false;
        }
        mReactInstanceManager.onNewIntent(intent);
        return true;
    }

    /** Public, so that the host activity can forward its configuration changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        if (mParentFragment != null) {
            mParentFragment.requestPermissions(permissions, requestCode);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mActivity.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    /**
     * The RN page passed on the back press: a hosting fragment is popped, a hosting activity
     * closed (its own onBackPressed would hand the press to this view again).
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (mParentFragment != null && mParentFragment.getFragmentManager() != null) {
            mParentFragment.getFragmentManager().popBackStack();
        } else {
            mActivity.finish();
        }
    }
}
