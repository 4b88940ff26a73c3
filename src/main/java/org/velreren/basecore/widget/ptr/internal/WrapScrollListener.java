/*
 * Gives one scroll callback shape for list views, so a single listener can serve both RecyclerView
 * and ListView through ScrollConvertUtils.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

public interface WrapScrollListener<V extends View> {

    void onScrolled(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(V view, int scrollState);

}
