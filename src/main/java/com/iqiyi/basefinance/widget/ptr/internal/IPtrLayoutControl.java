/*
 * Registers and unregisters child views with their layout parameters; the special variant also
 * takes an insertion index.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.view.View;

public interface IPtrLayoutControl {

    void addToLayoutList(View child, PtrAbstractLayout.LayoutParams params);

    void addSpecialToLayoutList(View div, int index, PtrAbstractLayout.LayoutParams params);

    void removeFromLayoutList(View child);
}
