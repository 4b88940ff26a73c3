/*
 * Forwards the OCR description reply for PlusPresenter2.verifyFace to the view as a success flag
 * together with the reply's data.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.velreren.net.adapter.INetworkCallback;

class OcrDescCallback implements INetworkCallback<FinanceBaseResponse<OcrDescInfoResponseModel>> {
    final PlusPresenter2 presenter;

    OcrDescCallback(PlusPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<OcrDescInfoResponseModel> response) {
        // A null reply makes no view call at all. A network error, by contrast, reports failure
        // with null data.
        if (response != null) {
            if (response.code.equals("SUC00000")) {
                this.presenter.view.showOcrDesc(true, response.data);
            } else {
                // On a code other than SUC00000 the reply's data is still forwarded, alongside
                // false.
                this.presenter.view.showOcrDesc(false, response.data);
            }
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        this.presenter.view.showOcrDesc(false, null);
    }
}
