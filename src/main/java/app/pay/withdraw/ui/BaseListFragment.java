/*
 * Paged list screen whose subclasses supply only a list type. It asks a ProgressCallback presenter
 * for pages of 15 items and shows them in a recycler that has load-more and an empty state.
 * loadFirstPage asks for page 1 only while dataList is empty, and onLoad asks for the page after
 * the one showItems last recorded. Pages arrive through showItems and failures through
 * showProtocol or setSelectedIndex, and each of these closes the loading shown on the parent
 * TradeDetailFragment. setPresenter must run before any load, and onCreateView must run before any
 * result callback, since these use recyclerView and adapter.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import app.plus.adapter.ListAdapter2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.widget.ptr.handler.PtrAbstractLayout2;
import com.iqiyi.basefinance.widget.ptr.widget.PtrSimpleRecyclerView;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;
import recharge.contract.ProgressCallback;
import recharge.contract.ProductView;
import ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseFragment
        implements ProductView, PtrAbstractLayout2.OnRefreshListener, View.OnClickListener {

    private View rootView;
    PtrSimpleRecyclerView recyclerView;
    ProgressCallback presenter;
    ListAdapter2 adapter;
    private View emptyView;
    private TextView emptyText;
    private TradeDetailFragment parentCallback;
    /**
     * List handed to the adapter in initRecycler. Items are added and cleared in place, so the
     * adapter always reads this same instance.
     */
    List<Item<?>> dataList = new ArrayList();
    /**
     * Last page number stored by showItems. It starts at 1, so a load-more before any result asks
     * for page 2.
     */
    private int pageIndex = 1;

    public abstract int getListType();

    private void initRecycler( View rootView) {
        this.adapter = new ListAdapter2(getContext(), this.dataList);
        this.recyclerView = rootView.findViewById(ResourceIds.recyclerView);
        this.emptyView = rootView.findViewById(ResourceIds.empty_layout);
        this.emptyText = rootView.findViewById(ResourceIds.phoneEmptyText);
        // Tapping the empty layout goes to onClick, which retries page 1 through loadFirstPage.
        this.emptyView.setOnClickListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        // Pull-to-refresh stays off. Load-more starts silent with its load view hidden, until
        // setLoadMoreEnabled turns paging on or off.
        this.recyclerView.setPullRefreshEnable(false);
        this.recyclerView.setSilenceLoadmore(true);
        this.recyclerView.setOnRefreshListener(this);
        this.recyclerView.getLoadView().setVisibility(View.GONE);
    }

    private void setLoadMoreEnabled( boolean enable) {
        this.recyclerView.setPullLoadEnable(enable);
        this.recyclerView.setSilenceLoadmore(enable);
        this.recyclerView.getLoadView().setVisibility(View.GONE);
    }

    private void dismissParentLoading() { if(this.parentCallback != null) { this.parentCallback.dismissLoading(); } }

    /**
     * Asks for the next page of 15 rows. With pageIndex 2 this requests page 3.
     */
    @Override
    public void onLoad() { this.presenter.onProgress(getListType(), this.pageIndex + 1, 15); }

    /**
     * Returns the last item in the list, or null when the list is empty.
     */
    @Override
    public Item<?> getSelectedProduct() { return this.dataList.size() == 0 ? null : (Item)this.dataList.get(this.dataList.size() - 1); }

    /**
     * When isRefresh is true the items are appended to the rows already shown; when false the list
     * is replaced. Load-more stays on while pageIndex * 15 is below total. For example, page 2
     * with total 31 gives 30 < 31, so paging continues, and page 3 gives 45, so it stops.
     */
    public void appendList( List<Item<?>> items,  int pageIndex,  int total,
                            boolean isRefresh) {
        if(isRefresh) {
            this.dataList.addAll(items);
        } else {
            this.dataList.clear();
            this.dataList.addAll(items);
        }
        // 每页 15 条，未取完时允许加载更多
        setLoadMoreEnabled(pageIndex * 15 < total);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Failure with a message text. It stops the parent loading and the recycler spinner, and shows
     * the toast only while the fragment is active. The load-failure empty state appears only when
     * nothing has been loaded, so rows from earlier pages stay visible.
     */
    @Override
    public void showProtocol( String msg) {
        dismissParentLoading();
        this.recyclerView.refreshComplete();
        if(isActive()) {
            ToastUtils2.showToast(this.getContext(), msg);
        }
        if(this.dataList.size() == 0) {
            showEmptyState(true, getString(WalletStringIds.p_loading_data_fail));
        }
    }

    /**
     * Same failure path as showProtocol, except that index is a string resource id and is resolved
     * with getString.
     */
    @Override
    public void setSelectedIndex( int index) {
        dismissParentLoading();
        this.recyclerView.refreshComplete();
        if(isActive()) {
            ToastUtils2.showToast(this.getContext(), getString(index));
        }
        if(this.dataList.size() == 0) {
            showEmptyState(true, getString(WalletStringIds.p_loading_data_fail));
        }
    }

    /**
     * Hides the empty view first. With nothing loaded yet, a null or empty list shows the empty
     * tip and a non-empty list replaces the rows. With rows already shown, a non-empty page is
     * appended and an empty page turns load-more off; in this branch list must not be null.
     */
    @Override
    public void showItems(List<Item<?>> list,  int pageIndex,  int total) {
        dismissParentLoading();
        showEmptyState(false, null);
        this.pageIndex = pageIndex;
        if(this.dataList.size() == 0) {
            if(list == null || list.size() == 0) {
                showEmptyState(true, getString(WalletStringIds.f_p_empty_tips));
            } else {
                appendList(list, pageIndex, total, false);
            }
        } else if(list.size() > 0) {
            this.recyclerView.refreshComplete();
            appendList(list, pageIndex, total, true);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    public void setPresenter( ProgressCallback presenter) { this.presenter = presenter; }

    /**
     * Left empty because initRecycler turns pull-to-refresh off.
     */
    public void onRefresh() { }

    public void setParentCallback( TradeDetailFragment callback) { this.parentCallback = callback; }

    private void showParentLoading() { if(this.parentCallback != null) { this.parentCallback.showLoading2(); } }

    /**
     * Fetches only while nothing is loaded, so calls made after data has arrived do nothing. The
     * parent loading is shown before the request is sent.
     */
    public void loadFirstPage() {
        if(this.dataList.size() == 0) {
            showParentLoading();
            this.presenter.onProgress(getListType(), 1, 15);
        }
    }

    /**
     * Does nothing until the views exist. A null or empty tip keeps the previous text, so hiding
     * with null leaves the last message in place.
     */
    private void showEmptyState( boolean isShow, String tip) {
        if(this.emptyView != null) {
            this.emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if(!BaseCoreUtil.isEmpty(tip)) {
                this.emptyText.setText(tip);
            }
        }
    }

    @Override
    public void onClick( View view) {
        if(view.getId() == ResourceIds.empty_layout) {
            loadFirstPage();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. If it is still attached to an old
        // parent it is detached first, because a view can have only one parent. initRecycler then
        // runs again and builds a new adapter over the same dataList.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(ResourceIds2.f_plus_fragment_detail_item, container, false);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if(parent != null) {
            parent.removeView(this.rootView);
        }
        initRecycler(this.rootView);
        return this.rootView;
    }
}
