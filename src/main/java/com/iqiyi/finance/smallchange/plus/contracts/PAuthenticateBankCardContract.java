/*
 * Extends the shared bank-card authentication contract for account opening. The presenter sends an
 * SMS code for a phone, name, ID card and chosen card, then opens the account with password, VFC,
 * card and SMS code, and fires ping-back events. The view updates the card page, shows the current
 * step and handles SMS dialog status by code and message.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateBankCardContract;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardInfoViewModel;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankSupportViewModel;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;

public class PAuthenticateBankCardContract {

    public interface PAuthenticateBankCardView extends AuthenticateBankCardContract.AuthenticateBankCardView<PAuthenticateBankCardPresenter> {

        void updatePage(BankCardInfoViewModel model);

        void showStepView(String step);

        void handleSmsDialogStatus(String code, String message);
    }

    public interface PAuthenticateBankCardPresenter extends AuthenticateBankCardContract.AuthenticateBankCardPresenter {

        void openAccount(String pwd, String vfc, BankSupportViewModel<CardData> bankSupportViewModel, String smsCode);

        void showVerifySms();

        void sendSmsCode(String phone, String userName, String idCard, BankSupportViewModel<CardData> bankSupportViewModel);

        void pingBackOnNextClick();

        void pingBackShowBankCardPage(String fromPage);

        OpenAccountInfoModel getUploadCardIdModel();

        String getGoComment();
    }
}
