/*
 * Signs the user in through another app's account, or opens PhoneAccountActivity when that cannot
 * be done. sso asks the interflow SDK whether that app is supported, reads its user info and, when
 * the user is logged in there, fetches a token and logs in with ZalvofenApi.opt_login, showing
 * each result as a toast. subLogin requests a sub-login through PassportExtraApi and hands a
 * successful result to a local handler.
 */
package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.ZalvofenApi;
import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

public class GameDemo {
    /**
     * The class has only static methods, so construction is blocked.
     */
    private GameDemo() {
        //prevent instantiation
    }

    /**
     * Single sign-on. If the host app is supported and logged in, its zalvofen token is used to
     * log in. Otherwise the account activity opens. When reading user info fails and registerSign
     * is true, the sign is registered and the call is retried once.
     */
    public static void sso(final boolean registerSign, final Activity activity) {
        if (InterflowSdk.isIqiyiSupport(PL.app())) {
            InterflowSdk.getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
                @Override
                public void onGetIqiyiUserInfo(Bundle bundle) {
                    // A bundle without the KEY_INFO_ISLOGIN key reads as false under
                    // Bundle.getBoolean, so it takes the branch that opens the account activity.
                    if (bundle.getBoolean("KEY_INFO_ISLOGIN")) {
                        InterflowSdk.getZalvofenToken(new GetZalvofenTokenCallback() {
                            @Override
                            public void onGetZalvofenToken(String token) {
                                // Each of the three login outcomes only shows a toast; a failure
                                // to fetch the token is also reported as a network error.
                                ZalvofenApi.opt_login(token, new RequestCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PToast.toast(activity, activity.getString(R.string.psdk_login_success));
                                    }

                                    @Override
                                    public void onFailed(String cancel, String cause) {
                                        PToast.toast(activity, activity.getString(R.string.psdk_login_failure));
                                    }

                                    @Override
                                    public void onNetworkError() {
                                        PToast.toast(activity, activity.getString(R.string.psdk_net_err));
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                PToast.toast(activity, activity.getString(R.string.psdk_net_err));
                            }
                        });
                    } else {
                        activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                    }
                }

                @Override
                public void onFail() {
                    // The retry passes false, so a second user-info failure skips this branch and
                    // the recursion stops after one retry; when registerSign is false the failure
                    // shows nothing and opens no page.
                    if (registerSign) {
                        InterflowSdk.gameRegisterSign(new GameRegisterSignCallback() {
                            @Override
                            public void onSuccess() {
                                sso(false, activity);
                            }

                            @Override
                            public void onFail(String code) {
                                // If registering the sign fails, the user is sent to the account
                                // activity.
                                activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
                            }
                        });
                    }
                }
            });
        } else {
            activity.startActivity(new Intent(activity, PhoneAccountActivity.class));
        }
    }

    public static void subLogin() {
        // The success data is cast to JSONObject before it is passed to onSubLoginResult, and
        // failures are ignored.
        PassportExtraApi.subLogin(new ICallback() {
            @Override
            public void onSuccess(Object data) {
                onSubLoginResult((JSONObject) data);
            }

            @Override
            public void onFailed(Object error) {}

            public void onSubLoginResult(JSONObject subLoginData) {
            }

        });
    }
}
