package app.bankcard.contract;

import ui.base.BackActionProvider;

/**
 * Presenter of the card-number step; getView returns its paired BindCardNumView, and
 * checkCardNumFirstSix receives a leading part of the card number.
 */
public interface BindCardNumPresenter extends BackActionProvider {

    BindCardNumView getView();

    void queryPromotionalInfo();

    void showBindPhoneDialog();

    void showCreditNotSupportDialog();

    void checkCardNumFirstSix(String cardNumFirst);
}
