package app.bankcard.contract;

import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;

/**
 * Paired with SmsCodePresenterContract through setPresenter; it supplies the SMS key, transaction
 * sequence, order code, uid and from-page, handles progress, loading, errors and back, and
 * receives the sent-code model.
 */
public interface VerifySmsCodeView {

    String getSmsKey();

    String getTransSeq();

    void hideProgress();

    String getOrderCode();

    String getUid();

    void onBackClicked();

    String getFromPage();

    void showLoading();

    void setPresenter(SmsCodePresenterContract p);

    void showError(String e);

    void onSmsSent(WVerifySmsCodeModel model);
}
