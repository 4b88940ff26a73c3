/*
 * A pull-to-refresh layout whose content is a PinnedSectionListView. The list's scroll callbacks
 * fan out to a single legacy listener and to any listeners added through addScrollListener.
 * ListView methods for top and bottom detection, visible positions, padding and adapter access
 * back the abstract hooks of PtrSimpleLayout. An adapter is accepted as a ListAdapter, or as an
 * IAdapter when that object is also a ListAdapter.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.widget.ptr.internal.IAdapter;
import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;
import org.velreren.basecore.widget.ptr.util.ScrollConvertUtils;

public class PtrSimpleListView extends PtrSimpleLayout<ListView> {


    /**
     * Set through the deprecated setOnScrollListener, and called before the listeners in
     * scrollListeners.
     */
    private AbsListView.OnScrollListener userScrollListener;

    /**
     * No initializer: addScrollListener runs during the super constructor, and an initializer
     * would run afterwards and overwrite the listeners already added.
     */
    private List<AbsListView.OnScrollListener> scrollListeners;

    protected PtrSimpleListView() {
        super(null);
    }

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created lazily because the first call comes from the PtrSimpleLayout constructor, before
     * this class's fields are initialized.
     */
    private void ensureScrollListeners() {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
    }

    @Override
    protected ListView createContentView(Context context) {
        final ListView listView = new PinnedSectionListView(context);
        // remove divider
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(generateDefaultLayoutParams());
        // An empty ColorDrawable is transparent, so pressed rows show no selector.
        listView.setSelector(new ColorDrawable());
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Copies the layout's own background, if one is set, onto the list.
        Drawable background = getBackground();
        if (background != null) {
            listView.setBackgroundDrawable(background);
        }

        // PinnedSectionListView stores this as its outside listener and keeps its own helper feed,
        // so this listener fans each callback out.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }

                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScrollStateChanged(view, scrollState);
                    }
                }
            }
        });

        return listView;
    }

    @Override
    protected void offsetViews(int offset) {
        // Scrolls the list contents by offset pixels through ListViewCompat.
        ListViewCompat.scrollListBy(contentView, offset);
    }

    @Override
    protected boolean layoutChildren() {
        // True means nothing usable is laid out: no list, no adapter, or no child rows. The pull
        // checks and the scroll listeners return early in that case.
        return contentView == null || contentView.getAdapter() == null ||
                contentView.getChildCount() == 0 || contentView.getChildAt(0) == null;
    }

    @Override
    public void addScrollListener(WrapScrollListener<ListView> scrollListener) {
        ensureScrollListeners();

        scrollListeners.add(ScrollConvertUtils.toAbsListScrollListener(scrollListener, getContentView()));
    }

    @Override
    protected boolean isAtTop() {
        View firstView = contentView.getChildAt(0);
        // At the top only when position 0 is the first visible row and its top edge is not above
        // the list's top.
        return firstView != null && contentView.getFirstVisiblePosition() == 0 && firstView.getTop() >= 0;
    }

    @Override
    protected boolean isAtBottom() {
        // Needs a non-null adapter, and callers check layoutChildren() first. With an adapter,
        // lastIndex is count - 1; for example, 20 items give 19.
        int lastIndex = contentView.getAdapter().getCount() - 1;
        View lastChild = contentView.getChildAt(contentView.getChildCount() - 1);
        // The last child must end within the list height, so a partly shown last row does not
        // count as the bottom.
        boolean lastVisible = lastChild != null && lastChild.getBottom() <=
                contentView.getHeight();

        return contentView.getLastVisiblePosition() == lastIndex && lastVisible;
    }

    public ListAdapter getAdapter() {
        return contentView != null? contentView.getAdapter(): null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return contentView.getFirstVisiblePosition();
    }

    @Override
    public IAdapter getIAdapter() {
        ListAdapter adapter = contentView.getAdapter();
        if (adapter instanceof IAdapter) {
            return (IAdapter) adapter;
        }
        return null;
    }

    @Override
    public int getLastVisiblePosition() {
        return contentView.getLastVisiblePosition();
    }


    @Override
    protected int getListPaddingBottom() {
        return contentView.getListPaddingBottom();
    }

    @Override
    protected int getListPaddingLeft() {
        return contentView.getListPaddingLeft();
    }

    @Override
    protected int getListPaddingRight() {
        return contentView.getListPaddingRight();
    }

    @Override
    protected int getListPaddingTop() {
        return contentView.getListPaddingTop();
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (contentView != null) {
            contentView.setAdapter(listAdapter);
        }
    }

    @Override
    public void setIAdapter(IAdapter adapter) {
        // A non-null IAdapter that is not a ListAdapter is ignored and leaves the current adapter
        // in place.
        if (adapter instanceof ListAdapter) {
            setAdapter((ListAdapter) adapter);
        }else if(adapter == null){
            setAdapter(null);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (contentView != null) {
            contentView.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Only one listener is kept and each call replaces it, unlike addScrollListener, which
     * appends.
     */
    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.userScrollListener = scrollListener;
    }
}
