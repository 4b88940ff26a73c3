/*
 * Two checks: whether content is at its top, and whether it can scroll vertically for a given int
 * argument.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

public interface ScrollChecker {

    boolean isTop();

    boolean canScrollVertically(int paramInt);
}
