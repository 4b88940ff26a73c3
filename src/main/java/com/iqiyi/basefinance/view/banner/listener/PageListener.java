/*
 * Callback receiving the position of the page just selected.
 */
package com.iqiyi.basefinance.view.banner.listener;

public interface PageListener {
    void onPageSelected(int position);
}
