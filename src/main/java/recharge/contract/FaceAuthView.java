/*
 * View contract for the face step, bound to FaceAuthPresenter through IdCardUploadView. It shows
 * an OCR description with a back flag, and it has three display calls for the same open-account
 * response type.
 */
package recharge.contract;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;

import upload.idcard.contract.IdCardUploadView;

public interface FaceAuthView extends IdCardUploadView<FaceAuthPresenter> {
    void showOcrDesc(boolean back, OcrDescInfoResponseModel result);

    void showOpenAccountResult(FinanceBaseResponse<PlusOpenAccountResponseModel> response);

    void showFailure(FinanceBaseResponse<PlusOpenAccountResponseModel> response);

    void showResult(FinanceBaseResponse<PlusOpenAccountResponseModel> response);
}
