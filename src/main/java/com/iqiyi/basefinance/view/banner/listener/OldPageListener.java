/*
 * Deprecated callback reporting the index of the newly selected page.
 */
package com.iqiyi.basefinance.view.banner.listener;

@Deprecated
public interface OldPageListener {
    void onPageSelected(int position);
}
