/*
 * Operations of a view model for the authentication pages: state restore, loading and toasts, form
 * items, protocol and card lists, clearing input, navigation (next, back, retry, card pick), and
 * reading the name, the ID and validity.
 */
package d.e.c.auth.contract;

import android.os.Bundle;

import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import java.util.List;

import finance.core.business.model.ProtocolItem;

public interface AuthenticateView {
    void restoreState(Bundle savedInstanceState);

    void showNameError(String tips);

    void showLoading();

    void dismissLoading();

    void showToast(String tips);

    List<ListItem<?>> getFormItems();

    // 清空
    void clearInput();

    String[] getProtocolNames();

    List<ProtocolItem> getCardList();

    void onNextStep();

    String[] getCardNames();

    // 回退
    void onBackPressed();

    String getIdCard();

    // 重试
    void onRetry();

    void onCardSelected();

    String getName();

    boolean isValid();
}
