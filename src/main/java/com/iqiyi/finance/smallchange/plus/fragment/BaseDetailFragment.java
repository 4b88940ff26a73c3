/*
 * Shows a paged list of detail records in a pull-to-load RecyclerView, fed by a presenter through
 * the IWPluDetailContract view callbacks. refreshData requests page 1, and only when nothing is
 * loaded yet. onLoadMore requests the page after the last one delivered. resultData then either
 * replaces or appends to dataList, which the adapter is built over, and turns load-more on only
 * while more records remain. Errors show a toast and, if the list is still empty, a tappable empty
 * view that retries. Loading indicators belong to the parent fragment passed to setParentFragment,
 * and setPresenter must run before any request.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.widget.PtrSimpleRecyclerView;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IWPluDetailContract;
import com.iqiyi.finance.smallchange.plus.ui.adapter.DetailRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends PayBaseFragment implements View.OnClickListener,
        PtrAbstractLayout.OnRefreshListener, IWPluDetailContract.IView {
    /**
     * Used both as the page size sent to the presenter and as the divisor-free bound in the "more
     * pages remain" check of setInitData.
     */
    protected static final int PAGE_SIZE = 15;
    IWPluDetailContract.IPresenter presenter;
    PtrSimpleRecyclerView recyclerView;
    DetailRecordAdapter adapter;
    /**
     * The code only changes this list in place and then notifies the adapter; it never reassigns
     * it, so every adapter built in initView works on the same rows.
     */
    List<TypeViewModel<?>> dataList = new ArrayList<>();
    private View rootView;

    private View emptyLayout;
    private TextView emptyText;

    /**
     * Last page number delivered to resultData; onLoadMore asks for the one after it.
     */
    private int currentPage = 1;
    private PlusHomeDetailFragment parentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation; before returning it again it is
        // detached from its old parent, because Android refuses to add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_plus_fragment_detail_item, container, false);
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so a fresh adapter is built over the same dataList and
        // already loaded rows survive.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        adapter = new DetailRecordAdapter(getContext(), dataList);
        recyclerView = (PtrSimpleRecyclerView) view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyText = (TextView) view.findViewById(R.id.phoneEmptyText);
        emptyLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setSilenceLoadmore(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.getLoadView().setVisibility(View.GONE);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(IWPluDetailContract.IPresenter iPresenter) {
        this.presenter = iPresenter;
    }


    public void setParentFragment(PlusHomeDetailFragment fragment) {
        this.parentFragment = fragment;
    }

    /**
     * Appends for load-more, replaces otherwise. Example: page 2 with total 40 gives 30 < 40, so
     * load-more stays on; page 3 gives 45 < 40 false, so it is turned off.
     */
    public void setInitData(List<TypeViewModel<?>> list, int page, int total, boolean loadMore) {
        if (loadMore) {
            dataList.addAll(list);
        } else {
            dataList.clear();
            dataList.addAll(list);
        }
        boolean showLoadMore = (page * PAGE_SIZE) < total;
        setLoadMoreEnable(showLoadMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resultData(List<TypeViewModel<?>> list, int page, int total) {
        // Loading and the empty view are cleared first; the branches below may show the empty view
        // again.
        dismissParentLoading();
        showEmptyView(false, null);
        currentPage = page;
        // First-load branch: an empty or null result shows the empty tips instead of rows.
        if (dataList.size() == 0) {
            if (list == null || list.size() == 0) {
                showEmptyView(true, getString(R.string.f_p_empty_tips));
            } else {
                setInitData(list, page, total, false);
            }
        } else {
            // Append branch: a non-empty page stops the list's in-progress load and appends; an
            // empty page just turns load-more off.
            if (list.size() > 0) {
                recyclerView.stop();
                setInitData(list, page, total, true);
            } else {
                setLoadMoreEnable(false);
            }
        }
    }

    @Override
    public void resultError(String error) {
        dismissParentLoading();
        if (isUISafe()) {
            PayToast.showCustomToast(getContext(), error);
        }
        // With nothing loaded the error replaces the list via the empty view, whose click retries
        // through refreshData.
        if (dataList.size() == 0) {
            showEmptyView(true, getString(R.string.p_loading_data_fail));
        } else {
            recyclerView.stop();
        }
    }

    @Override
    public void resultError(@StringRes int resId) {
        dismissParentLoading();
        if (isUISafe()) {
            PayToast.showCustomToast(getContext(), getString(resId));
        }
        if (dataList.size() == 0) {
            showEmptyView(true, getString(R.string.p_loading_data_fail));
        } else {
            recyclerView.stop();
        }
    }

    @Override
    public TypeViewModel<?> getListLastData() {
        // Returns null when nothing is loaded, otherwise the last row.
        return dataList.size() == 0 ? null : dataList.get(dataList.size() - 1);
    }

    public void refreshData() {

        // Guard: a request is sent only while the list is empty, so tapping the empty view or
        // calling again after data exists does nothing.
        if (dataList.size() == 0) {
            showParentLoading();
            presenter.getDataFormNet(getIndex(), 1, PAGE_SIZE);
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 was delivered, this requests page 3 with PAGE_SIZE rows.
        presenter.getDataFormNet(getIndex(), currentPage + 1, PAGE_SIZE);
    }


    @Override
    public void onRefresh() {

    }

    public abstract int getIndex();

    private void setLoadMoreEnable(boolean enable) {
        recyclerView.setPullLoadEnable(enable);
        recyclerView.setSilenceLoadmore(enable);
        recyclerView.getLoadView().setVisibility(View.GONE);
    }

    /**
     * A null or empty msg keeps the previously set text.
     */
    private void showEmptyView(boolean show, String msg) {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!BaseCoreUtil.isEmpty(msg)) {
                emptyText.setText(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_layout) {
            refreshData();
        }
    }

    private void showParentLoading() {
        if (parentFragment != null) {
            parentFragment.showDefaultLoading();
        }
    }

    private void dismissParentLoading() {
        if (parentFragment != null) {
            parentFragment.dismissLoading();
        }
    }
}
