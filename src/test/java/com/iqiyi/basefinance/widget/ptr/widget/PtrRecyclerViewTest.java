package com.iqiyi.basefinance.widget.ptr.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basefinance.widget.ptr.handler.ScrollChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A pinned section header: once its row scrolls off, a tap on the list's top clicks the section, not the row under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PtrRecyclerViewTest {

    private final List<Integer> clicked = new ArrayList<>();

    @Test
    public void aTapOnThePinnedHeaderClicksItsSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrRecyclerView list = (PtrRecyclerView) new PtrSimpleRecyclerView(activity).getContentView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);

        list.scrollBy(0, 150); // row 0 (the section header) is off screen; row 2 starts at y 50
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 60));

        assertFalse(clicked.isEmpty());
        for (int position : clicked) assertEquals(0, position);
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 20, y, 0);
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScrollChecker {
        @Override public boolean isTop() { return true; }
        @Override public boolean canScrollVertically(int viewType) { return viewType == 1; }
        @Override public int getItemViewType(int position) { return position % 10 == 0 ? 1 : 0; }
        @Override public int getItemCount() { return 20; }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { clicked.add(position); }
            });
        }
    }
}
