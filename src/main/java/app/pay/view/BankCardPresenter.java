/*
 * Extends LoadingView2 typed with CardInputView and adds error display, reset and opening of bank
 * card verification.
 */
package app.pay.view;

import app.loading.LoadingView2;

public interface BankCardPresenter extends LoadingView2<CardInputView> {

    void showError(String message, int type);

    void reset();

    void openBankCardVerify();
}
