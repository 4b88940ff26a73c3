package com.iqiyi.finance.wrapper.ui;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        final HeaderFooterAdapter adapter;
        final GridLayoutManager layoutManager;

        GridSpanSizeLookup(HeaderFooterAdapter adapter, GridLayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        /**
         * Header and footer view types get layoutManager.getSpanCount() spans, and inner items always get
         * one. Lookup is by view type, so inner types must stay clear of the header and footer
         * keys.
         */
        @Override
        public int getSpanSize(int position) {
            int viewType = adapter.getItemViewType(position);
            if (adapter.headerViews.get(viewType) != null) {
                return layoutManager.getSpanCount();
            }
            if (adapter.footerViews.get(viewType) != null) {
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    }
