/*
 * Plain mutable record that pairs an item view with its position, selection flag and id.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import android.view.View;

public class ListItemHolder {
    public View view;
    public int position;
    public boolean selected;
    public long id;
}
