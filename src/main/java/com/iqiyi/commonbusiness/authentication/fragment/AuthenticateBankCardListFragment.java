/*
 * Shows the user's bank cards for authentication inside a title-bar fragment, driven by a
 * presenter that is handed in through setPresenter. Once the view exists, the fragment asks the
 * presenter to load the list. The presenter then reports back through setListData,
 * showListLoadFail and the loading and content methods. A failed load shows the error page, and
 * tapping that page asks the presenter to load again. Both load calls use the presenter field
 * directly, so it must be set before onViewCreated runs.
 */
package com.iqiyi.commonbusiness.authentication.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.commonbusiness.authentication.contracts.AuthenticateBankCardListContract;
import com.iqiyi.commonbusiness.authentication.ui.BankCardListAdapter;
import com.iqiyi.commonbusiness.ui.decoration.BankCardDecoration;
import com.iqiyi.finance.wrapper.ui.QYFCommentRecycleView;
import com.iqiyi.finance.wrapper.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;
import com.iqiyi.pay.finance.R;

import java.util.List;

public abstract class AuthenticateBankCardListFragment<T extends AuthenticateBankCardListContract.AuthenticateBankCardListPresenter>
        extends TitleBarFragment implements View.OnClickListener, AuthenticateBankCardListContract.AuthenticateBankCardListView<T> {

    /**
     * Stored as the base presenter type even though setPresenter takes T; the fragment only uses
     * it to ask for list loads.
     */
    @Nullable
    private AuthenticateBankCardListContract.AuthenticateBankCardListPresenter presenter;

    @NonNull
    private QYFCommentRecycleView recordView;

    @NonNull
    private SwipeRefreshLayout refreshLayout;

    /**
     * Null from createContentLayout until the first setListData on that view; setListData uses the
     * null to tell a freshly inflated list from one it has already set up.
     */
    @NonNull
    private BankCardListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after createContentLayout, so the list view and refresh layout already exist by the
        // time results reach setListData.
        presenter.loadBankList();
    }

    @Override
    protected String setDefaultTitle() {
        return getResources().getString(R.string.f_c_authenticate_bank_card_list);
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_c_authenticate_bankcard_list, container, false);
        recordView = rootView.findViewById(R.id.list);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        // Resetting here means the first setListData after each inflation sets up the new list
        // view's layout manager and decoration again.
        adapter = null;
        // Swipe-to-refresh stays off; the error page is the only reload path.
        refreshLayout.setEnabled(false);
        return rootView;
    }

    @Override
    public void setListData(@NonNull List<TypeViewModel<?>> listData) {
        showContentView();
        // The adapter is rebuilt on every call with the new data. The layout manager and decoration
        // are set up once for each newly created list view.
        boolean firstSetup = adapter == null;
        adapter = new BankCardListAdapter(getContext(), listData);
        // The listener body is empty, so tapping an item does nothing here.
        adapter.setOnItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClickListener(View view, TypeViewModel viewModel, String pingbackPhone) {

            }
        });
        // Adding the decoration only on the first call keeps later calls from stacking more
        // BankCardDecoration instances onto the same list.
        if(firstSetup){
            recordView.setPullLoadingEnable(false);
            recordView.setPullRefreshEnable(false);
            recordView.setLayoutManager(new LinearLayoutManager(getContext()));
            recordView.addItemDecoration(new BankCardDecoration(getContext()));
        }
        recordView.setAdapter(adapter);
    }

    @Override
    public void showListLoadFail() {
        showErrorViewPage();
    }

    @Override
    protected void onErrorPageClick() {
        super.onErrorPageClick();
        // Retries the same load that onViewCreated started.
        presenter.loadBankList();
    }

    @Override
    public void showContentPage() {
        showContentView();
    }

    @Override
    public void showLoadingView() {
        showDefaultLoading();
    }

    @Override
    public void dismissLoadingView() {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

}
