/*
 * Contract for the bank card verification screen, extending LoadingView2 typed with DataView. Its
 * getters expose the entered card number, holder name, card type, ID number, bank, phone, CVV and
 * validity. showBankCard and showMsgCode take the model types that BankCardVerifyParser and
 * VerifyMsgCodeParser build.
 */
package app.pay.view;

import android.widget.TextView;

import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;

import app.loading.LoadingView2;

public interface BankCardVerifyPresenter extends LoadingView2<DataView> {

    String getCardNumber();

    void onNextClick();

    String getCardholderName();

    String getCardType();

    String getIdNumber();

    String getBankName();

    void showBankCard(WVerifyBankCardModel model);

    void showMsgCode(WVerifyMsgCodeModel model);

    void showProgress();

    void reset();

    String getPhone();

    String getCvv();

    String getValidity();

    TextView getTipView();
}
