package com.iqiyi.basefinance.widget.ptr.internal;

import android.view.View;

/**
 * Wrapper for pinned section view and its position in the list.
 *
 */
public class PinnedSection {
    /**
     * Plain mutable holder; its owner reads and writes these fields directly.
     */
    public View view;
    public int position;
    public long id;
    public boolean hasAttached;
}
