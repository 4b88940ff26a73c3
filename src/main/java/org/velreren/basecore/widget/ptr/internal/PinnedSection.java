/*
 * Holds a pinned view with its list position and item id as public fields.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

public class PinnedSection {
    public View view;
    public int position;
    public long itemId;
}
