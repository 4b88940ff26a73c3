/*
 * Attaches to, or detaches from, a pull-to-refresh layout through its control interface.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

public interface IPtrLayout {

    void addToLayout(IPtrLayoutControl view);

    void removeFromLayout(IPtrLayoutControl view);
}
