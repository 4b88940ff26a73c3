/*
 * Puts a PtrSimpleRecyclerView with three 100 px rows into a 400 by 500 px box and calls
 * onNestedPreScroll directly to stand in for finger drags. The loads and scrolledBy fields are
 * filled by the refresh and scroll listeners. After an upward pull starts one load, the adapter
 * grows to ten rows and the load stops. The test then expects the downward moves to scroll the
 * list by the same 60 px.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

import static org.junit.Assert.assertEquals;

/** Loading more on a pull-up list: past the footer a load starts, and the list then follows the footer back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PtrSimpleRecyclerViewTest {

    /**
     * Counts onLoadMore calls from the refresh listener.
     */
    private int loads;
    /**
     * Sum of dy values reported by the scroll listener on the content list.
     */
    private int scrolledBy;

    @Test
    public void aPullUpPastTheFooterLoadsAndTheListFollowsTheFooterBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrSimpleRecyclerView ptr = new PtrSimpleRecyclerView(activity);
        ptr.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override public void onRefresh() { }
            @Override public void onLoadMore() { loads++; }
        });
        ptr.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows(3);
        ptr.setAdapter(rows);
        ptr.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView view, int dx, int dy) { scrolledBy += dy; }
        });
        layout(ptr);
        RecyclerView list = ptr.getContentView();
        // Reused for every call; what the layout writes into it is not checked.
        int[] consumed = new int[2];

        // the finger drags the last rows up: the footer (53 px) shows, and past it a load starts
        for (int i = 0; i < 3; i++) ptr.onNestedPreScroll(list, 0, 20, consumed);
        // Three 20 px moves make 60 px, past the 53 px footer, and exactly one load is expected.
        assertEquals(1, loads);
        assertEquals(PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING, ptr.getStatus());

        // the new rows arrive and the load stops; as the footer goes back the list scrolls by as much
        rows.count = 10;
        rows.notifyDataSetChanged();
        ptr.stopImmediately("", true);
        // A fresh layout makes the list pick up the new rows before the footer moves back.
        layout(ptr);
        for (int i = 0; i < 3; i++) ptr.onNestedPreScroll(list, 0, -20, consumed);
        // Three 20 px moves back give 60 px of reported scrolling, matching the distance dragged.
        assertEquals(60, scrolledBy);
    }

    /**
     * Gives the view an exact 400 by 500 px size and lays it out by hand.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
    }

    /**
     * Adapter whose mutable count lets the test add rows; each row is an empty View 100 px tall,
     * and binding does nothing.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
