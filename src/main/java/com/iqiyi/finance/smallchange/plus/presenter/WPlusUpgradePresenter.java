/*
 * Backs the account-upgrade screen. It fetches the two-page upgrade info, auth info, card-bin
 * details for a typed card number, the verified user name and the account-opening result, and
 * hands each to the view or shows a toast. The last upgrade info reply is kept so a failed
 * card-bin check can show its supported-bank text. The replies of getUpgradeInfo, getAuth,
 * verifyUserInfo and openAccount close loading through the PlusUpgradeFragment type, so the view
 * passed in has to be that fragment.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.smallchange.plus.contracts.IWPlusUpgradeContract;
import com.iqiyi.finance.smallchange.plus.fragment.PlusUpgradeFragment;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WPlusUpgradePresenter implements IWPlusUpgradeContract.IPresenter {
    private IWPlusUpgradeContract.IView view;
    private Activity activity;
    private AuthInfo authInfo;
    /**
     * Replaced by every upgrade-info reply, null included, and read by the failure branch of
     * checkBankCardType.
     */
    UpgradeInfo upgradeInfo;
    /**
     * Time in milliseconds of the last card-bin request sent. Its start value of zero lets the
     * first call through.
     */
    long lastCheckTime = 0;

    public WPlusUpgradePresenter(Activity activity, IWPlusUpgradeContract.IView view) {
        this.view = view;
        this.activity = activity;
        // A null view is accepted here; only the registration is skipped.
        if(view  != null) {
            view.setPresenter(this);
        }
    }


    @Override
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public void getUpgradeInfo(String pageNumber, String type) {
        WPlusRequestBuilder.getUpgradeInfoRequest(pageNumber, type).sendRequest(new INetworkCallback<UpgradeInfo>() {
            @Override
            public void onResponse(UpgradeInfo upgradeInfo) {
                handleUpgradeInfoResponse(upgradeInfo);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ((PlusUpgradeFragment) view).dismissLoading();
                view.updatePageError();
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
            }



            public void handleUpgradeInfoResponse(UpgradeInfo model) {
                ((PlusUpgradeFragment) view).dismissLoading();
                 // Stored before the null check, so a null reply clears the earlier info.
                 upgradeInfo = model;
                if (model != null) {
                    if (model.code.equals("SUC00000")) {
                        // Pages "1" and "2" pick the view update. Any other page number toasts the
                        // model's msg, even though the code was "SUC00000".
                        if ("1".equals(pageNumber)) {
                            view.updatePageOne(model);
                        } else if ("2".equals(pageNumber)) {
                            view.updatePageTwo(model);
                        } else {
                            PayToast.showCustomToast(activity, model.msg);
                        }
                    } else {
                        // A different code only toasts the retry text. The page error view is
                        // shown only for a null reply or a network error.
                        PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    }
                } else {
                    view.updatePageError();
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                }
            }
        });
    }

    @Override
    public void getAuth(Map<String, String> paramMap) {
        WPlusRequestBuilder.getAuthInfo(paramMap).sendRequest(new INetworkCallback<AuthInfo>() {
            @Override
            public void onResponse(AuthInfo authInfo) {
                handleAuthResponse(authInfo);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A network error also clears the cached auth info, so getAuthInfo returns null
                // afterwards.
                authInfo = null;
                ((PlusUpgradeFragment) view).dismissLoading();
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
            }

            public void handleAuthResponse(AuthInfo authInfoModel) {
                ((PlusUpgradeFragment) view).dismissLoading();
                if (authInfoModel != null) {
                    if (authInfoModel.code.equals("SUC00000")) {
                        authInfo = authInfoModel;
                        // action_type "1" tells the view auth is ready. "2" and other values only
                        // cache the info for getAuthInfo.
                        if ("1".equals(paramMap.get("action_type"))) {
                            view.updateAuth();
                        } else if ("2".equals(paramMap.get("action_type"))) {
                            // action type 2 needs no further handling here
                        }
                    } else {
                        authInfo = null;
                        PayToast.showCustomToast(activity, authInfoModel.msg);
                    }
                } else {
                    authInfo = null;
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));

                }
            }

        });
    }

    @Override
    public void checkBankCardType(String card,String bankComment) {
        // Calls less than 200 ms after the last accepted one are dropped with no request. Example:
        // calls at 0, 150 and 250 ms send the first and third, because a dropped call does not
        // move lastCheckTime and 250 - 0 >= 200.
        if(System.currentTimeMillis()-lastCheckTime>=200){
            lastCheckTime =System.currentTimeMillis();
            Map<String,String> paramsMap =new HashMap<>();
            String authCookie = UserInfoTools.getUserAuthCookie();
            paramsMap.put("authcookie", authCookie);
            paramsMap.put("card_num_first", card);
            paramsMap.put("type", "1");
            paramsMap.put("cversion", PayBaseInfoUtils.getClientVersion());
            // The map is only used to build the md5Signature together with the auth cookie.
            // queryCardBin receives the cookie, card number, type "1" and that signature, not the
            // map itself.
            BankCardRequests.queryCardBin(authCookie, card,"1", Md5Tools.md5Signature(paramsMap, authCookie)).sendRequest(new INetworkCallback<WBankCardInfoModel>() {
                @Override
                public void onResponse(WBankCardInfoModel wBankCardInfoModel) {
                    if (wBankCardInfoModel != null) {
                        // Card-bin success is code "A00000", not the "SUC00000" used by the other
                        // requests here. On success the caller's bankComment is passed on.
                        if ("A00000".equals(wBankCardInfoModel.code)) {
                            view.updateBankCardInfo(true, wBankCardInfoModel,bankComment);
                        } else {
                            // On any other code the view is updated only when upgrade info is
                            // cached, and then with its supportBankComment instead of the caller's
                            // text. A null reply changes nothing.
                            if (upgradeInfo!=null){
                                view.updateBankCardInfo(false, wBankCardInfoModel,upgradeInfo.supportBankComment);
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                }
            });

        }

    }

    @Override
    public void verifyUserInfo(String name, String number, String tixianName) {
        // tixianName is forwarded unchanged with the name and number. On success only the response
        // data reaches the view.
        WPlusRequestBuilder.getVerifiedUser(name, number, tixianName).sendRequest(new INetworkCallback<FinanceBaseResponse<VerifiedNameResponseModel>>() {

            @Override
            public void onResponse(FinanceBaseResponse<VerifiedNameResponseModel> model) {
                handleVerifiedUserResponse(model);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ((PlusUpgradeFragment) view).dismissLoading();
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
            }

            public void handleVerifiedUserResponse(FinanceBaseResponse<VerifiedNameResponseModel> mContentValue) {
                ((PlusUpgradeFragment) view).dismissLoading();
                if (mContentValue != null) {
                    if (mContentValue.code.equals("SUC00000")) {
                        view.updateUserName(mContentValue.data);
                    } else {
                        PayToast.showCustomToast(activity, mContentValue.msg);
                    }
                } else {
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                }
            }
        });
    }

    @Override
    public void openAccount(Map<String, String> params) {
        WPlusRequestBuilder.getOpenAccountReq(params).sendRequest(new INetworkCallback<WPlusOpenAccountModel>() {
            @Override
            public void onResponse(WPlusOpenAccountModel wPlusOpenAccountModel) {
                handleOpenAccountResponse(wPlusOpenAccountModel);
            }

            @Override
            public void onErrorResponse(Exception e) {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                ((PlusUpgradeFragment) view).dismissLoading();
            }

            void handleOpenAccountResponse(WPlusOpenAccountModel wPlusOpenAccountModel) {
                ((PlusUpgradeFragment) view).dismissLoading();
                if (wPlusOpenAccountModel != null) {
                    // Any non-null reply goes to the view whatever its code, so the view judges
                    // success. Only a null reply or a network error is toasted here.
                    view.updateOpenAccontResult(wPlusOpenAccountModel);
                } else {
                    if (wPlusOpenAccountModel == null || TextUtils.isEmpty(wPlusOpenAccountModel.msg)) {
                        PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    } else {
                        PayToast.showCustomToast(activity, wPlusOpenAccountModel.msg);
                    }
                }
            }
        });
    }

    @Override
    public void bindBankCard() {
        WPlusRequestBuilder.getBindCardRequest().sendRequest(new INetworkCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleBindCardResponse(jsonObject);
            }

            @Override
            public void onErrorResponse(Exception e) {

            }

            void handleBindCardResponse(JSONObject jsonObject) {

            }

        });
    }


}
