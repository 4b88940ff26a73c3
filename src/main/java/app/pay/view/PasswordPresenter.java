/*
 * Extends LoadingView2 typed with PasswordInputView and exposes password, code, hint and error
 * text, plus confirm, loading, reset and keyboard actions.
 */
package app.pay.view;

import app.loading.LoadingView2;

public interface PasswordPresenter extends LoadingView2<PasswordInputView> {

    String getPassword();

    void onConfirm();

    void setLoading(boolean loading);

    void reset();

    String getCode();

    String getHint();

    String getErrorMessage();

    void showKeyboard();
}
