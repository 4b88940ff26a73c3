/*
 * Sends the set-password and validate-password requests and turns each outcome into a view call.
 * On success, setting calls showResult(true) and validation calls validateSuccess. A reply with
 * another code toasts the server message. A null reply or network error toasts the retry string.
 * All three failure cases end in showResult(false).
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.app.Activity;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.plus.contracts.IWPlusSetPwdContract;
import com.iqiyi.finance.smallchange.plus.model.PlusValidatePwdResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusSetPwdModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.INetworkCallback;

public class WPlusSetPwdPresenter implements IWPlusSetPwdContract.IPresenter {

    private IWPlusSetPwdContract.IView view;
    private Activity activity;

    public WPlusSetPwdPresenter(Activity activity, IWPlusSetPwdContract.IView view) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }


    @Override
    public void setPwd(String pwd) {
        // Only the code decides success, and msg is read just for the failure toast; no other
        // field of the model is used.
        WPlusRequestBuilder.getSetPwdRequest(pwd).sendRequest(new INetworkCallback<WPlusSetPwdModel>() {
            @Override
            public void onResponse(WPlusSetPwdModel setPwdModel) {
                handleSetPwdResponse(setPwdModel);
            }

            @Override
            public void onErrorResponse(Exception e) {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                view.showResult(false);
            }

            public void handleSetPwdResponse(WPlusSetPwdModel model) {
                if (model != null) {
                    if (model.code.equals("SUC00000")) {
                        view.showResult(true);
                    } else {
                        PayToast.showCustomToast(activity, model.msg);
                        view.showResult(false);
                    }
                } else {
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    view.showResult(false);
                }
            }
        });
    }


    @Override
    public void validatePwd(String pwd) {
        // The reply comes wrapped in FinanceBaseResponse, but only its code and msg are read; the
        // data part never reaches the view.
        WPlusRequestBuilder.validatePwdRequest(pwd).sendRequest(new INetworkCallback<FinanceBaseResponse<PlusValidatePwdResponseModel>>() {

            @Override
            public void onResponse(FinanceBaseResponse<PlusValidatePwdResponseModel> model) {
                handleValidatePwdResponse(model);
            }

            @Override
            public void onErrorResponse(Exception e) {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                view.showResult(false);
            }

            public void handleValidatePwdResponse(FinanceBaseResponse<PlusValidatePwdResponseModel> model) {
                if (model != null) {
                    if (model.code.equals("SUC00000")) {
                        // Validation success has its own view call, while validation failures
                        // reuse showResult(false), the same callback as setPwd failures.
                        view.validateSuccess();
                    } else {
                        PayToast.showCustomToast(activity, model.msg);
                        view.showResult(false);
                    }
                } else {
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    view.showResult(false);
                }
            }
        });
    }
}
