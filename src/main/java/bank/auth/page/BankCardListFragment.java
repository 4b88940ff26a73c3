/*
 * Abstract fragment that shows the bank card list under a title bar and is the view side of a
 * presenter pair. The presenter must be set through setPresenter before onViewCreated, which calls
 * its onAttach to start loading. The presenter then calls showEmpty, showProgress, showRetry and
 * setCards. createContentView resets the adapter, so the first setCards for each new view
 * configures the list.
 */
package bank.auth.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import bank.auth.list.BankCardListAdapter;

import com.iqiyi.commonbusiness.ui.decoration.SectionDivider;
import com.iqiyi.finance.wrapper.ui.QYFCommentRecycleView;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import d.e.c.auth.contract.AuthenticateSubView;
import d.e.c.auth.contract.CardListView;

import java.util.List;

public abstract class BankCardListFragment<T extends AuthenticateSubView> extends TitleBarFragment implements CardListView<T>, View.OnClickListener {

    /**
     * Stored from setPresenter; if it is still null, onViewCreated and onRetryClick throw a
     * NullPointerException.
     */
    private AuthenticateSubView presenter;
    private QYFCommentRecycleView listView;
    private SwipeRefreshLayout refreshLayout;
    private BankCardListAdapter adapter;


    @Override
    public void showEmpty() {
        // An empty result is shown through the base fragment's showException.
        showException();
    }

    @Override
    public void showProgress() {
        showContent();
    }

    @Override
    public void setCards(List<ListItem<?>> list) {
        showContent();
        // The adapter is rebuilt with each new list. The list setup runs once for each new list
        // view.
        boolean firstSetup = adapter == null;
        adapter = new BankCardListAdapter(getContext(), list);
        adapter.setListener(new BankCardItemClickListener(this));
        // Paging and pull-to-refresh are turned off and the layout manager and divider are added
        // once per list view; a second addItemDecoration call would add a second divider.
        if (firstSetup) {
            listView.setPullLoadingEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            listView.addItemDecoration(new SectionDivider(getContext()));
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void dismissLoading4() {
        dismissLoading();
    }

    @Override
    public void showRetry() {
        showLoading2();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(StringIds.f_c_authenticate_bank_card_list);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.f_c_authenticate_bankcard_list, container, false);
        listView = view.findViewById(ViewIds.list);
        refreshLayout = view.findViewById(ViewIds.swipe_refresh_widget);
        // Clearing the adapter marks this new list view as not yet set up, so the next setCards
        // runs the one-time setup on it.
        adapter = null;
        refreshLayout.setEnabled(false);
        return view;

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setPresenter(T t) {
        this.presenter = t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onAttach();
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // A retry calls the presenter's onAttach again, repeating the load that onViewCreated
        // starts.
        presenter.onAttach();
    }
}
