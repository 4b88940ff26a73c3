/*
 * Binds LoadingView2 to CardInputView and exposes the origin page, fee, card id and order code,
 * plus loading toggles and showing a FinanceBaseModel result.
 */
package wallet.contract;

import app.loading.LoadingView2;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public interface CardInputPresenter extends LoadingView2<CardInputView> {
    String getFromPage();

    String getFee();

    String getCardId();

    void hideLoading();

    void setLoading(boolean flag);

    void showResult(FinanceBaseModel model);

    String getOrderCode();
}
