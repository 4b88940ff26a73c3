/*
 * Extends LoadingView2 typed with EmptyView2. It receives a WPassportVerifySmsCodeModel for either
 * a result or an error and exposes the entered SMS code and phone.
 */
package app.pay.view;

import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;

import app.loading.LoadingView2;

public interface PassportVerifyPresenter extends LoadingView2<EmptyView2> {

    void showVerifyResult(WPassportVerifySmsCodeModel model);

    void showVerifyError(WPassportVerifySmsCodeModel model);

    void setLoading(boolean loading);

    void reset();

    String getSmsCode();

    String getPhone();
}
