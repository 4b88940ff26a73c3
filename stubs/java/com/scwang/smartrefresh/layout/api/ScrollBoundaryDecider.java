/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served by any registry): only the
 * members this app calls, written from its callers; not the real library. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Decides whether the content is at its top (refresh may start) or its end (load more may start). */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
