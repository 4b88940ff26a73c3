/*
 * Extends the shared ID-card upload contract with OCR description and account confirmation steps.
 * The presenter fetches OCR description info, uploads an ID photo by file path and side, and binds
 * a card. The view receives the OCR info with a success flag, plus confirmation outcomes.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.commonbusiness.idcard.contracts.UploadIDCardContract;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;

public class PUploadIDCardContract {

    public interface PUploadIDCardView extends UploadIDCardContract.IUploadIDCardView<PUploadIDCardPresenter> {

        void getOcrDescInfoResult(boolean isSuccess,OcrDescInfoResponseModel ocrDescInfoModel);

        /**
         * Success, error and in-progress confirmation each get their own callback, and all three
         * carry the full response so the view can read its fields.
         */
        void confirmSuccess(FinanceBaseResponse<PlusOpenAccountResponseModel> baseParser);

        void confirmError(FinanceBaseResponse<PlusOpenAccountResponseModel> baseParser);

        void confirmUpdating(FinanceBaseResponse<PlusOpenAccountResponseModel> baseParser);
    }

    public interface PUploadIDCardPresenter extends UploadIDCardContract.IUploadIDCardPresenter {

        void getOcrDescInfo(String type ,String mask);
        /**
         * 上传身份证照片给后台进行识别
         * @param filePath 文件路径 通过这个路径访问文件
         * @param validType 表示身份证正反面
         */
        void uploadIDCardImage(String filePath, int validType, String suffix);

        void bindBankCard();
    }
}
