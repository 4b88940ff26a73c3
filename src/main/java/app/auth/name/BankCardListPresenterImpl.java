/*
 * Drives a card-list view. On attach it shows the retry state and requests the supported banks for
 * the stored requestCode, and BankCardListCallback feeds the reply back through convertBankCards.
 * restoreState has to run before onAttach for the request to carry the code from the bundle; until
 * then requestCode is null.
 */
package app.auth.name;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.BankCardListModel;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;
import com.iqiyi.finance.wrapper.ui.adapter.item.SimpleListItem;
import d.e.c.auth.contract.CardListView;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.BundleCallback;
import upload.idcard.model.IdCardTexts;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardListPresenterImpl implements BundleCallback {

    /**
     * The tag is borrowed from VerifyNamePresenter, so log lines from this list share that
     * presenter's tag.
     */
    static final String TAG = VerifyNamePresenter.class.getSimpleName();

    CardListView view;

    private String requestCode;

    public BankCardListPresenterImpl(Context context, CardListView view) {
        this.view = view;
        // The presenter registers itself with the view during construction, before any request is
        // sent.
        view.setPresenter(this);
    }

    /**
     * The list page has no back action of its own, like its null click listener.
     */
    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public void onAttach() {
        view.showRetry();
        PlusRequests.getSupportBankRequest(requestCode).sendRequest(new BankCardListCallback(this));
    }

    /**
     * Maps each bank model, in order, to an IdCardTexts wrapped as a list item of view type 257;
     * an empty input yields an empty list.
     */
    List<ListItem<?>> convertBankCards(List<BankCardListModel> models) {
        List<ListItem<?>> items = new ArrayList<>();

        for (BankCardListModel m : models) {
            IdCardTexts item = new IdCardTexts(m.getBankName(), m.getIconlink(), m.getTips(), m.getStatus(),
                    m.getStatusDes());
            items.add(new SimpleListItem<>(item, 257));
        }

        return items;
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A bundle without this key leaves requestCode null, as Bundle.getString returns null for
        // a missing key.
        requestCode = bundle.getString("v_fc");
    }
}
