/*
 * Handles the ID-card step: sending a card image for recognition, confirming account opening,
 * starting card binding and fetching OCR description text. Each method builds a request with
 * WPlusRequestBuilder and forwards the outcome to the view without keeping any state, so the calls
 * are independent of one another. A null reply envelope is handled differently per method: the
 * image upload reports failure, while the confirm and OCR calls give the view no result at all.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PUploadIDCardContract;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusIDCardUploadResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.velreren.net.adapter.INetworkCallback;

import org.json.JSONObject;

public class PlusUploadIDCardPresenter implements PUploadIDCardContract.PUploadIDCardPresenter {

    PUploadIDCardContract.PUploadIDCardView view;

    public PlusUploadIDCardPresenter(PUploadIDCardContract.PUploadIDCardView view) {
        this.view = view;
    }

    @Override
    public void uploadIDCardImage(String base64String, int type, String businessSouce) {
        WPlusRequestBuilder.getUploadIDCardRequest(base64String,
                type, businessSouce
        ).sendRequest(new INetworkCallback<FinanceBaseResponse<PlusIDCardUploadResponseModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<PlusIDCardUploadResponseModel> response) {
                handleIdcardUpload(response);
            }

            private void handleIdcardUpload(FinanceBaseResponse<PlusIDCardUploadResponseModel> model) {
                // Only "SUC00000" counts as recognized; any other code and a null reply both
                // report false, while a network error calls serverError with an empty message
                // instead.
                if (model != null && model.code.equals("SUC00000")) {
                    //上传成功，识别成功
                    view.idcardDistinguishStatus(true);
                } else if (model != null) {
                    view.idcardDistinguishStatus(false);
                } else {
                    view.idcardDistinguishStatus(false);
                }

            }

            @Override
            public void onErrorResponse(Exception e) {
                view.serverError("");
            }
        });
    }

    @Override
    public void confirmUpload(String orderNo, String businessSource) {
        WPlusRequestBuilder.openAccountRequest(orderNo, businessSource).sendRequest(new INetworkCallback<FinanceBaseResponse<PlusOpenAccountResponseModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<PlusOpenAccountResponseModel> model) {
                handleOpenAccount(model);

            }

            private void handleOpenAccount(FinanceBaseResponse<PlusOpenAccountResponseModel> model) {
                // Progress is dismissed before the reply is checked, so a null reply just closes
                // it without any result callback.
                view.dissmissProgressLoading();
                if (model != null) {
                    // "SUC00000" goes to confirmSuccess, "SUC10000" to confirmUpdating and any
                    // other code to confirmError, each receiving the whole response.
                    if (model.code.equals("SUC00000")) {
                        view.confirmSuccess(model);
                    } else if (model.code.equals("SUC10000")) {
                        view.confirmUpdating(model);
                    } else {
                        view.confirmError(model);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dissmissProgressLoading();
                view.showToast(R.string.f_c_idcard_server_error);
            }
        });
    }

    @Override
    public void bindBankCard() {
        WPlusRequestBuilder.getBindCardRequest().sendRequest(new INetworkCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleBindCard(jsonObject);
            }

            private void handleBindCard(JSONObject object) {
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Shows the same server-error toast as a failed confirmUpload.
                view.showToast(R.string.f_c_idcard_server_error);
            }
        });
    }

    @Override
    public void getOcrDescInfo(String bizType, String businessSource) {
        WPlusRequestBuilder.getOcrDescInfo(bizType, businessSource)
                .sendRequest(new INetworkCallback<FinanceBaseResponse<OcrDescInfoResponseModel>>() {
                    @Override
                    public void onResponse(FinanceBaseResponse<OcrDescInfoResponseModel> model) {
                        handleOcrDescInfo(model);
                    }

                    private void handleOcrDescInfo(FinanceBaseResponse<OcrDescInfoResponseModel> model) {
                        // A non-"SUC00000" code still passes model.data with false, while a
                        // network error passes null data, so the view must accept null in the
                        // failure case.
                        if (null != model) {
                            if (model.code.equals("SUC00000")) {
                                view.getOcrDescInfoResult(true, model.data);
                            } else {
                                view.getOcrDescInfoResult(false, model.data);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        view.getOcrDescInfoResult(false, null);
                    }
                });
    }
}
