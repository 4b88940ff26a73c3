/*
 * Reports the reply to the face-photo upload from PlusPresenter2.uploadFace to the view as
 * recognized or not.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.UploadPhotoResultModel;
import com.velreren.net.adapter.INetworkCallback;

class ResultCallback implements INetworkCallback<FinanceBaseResponse<UploadPhotoResultModel>> {
    final PlusPresenter2 presenter;

    ResultCallback(PlusPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<UploadPhotoResultModel> result) {
        // A null reply counts as not recognized, just like any code other than SUC00000. Only a
        // network error reaches onUploadFailed, and it does so with an empty message.
        if (result == null || !result.code.equals("SUC00000")) {
            this.presenter.view.onRecognized(false);
        } else {
            this.presenter.view.onRecognized(true);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        this.presenter.view.onUploadFailed("");
    }
}
