/*
 * Declares queries for whether a view, or a given list position, is pinned.
 */
package org.velreren.basecore.widget.ptr.internal;

public interface IPinnedSection {

    boolean isPinnedView();

    boolean isPinnedPosition(int position);

}
