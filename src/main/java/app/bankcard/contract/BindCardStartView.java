package app.bankcard.contract;

import app.pay.view.SmsPresenter;

/**
 * Extends SmsPresenter; it also opens the bind page, names its from-page and ends loading.
 */
public interface BindCardStartView extends SmsPresenter {

    void openBindPage();

    String getFromPage();

    void dismissLoading();
}
