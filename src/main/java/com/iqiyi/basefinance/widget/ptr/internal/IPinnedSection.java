package com.iqiyi.basefinance.widget.ptr.internal;

/**
 * Interface for pinned section view.
 *
 */
public interface IPinnedSection {
    /**
     * True when items of this view type stay pinned while the list scrolls.
     */
    boolean isItemTypePinned(int itemType);

    /**
     * Whether the adapter has pinned items.
     *
     * @return whether there is a pinned item
     */
    boolean hasPinnedItem();
}
