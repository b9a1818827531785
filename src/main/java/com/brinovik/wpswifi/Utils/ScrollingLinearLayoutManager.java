/*
 * Makes a smooth scroll last about duration ms whatever the distance. The distance is estimated as
 * the rows to travel times the first child's height, and each step gets its proportional share of
 * the time.
 */
package com.brinovik.wpswifi.Utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll takes the given duration in ms, however far it goes.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {
    private final int duration;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
        this.duration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Both factors are at least 1, so the division below never hits zero, such as when no
        // child is laid out.
        int rows = Math.max(1, Math.abs(position - findFirstVisibleItemPosition()));
        int rowSize = getChildCount() > 0 ? Math.max(1, getDecoratedMeasuredHeight(getChildAt(0))) : 1;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // Example: with duration 500 and 10 rows of 100 px, a 250 px step gets 500 * 250 /
            // 1000 = 125 ms. Long math stops duration * dx from overflowing.
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Each step gets its share of the whole duration.
                return (int) Math.min(duration, (long) duration * dx / ((long) rows * rowSize));
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
