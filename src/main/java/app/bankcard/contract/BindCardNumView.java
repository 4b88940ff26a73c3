package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;

/**
 * View of the card-number step, paired with BindCardNumPresenter through setPresenter. It supplies
 * the typed card number, order code and contract strings, reports scan and exit, and shows loading
 * and errors. It receives card info, card-number errors, promotion info, and a verify model both
 * in onVerifySuccess and in openNextStep.
 */
public interface BindCardNumView {

    String getCardNumber();

    void onVerifySuccess(WVerifyBankCardNumModel result);

    String getOrderCode();

    void onExit();

    String getContract();

    void showLoading();

    void onScanClick();

    void setPresenter(BindCardNumPresenter presenter);

    void showError(String msg);

    void openNextStep(WVerifyBankCardNumModel verifyModel);

    void showCardInfo(WBankCardInfoModel wBankCardInfoModel);

    void showCardNumError(WBankCardInfoModel wBankCardInfoModel);

    void setPromotionInfo(WPromotionalInfoModel promotionInfo);
}
