/*
 * Presents the selectable bank card list. The constructor binds itself to the view, setPageBundle
 * takes the v_fc code from the page arguments, and loadBankList sends that code with the bank list
 * request. The reply becomes rows of a single type or the view's failure state. The loading view
 * is shown before the request and dismissed on every outcome. setPageBundle needs to run before
 * loadBankList, otherwise the request goes out with a null code.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateBankCardListContract;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardListViewModel;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateBankCardListContract;
import com.iqiyi.finance.smallchange.plus.model.BankCardListModel;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.ListItemModel;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行列表
 */
public class PAuthenticateBankCardListPresenterImpl implements PAuthenticateBankCardListContract.PAuthenticateBankCardListPresenter {

    private static final String logTag = PlusAuthenticateBankCardPresenterImpl.class.getSimpleName();

    @NonNull
    private AuthenticateBankCardListContract.AuthenticateBankCardListView view;
    /**
     * Set only by setPageBundle, and null until then.
     */
    private String fcCode;

    public PAuthenticateBankCardListPresenterImpl(@NonNull Context context, @NonNull AuthenticateBankCardListContract.AuthenticateBankCardListView view) {
        this.view = view;
        // Registering in the constructor gives the view its presenter as soon as this object
        // exists.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return null;
    }

    @Override
    public boolean isSupportKeyBack() {
        // Back-key handling is declined by returning false.
        return false;
    }

    @Override
    public void loadBankList() {
        view.showLoadingView();
        WPlusRequestBuilder.getBankCardList(fcCode).sendRequest(new INetworkCallback<FinanceBaseResponse<BankCardListProxyModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<BankCardListProxyModel> bankCardListProxyModelFinanceResponse) {
                handleBankListResponse(bankCardListProxyModelFinanceResponse);
            }

            public void handleBankListResponse(FinanceBaseResponse<BankCardListProxyModel> bankCardModelListFinanceResponse) {
                // Loading is dismissed before the outcome is checked, so both branches leave the
                // loading view hidden.
                view.dismissLoadingView();
                // A null response, null data, a null or empty bankList, or a code other than
                // SUC00000 each count as failure. The null checks come first, so short-circuiting
                // keeps the later checks from reading null fields.
                if (null == bankCardModelListFinanceResponse || null == bankCardModelListFinanceResponse.data || null == bankCardModelListFinanceResponse.data.bankList || bankCardModelListFinanceResponse.data.bankList.size() <= 0 || !bankCardModelListFinanceResponse.code.equals("SUC00000")) {
                    view.showListLoadFail();

                } else {
                    view.showContentPage();
                    view.setListData(buildBankCardItems(bankCardModelListFinanceResponse.data.bankList));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // The failure is logged at debug level with the exception message, then shows the
                // same failure view as a bad reply.
                DbLog.d(logTag, "error: " + e.getMessage());
                view.dismissLoadingView();
                view.showListLoadFail();
            }
        });
    }

    @NonNull
    private List<TypeViewModel<?>> buildBankCardItems(@NonNull List<BankCardListModel> bankCardModelList) {
        List<TypeViewModel<?>> itemsList = new ArrayList<TypeViewModel<?>>();
        for (BankCardListModel model : bankCardModelList) {
            BankCardListViewModel viewModel = new BankCardListViewModel(model.getBankName(), model.getIconlink(), model.getTips(), model.getStatus(), model.getStatusDes());
            // Every bank row gets the same type value 257.
            itemsList.add(new ListItemModel<BankCardListViewModel>(viewModel, 257));
        }
        return itemsList;
    }

    @Override
    public void setPageBundle(Bundle bundle) {
        // A null bundle leaves fcCode as it was.
        if (null != bundle) {
            this.fcCode = bundle.getString("v_fc");
        }
    }
}
