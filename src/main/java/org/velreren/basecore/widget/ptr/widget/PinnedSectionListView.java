/*
 * Extends ListView so a PinnedSectionHelper can draw, lay out and take touches for a pinned
 * section header, while the list answers the helper's questions through IPinnedSectionView.
 * Adapter changes reach the helper through a DataSetObserver registered in setAdapter. Scroll
 * positions reach it through an internal scroll listener that also forwards every callback to one
 * caller-set listener. Draw, layout, invalidate and touch calls are each passed to the helper
 * before or after the ListView's own handling. The helper is created in the constructor and is
 * initialized only after the internal listener is installed.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.velreren.basecore.widget.ptr.helper.PinnedSectionHelper;
import org.velreren.basecore.widget.ptr.internal.IPinnedSection;
import org.velreren.basecore.widget.ptr.internal.IPinnedSectionView;

/**
 * A ListView that maintains a header pinned at the top of the list.
 */
public class PinnedSectionListView extends ListView implements IPinnedSectionView {

    /**
     * Final, but still null while the ListView super constructor runs, and that constructor may
     * call the overridden draw, layout and invalidate methods; that is why those overrides check
     * it for null.
     */
    private final PinnedSectionHelper pinnedHelper;
    private final DataSetObserver dataSetObserver;

    /**
     * The one listener set from outside; setOnScrollListener stores any listener other than
     * internalScrollListener here instead of replacing the listener ListView holds.
     */
    private AbsListView.OnScrollListener userScrollListener;
    private final AbsListView.OnScrollListener internalScrollListener;


    public PinnedSectionListView(Context context) {
        super(context);

        // Registered on each new adapter in setAdapter; notifyDataSetChanged and
        // notifyDataSetInvalidated both lead to the same helper update.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                pinnedHelper.updateSection();
            }

            @Override
            public void onInvalidated() {
                pinnedHelper.updateSection();
            }
        };

        internalScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // The outside listener runs first, then the helper gets the first visible position
                // and the visible count, so both see every scroll callback.
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                pinnedHelper.onScroll(firstVisibleItem, visibleItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        };

        pinnedHelper = new PinnedSectionHelper(PinnedSectionListView.this, this);
        initialize();
    }

    private void initialize() {
        // Goes through the overridden setOnScrollListener, whose identity check hands this
        // listener to ListView itself.
        setOnScrollListener(internalScrollListener);
        pinnedHelper.init();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The helper draws after the children, so what it paints lies over the list rows.
        if (pinnedHelper != null)
            pinnedHelper.drawSection(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each event first; when it returns true the ListView never receives the
        // event, otherwise the event takes the normal ListView path.
        return (pinnedHelper != null ? pinnedHelper.onTouchEvent(ev) : false) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        return getAdapter() != null ? getAdapter().getItemId(position) : 0L;
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemViewType(position) : 0;
    }

    @Override
    public SectionIndexer getSectionIndexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null)
            pinnedHelper.invalidateSection();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHelper != null)
            pinnedHelper.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted so the helper update runs on a later pass of the message queue, after the
        // restored state has been applied.
        post(new Runnable() {
            @Override
            public void run() {
                if (pinnedHelper != null)
                    pinnedHelper.updateSection();
            }
        });
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null)
            pinnedHelper.postInvalidateSection();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Identity check: only the internal listener reaches ListView; any other value, null
        // included, replaces userScrollListener, so a caller cannot unhook the helper's scroll
        // feed.
        if (listener == internalScrollListener) {
            super.setOnScrollListener(listener);
        } else {
            userScrollListener = listener;
        }
    }


    @Override
    public boolean isPinnedViewType(int paramInt) {
        ListAdapter adap = getAdapter();
        // When header or footer views are added, ListView wraps the adapter in a
        // HeaderViewListAdapter, so the wrapped adapter is the one checked for IPinnedSection.
        if (adap instanceof HeaderViewListAdapter) {
            adap = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        }

        return adap instanceof IPinnedSection && ((IPinnedSection) adap).isPinnedPosition(paramInt);
    }

    @Override
    public View getPinnedSectionView(int paramInt) {
        // Looks up by child index among the attached rows, not by adapter position.
        return getChildAt(paramInt);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // unregister observer at old adapter and register on new one
        ListAdapter oldAdapter = getAdapter();
        // Unregistering before registering keeps a single registration when the same adapter is
        // set again; android.database.Observable throws IllegalStateException on a duplicate
        // observer.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }

        // clear section data
        if (oldAdapter != adapter) {
            // Section data is cleared only for a different adapter; setting the same adapter again
            // keeps it.
            if (pinnedHelper != null)
                pinnedHelper.clearSection();
        }

        // set adapter
        super.setAdapter(adapter);
    }

    @Override
    public boolean isPinnedSectionVisible() {
        return  getAdapter() == null || getItemCount() == 0;
    }

    @Override
    public boolean hasPinnedHeader() {
        ListAdapter adap = getAdapter();
        if (adap instanceof HeaderViewListAdapter) {
            adap = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        }
        return adap instanceof IPinnedSection && ((IPinnedSection) adap).isPinnedView();
    }

    @Override
    public View getSectionHeaderView(int section, View reuse) {
        Adapter adapter = getAdapter();
        // Asks the adapter for the row view at that position with the list as parent; reuse is
        // passed as the convertView, so the adapter may rebind and return it.
        return adapter != null ? adapter.getView(section, reuse, PinnedSectionListView.this) : null;
    }


    @Override
    public void handleTouchEvent(MotionEvent event) {
        // Calls the ListView dispatch directly and skips this class's override, so an event the
        // helper hands back does not pass through the helper again.
        super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performPinnedItemClick(View view, int position, long id) {
        boolean result = false;
        AdapterView.OnItemClickListener mOnItemClickListener = getOnItemClickListener();
        // Mirrors a ListView item click: it requires a listener and an enabled position. The click
        // sound plays before the null view check, but the listener runs and true is returned only
        // when a view is given.
        if (null != mOnItemClickListener && getAdapter().isEnabled(position)) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                mOnItemClickListener.onItemClick(this, view, position, id);
                result = true;
            }
        }
        return result;
    }
}
