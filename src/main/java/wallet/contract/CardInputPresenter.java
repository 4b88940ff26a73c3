package wallet.contract;

import app.loading.LoadingView2;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * LoadingView2 over CardInputView that exposes card, bank, amount and password input.
 */
public interface CardInputPresenter extends LoadingView2<CardInputView> {
    String getCardNo();

    String getBankName();

    String getAmount();

    void onSubmit();

    void setLoading(boolean flag);

    void showResult(FinanceBaseModel model);

    String getPwd();
}
