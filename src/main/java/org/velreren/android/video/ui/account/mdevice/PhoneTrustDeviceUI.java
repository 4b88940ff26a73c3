/*
 * Shows and toggles the account's login protection and its list of trusted devices, keeping server
 * results in the shared MdeviceCache singleton. When the page opens it either redraws from that
 * cache or, if the caller asked for fresh data, runs a chain of requests: online-device info, then
 * the trusted list, then the devices that can be added, then a redraw. The device-management flag
 * in the cache drives both the switch state and the page name used for pingbacks. Every network
 * callback checks isAdded before touching views and dismisses the loading bar it shares with the
 * hosting activity.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class PhoneTrustDeviceUI extends AccountBaseUIPage {

    public final static String PAGE_TAG = "PhoneTrustDeviceUI";

    private View errorLayout;
    private View contentLayout;
    private PtrSimpleRecyclerView onlineDeviceRecycler;
    private TextView onlineDeviceText;
    private TextView loginProtectText;
    private TextView protectStatusText;
    private TextView openTipText;
    private ImageView arrowView;

    /**
     * Recreated in initViews, so it is null until the view exists; receives
     * trustDeviceInfo.device_list whenever protection is shown as on or a pull refresh succeeds.
     */
    private OnlineOrTrustDeveiceAdapter adapter;
    /**
     * Local copy of the trusted-device response; read by finishRefresh after a pull refresh and
     * replaced from the cache by each updateUI call.
     */
    private OnlineDeviceInfo trustDeviceInfo;
    /**
     * Mirrors the switch drawn by updateUI and decides whether a tap on it opens the close
     * confirmation or turns protection on.
     */
    private boolean isProtectOpen;
    /**
     * Stays false unless the activity passed a Bundle asking for a refresh, in which case the page
     * skips the cache and reloads from the server.
     */
    private boolean needRefreshData;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.includeView = contentView;
        // Must run before the branch below, since it sets needRefreshData.
        readTransformData();
        // Views and the adapter have to exist before either branch, because both end up writing to
        // them.
        initViews();
        if (needRefreshData) {
            loadOnlineDeviceInfo();
        } else {
            updateUI();
        }
        bindListeners();
        onUICreated();
    }

    private void initViews() {
        errorLayout = includeView.findViewById(R.id.rl_error_layout);
        contentLayout = includeView.findViewById(R.id.rl_content_layout);
        onlineDeviceRecycler = (PtrSimpleRecyclerView) includeView.findViewById(R.id.rcv_online_device);
        onlineDeviceText = (TextView) includeView.findViewById(R.id.tv_online_device);
        loginProtectText = (TextView) includeView.findViewById(R.id.tv_login_protct);
        protectStatusText = (TextView) includeView.findViewById(R.id.tv_protect_status);
        openTipText = (TextView) includeView.findViewById(R.id.txt_open_tip);
        arrowView = (ImageView) includeView.findViewById(R.id.arrow);
        onlineDeviceRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new OnlineOrTrustDeveiceAdapter(mActivity, 1, "", this);
        onlineDeviceRecycler.setAdapter(adapter);
    }

    /**
     * 读取缓存更新UI（包括是否开启登录保护和可信设备列表）
     */
    private void updateUI() {
        // Any successful redraw swaps the error layout for the content, and hides the status text
        // and arrow so the text shows only the switch drawable.
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        protectStatusText.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        loginProtectText.setPadding(24, 0, 24, 0);

        // With no cached trusted list, this fetches it; that request caches a non-null result and
        // then, through loadAddToTrustList and updateTrustList, calls updateUI again, which then
        // takes the else branch.
        trustDeviceInfo = MdeviceCache.get().getTrustDevices();
        if (trustDeviceInfo == null) {
            getTrustDevice(false);
        } else {
            // The tip stays at whatever the layout had when the response carries no counts;
            // otherwise the three values numItem.mba, numItem.pad and numItem.pca fill the format
            // string in that order.
            if (trustDeviceInfo.numItem != null) {
                String tip = String.format(getString(R.string.psdk_open_protect_tip),
                        trustDeviceInfo.numItem.mba,
                        trustDeviceInfo.numItem.pad,
                        trustDeviceInfo.numItem.pca);
                openTipText.setText(tip);
            }
            // 1 表示已开启登录保护
            if (MdeviceCache.get().getDeviceManagment() == 1) {
                isProtectOpen = true;
                loginProtectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_selected, 0);
                onlineDeviceText.setVisibility(View.VISIBLE);
                onlineDeviceText.setText(getString(R.string.psdk_granted_device));
                onlineDeviceRecycler.setVisibility(View.VISIBLE);
                adapter.setData(trustDeviceInfo.device_list);
            } else {
                // Any value other than 1 (this page sets 2 after closing and 3 when the server
                // reports protection off) shows the switch as off and hides the device list; the
                // adapter keeps its old data.
                loginProtectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_not_selected, 0);
                isProtectOpen = false;
                onlineDeviceText.setVisibility(View.GONE);
                onlineDeviceRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        loginProtectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through a confirmation dialog, while opening starts at once.
                if (isProtectOpen) {
                    PassportPingback.click("prot_swhclse", getRpage());
                    PassportPingback.show("prot_confcls");
                    // Only the first button, with the left label, calls closeProtect; the other
                    // just records the cancel pingback.
                    ConfirmDialog.show(mActivity,
                            getString(R.string.psdk_close_login_protect_tip),
                            getString(R.string.psdk_phone_my_account_user_closeprotect_text_left),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_clseok", "prot_confcls");
                                    closeProtect();
                                }
                            },
                            getString(R.string.psdk_phone_my_account_user_closeprotect_text_right),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_clsfail", "prot_confcls");
                                }
                            });
                } else {
                    PassportPingback.click("prot_swlopn", getRpage());
                    openProtect();
                }
            }
        });

        // The list only supports pull-down refresh, so onLoadMore below is never expected to do
        // anything.
        onlineDeviceRecycler.setPullLoadEnable(false);
        onlineDeviceRecycler.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true keeps the full-screen loading bar hidden and routes the result to
                // finishRefresh, not to a full updateUI.
                getTrustDevice(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void finishRefresh(boolean isRefreshSuccess) {
        // Stops the pull-refresh indicator in both cases; on failure the list keeps its previous
        // rows.
        onlineDeviceRecycler.stop();
        if (isRefreshSuccess) {
            adapter.setData(trustDeviceInfo != null ? trustDeviceInfo.device_list : null);
        }
    }

    private void loadOnlineDeviceInfo() {
        // The bar is shown even when the cache already holds the info, so the else branch must
        // dismiss it as well.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        if (MdeviceCache.get().getOnlineDeviceInfo() == null) {
            MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
                @Override
                public void onSuccess(OnlineDeviceInfo data) {
                    // A successful call with no body is handled exactly like a network failure.
                    if (data == null) {
                        onFailed(null);
                        return;
                    }
                    // The cache is filled even if the page has been detached, so a later visit can
                    // skip this request.
                    MdeviceCache.get().setOnlineDeviceInfo(data);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        checkOpenProtect();
                    }
                }
                @Override
                public void onFailed(Object obj) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        } else {
            mActivity.dismissLoadingBar();
            checkOpenProtect();
        }
    }

    /**
     * 刷新画面：是不是打开了登录保护和可信设备列表
     */
    private void checkOpenProtect() {
        // Assumes the online-device info is cached, which holds for both callers:
        // loadOnlineDeviceInfo stores it or finds it before calling here.
        if (MdeviceCache.get().getOnlineDeviceInfo().open_protect) {
            MdeviceCache.get().setDeviceManagment(1);
            getTrustDevice(false);
        } else {
            // Protection off needs no trusted list, so the page redraws straight away with the
            // flag at 3.
            MdeviceCache.get().setDeviceManagment(3);
            updateUI();
        }
    }

    /**
     * On success the result is cached and the add-to-trust list is fetched next; only after that
     * second request does the page redraw or finish the refresh.
     */
    public void getTrustDevice(final boolean isManulRefresh) {
        if (!isManulRefresh) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getTrustDevice(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Both the field and the cache are updated only while the page is attached, so
                    // a late response after leaving the page is dropped.
                    trustDeviceInfo = data;
                    MdeviceCache.get().setTrustDevices(trustDeviceInfo);
                    loadAddToTrustList(isManulRefresh);
                }
            }
            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);

                    // A failed manual refresh still has to stop the pull indicator, or it would
                    // keep spinning.
                    if (isManulRefresh) {
                        finishRefresh(false);
                    }
                }
            }
        });
    }

    /**
     * Final step of the fetch chain: a pull refresh only updates the list rows, while any other
     * path redraws the whole page from the cache.
     */
    private void updateTrustList(boolean isManulRefresh) {
        if (isManulRefresh) {
            finishRefresh(true);
        } else {
            updateUI();
        }
    }

    /**
     * 关闭登录保护开关
     */
    private void closeProtect() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.closeDeviceProtect(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Flag 2 marks protection as closed by the user here, which updateUI and
                    // getRpage both treat as off.
                    MdeviceCache.get().setDeviceManagment(2);
                    updateUI();
                }
            }
            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void openProtect() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.openLoginProtect(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // After turning protection on, the trusted list is fetched, and that request's
                    // chain redraws the page with the switch on.
                    MdeviceCache.get().setDeviceManagment(1);
                    getTrustDevice(false);
                }
            }
            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void readTransformData() {
        Object transformData = mActivity.getTransformData();
        // Any other kind of transfer data, or none, leaves needRefreshData false and the page
        // loads from the cache.
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            needRefreshData = bundle.getBoolean("isNeedRefreshData", false);
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // Only flag 1 counts as protection on; 2, 3 and any other value all report the closed page
        // name.
        return MdeviceCache.get().getDeviceManagment() == 1 ? "prot_ok" : "prot_cls";
    }

    /**
     * Runs after the trusted list has been stored; its loading bar is shown again because
     * getTrustDevice dismissed the previous one before calling here.
     */
    private void loadAddToTrustList(final boolean isManulRefresh) {
        if (!isManulRefresh) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getOnlineDeviceForAddToTrustList(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // The add-to-trust result is cached for other screens; this page does not read
                    // it back.
                    MdeviceCache.get().setAddToTrustDevices(data);
                    updateTrustList(isManulRefresh);
                }
            }
            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    if (isManulRefresh) {
                        finishRefresh(false);
                    }
                }
            }
        });
    }
}
