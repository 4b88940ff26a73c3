/*
 * Loads recharge page data and authorization info for a recharge screen and caches each reply for
 * the getters. getPage and getAuth store their results in mRechargeData and mAuthInfo; a failed or
 * rejected reply sets the field to null, so the getters return null after a failure. The
 * constructor registers this presenter with the view, so the view holds it as soon as this object
 * exists. getAuth expects the view to be a PlusRechargeFragment.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.app.Activity;

import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.plus.contracts.IPlusRechargeContract;
import com.iqiyi.finance.smallchange.plus.fragment.PlusRechargeFragment;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.INetworkCallback;

import java.util.Map;

public class PlusRechargePresenter implements IPlusRechargeContract.IRechargePresenter {

    private IPlusRechargeContract.IRechargeView mView;
    /**
     * Used for toast context and string lookup in getAuth.
     */
    private Activity mActivity;

    private RechargeData mRechargeData;
    private AuthInfo mAuthInfo;

    public PlusRechargePresenter(Activity activity, IPlusRechargeContract.IRechargeView view) {
        mActivity = activity;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public RechargeData getRechargeData() {
        return mRechargeData;
    }

    @Override
    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    @Override
    public void getPage(final int type) {
        WPlusRequestBuilder.getRechargeDataRequest(type).sendRequest(new INetworkCallback<RechargeData>() {
            @Override
            public void onResponse(RechargeData rechargeData) {
                handleRechargeData(rechargeData);
            }

            private void handleRechargeData(RechargeData data) {
                // Keeps data only for a "SUC00000" reply; type 1 also requires a non-negative
                // maxFee and type 2 a non-negative balance, while other types skip the range
                // check. E.g. type 2 with balance -1 leaves mRechargeData null.
                if (data != null && data.code.equals("SUC00000")) {
                    mRechargeData = data;
                    if (type == 1) {
                        if (data.maxFee < 0) {
                            mRechargeData = null;
                        }
                    } else if (type == 2) {
                        if (data.balance < 0) {
                            mRechargeData = null;
                        }
                    }
                } else {
                    mRechargeData = null;
                }

                // updateView runs for every reply outcome, so the view must allow getRechargeData
                // to return null.
                mView.updateView();
            }

            @Override
            public void onErrorResponse(Exception e) {
                mRechargeData = null;
                mView.updateView();
            }
        });
    }

    @Override
    public void getAuth(final Map<String, String> params) {
        WPlusRequestBuilder.getAuthInfo(
                params
        ).sendRequest(new INetworkCallback<AuthInfo>() {
            @Override
            public void onResponse(AuthInfo authInfo) {
                handleAuthInfo(authInfo);
            }

            private void handleAuthInfo(AuthInfo authInfo) {
                ((PlusRechargeFragment) mView).dismissLoading();
                if (authInfo != null) {
                    if (authInfo.code.equals("SUC00000")) {
                        mAuthInfo = authInfo;
                        // The result is cached on success whatever the action_type, but only
                        // action_type "1" tells the view to refresh; other actions just store it
                        // for getAuthInfo.
                        if ("1".equals(params.get("action_type"))) {
                            mView.updateAuthInfo();
                        }
                    } else {
                        mAuthInfo = null;
                        // A rejected reply clears the cache and shows the server's msg; a null
                        // reply shows the generic retry text instead.
                        PayToast.showCustomToast(mActivity, authInfo.msg);
                    }
                } else {
                    mAuthInfo = null;
                    PayToast.showCustomToast(mActivity, mActivity.getString(R.string.p_try_again));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // The view is cast to PlusRechargeFragment here and in the reply handler to
                // dismiss loading, so another view type throws ClassCastException.
                mAuthInfo = null;
                ((PlusRechargeFragment) mView).dismissLoading();
                PayToast.showCustomToast(mActivity, mActivity.getString(R.string.p_try_again));
            }
        });
    }

    @Override
    public void doSaveMoney(String orderId, String bankCode, String totalFee, String couponCode, String secondCouponCode, String encryptKey) {

    }

    @Override
    public void doTakeOutMoney(String orderId, String takeCardNo, String bankCode) {

    }


}
