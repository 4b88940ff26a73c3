/*
 * Shows an account-protection page that lists the devices currently signed in to the account, with
 * a link to the trusted-device page. On creation it reads the launch Bundle. If the Bundle asks
 * for a refresh, the page fetches the MdeviceInfo and then the online-device list, one after the
 * other, and caches both in MdeviceCache; otherwise it renders straight from the cache. A network
 * load hides the content, shows a loading bar and, on failure, reveals an error layout whose tap
 * retries. Pull-to-refresh re-fetches only the online-device list, and every render builds a new
 * adapter from the cached list.
 */
package org.velreren.android.video.ui.account.mdevice;

import org.velreren.android.video.ui.account.UiId;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import psdk.view.PLL;
import psdk.view.PRL;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class PhoneAccountProtectUI extends AccountBaseUIPage {

    public static final String PAGE_TAG = "PhoneAccountProtectUI";

    private View errorLayout;
    private View contentLayout;
    private PtrSimpleRecyclerView recyclerView;
    /**
     * Replaced by a new instance on every showOnlineDevices call rather than updated in place.
     */
    private OnlineOrTrustDeveiceAdapter adapter;

    private PRL bottomTipsLayout;
    private TextView toLoginProtectView;

    private PLL statusLayout;

    private TextView onlineDeviceTitle;
    /**
     * Last online-device list read from MdeviceCache. getRpage uses it to choose the pingback page
     * name, so it stays null until showOnlineDevices first runs.
     */
    private OnlineDeviceInfo onlineDeviceInfo;
    private TextView openTipView;
    /**
     * Taken from the launch Bundle key "isNeedRefreshData" and false by default, so a page opened
     * without that extra renders from the cache.
     */
    private boolean needRefreshData;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before initViews, because every view lookup there goes through
        // includeView.
        this.includeView = view;

        bindActivity();

        initViews();
        // A refresh request starts the two-step network load, while the other branch trusts
        // whatever MdeviceCache already holds.
        if (needRefreshData) {
            loadMdeviceInfo();
        } else {
            showOnlineDevices();
        }
        if (PL.isLogin()) {
            PassportLog.d("PhoneAccountProtectUI", "%s", "logged in");
        }

        onUICreated();
    }

    private void bindActivity() {
        Object data = mActivity.getTransformData();
        // If the transform data is null or not a Bundle, needRefreshData keeps its current value,
        // which is false on a new instance.
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle)data;
            needRefreshData = bundle.getBoolean("isNeedRefreshData", false);
        }

    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Example: a cached value of 1 gives "dev_protd". Any other value with a cached list gives
        // "dev_noprot" when alert_msg is empty and "dev_nosugprot" when it is not. With no list
        // read yet, it gives an empty string.
        int deviceManagement = MdeviceCache.get().getDeviceManagment();
        // 1: device protection is on
        if (deviceManagement == 1) {
            return "dev_protd";
        } else if (onlineDeviceInfo != null) {
            return TextUtils.isEmpty(onlineDeviceInfo.alert_msg) ? "dev_noprot" : "dev_nosugprot";
        } else {
            return "";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        mActivity = (PhoneAccountActivity)context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again it reloads both requests from the network,
        // whatever needRefreshData says.
        if (!hidden) {
            loadMdeviceInfo();
        }
    }

    private void initViews() {
        errorLayout = includeView.findViewById(R.id.rl_error_layout);
        contentLayout = includeView.findViewById(R.id.rl_content_layout);
        // The cast requires the content layout's parent to be a RelativeLayout. The 70dp bottom
        // margin is converted to pixels for the screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, PsdkUtils.dip2px(mActivity, 70.0F));
        contentLayout.setLayoutParams(layoutParams);
        recyclerView = (PtrSimpleRecyclerView)includeView.findViewById(R.id.rcv_online_device);
        openTipView = (TextView)includeView.findViewById(R.id.txt_open_tip);
        statusLayout = (PLL)includeView.findViewById(R.id.pl_status);

        onlineDeviceTitle = (TextView)includeView.findViewById(R.id.tv_online_device);

        bottomTipsLayout = (PRL)includeView.findViewById(R.id.psdk_rl_login_protect_bottom_tips);
        toLoginProtectView = (TextView)includeView.findViewById(R.id.psdk_to_login_protect);
        toLoginProtectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openTrustDevicePage();
            }
        });

        statusLayout.setVisibility(View.GONE);
        openTipView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Load-more is turned off, yet both listener callbacks re-fetch the same full list,
        // without the blocking loading bar.
        recyclerView.setPullLoadEnable(false);

        recyclerView.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchOnlineDevices(false);
            }

            @Override
            public void onLoadMore() {
                fetchOnlineDevices(false);
            }
        });

        // Tapping the error layout retries the full two-step load, not just the online-device
        // request.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMdeviceInfo();
            }
        });
    }

    /**
     * The online-device request is started only after the MdeviceInfo request succeeds and its
     * result is cached. All three sections are hidden first, so only the loading bar shows until a
     * callback makes the content or the error layout visible.
     */
    private void loadMdeviceInfo() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        bottomTipsLayout.setVisibility(View.GONE);

        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo result) {
                handleMdeviceInfo(result);
            }

            private void handleMdeviceInfo(MdeviceInfo deviceInfo) {
                // A null result is treated as a failure and routed to the outer onFailed.
                if (deviceInfo == null) {
                    onFailed(null);
                } else {
                    MdeviceCache.get().setMdeviceInfo(deviceInfo);
                    // If the page was detached while the first request ran, the second request is
                    // not started.
                    if (isAdded()) {
                        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
                            @Override
                            public void onSuccess(OnlineDeviceInfo deviceInfo) {
                                handleOnlineDeviceInfo(deviceInfo);
                            }

                            private void handleOnlineDeviceInfo(OnlineDeviceInfo deviceInfo) {
                                if (deviceInfo == null) {
                                    onFailed(null);
                                } else {
                                    MdeviceCache.get().setOnlineDeviceInfo(deviceInfo);
                                    // 1: protection on, 3: protection off
                                    if (deviceInfo.open_protect) {
                                        MdeviceCache.get().setDeviceManagment(1);
                                    } else {
                                        MdeviceCache.get().setDeviceManagment(3);
                                    }
                                    // The cache is written even when the page is detached, so a
                                    // later render from the cache still sees the new list.
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        showOnlineDevices();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object error) {
                                if (isAdded()) {
                                    mActivity.dismissLoadingBar();
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the cache again on each call and passes the current rpage to the adapter. A missing
     * list gives the adapter null data.
     */
    private void showOnlineDevices() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        bottomTipsLayout.setVisibility(View.VISIBLE);
        onlineDeviceTitle.setText(R.string.psdk_phone_my_account_user_onlinedevice);

        // Must be reassigned before getRpage below, so the page name reflects the fresh list.
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        adapter = new OnlineOrTrustDeveiceAdapter(mActivity, 0, getRpage(), null);
        recyclerView.setAdapter(adapter);
        adapter.setData(onlineDeviceInfo != null ? onlineDeviceInfo.device_list : null);
    }

    private void reloadOnlineDevices() {
        // Stops the pull-to-refresh animation before the list is rebuilt from the cache.
        recyclerView.stop();
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        showOnlineDevices();
    }

    /**
     * Shows the loading bar only when asked; the refresh listener always passes false.
     */
    private void fetchOnlineDevices(boolean showLoadingBar) {
        if (showLoadingBar) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo deviceInfo) {
                handleOnlineDeviceInfo(deviceInfo);
            }

            private void handleOnlineDeviceInfo(OnlineDeviceInfo deviceInfo) {
                if (deviceInfo == null) {
                    onFailed(null);
                } else {
                    // A successful result replaces the cached list before reloadOnlineDevices
                    // reads it back.
                    MdeviceCache.get().setOnlineDeviceInfo(deviceInfo);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        reloadOnlineDevices();
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    // On failure the toast is followed by a render from the cache, which stops the
                    // refresh indicator and keeps the previous list on screen.
                    reloadOnlineDevices();
                }
            }
        });
    }

    private void openTrustDevicePage() {
        Bundle bd = new Bundle();
        // The trusted-device page is opened by its UiId ordinal with the refresh flag set to
        // false.
        bd.putBoolean("isNeedRefreshData", false);
        mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bd);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Records a click for the back key under the current rpage. Returning false leaves the
            // key to the caller's default handling.
            PassportPingback.click("account_accguard_back", getRpage());
        }
        return false;
    }
}
