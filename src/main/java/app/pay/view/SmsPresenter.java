/*
 * Extends LoadingView2 typed with SmsInputView and adds button enabling plus countdown start and
 * reset.
 */
package app.pay.view;

import app.loading.LoadingView2;

public interface SmsPresenter extends LoadingView2<SmsInputView> {

    void setButtonEnabled(boolean enabled);

    void startCountdown();

    void resetCountdown();
}
