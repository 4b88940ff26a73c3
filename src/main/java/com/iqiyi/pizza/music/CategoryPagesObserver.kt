/*
 * Reacts to a new category list by passing it to the pager adapter and rebuilding the page
 * indicator, one radio button per ten tags, with the first one checked. When there are pages, it
 * hides both loading views and sends the category display report if the activity's pending flag is
 * set. When the list is empty, it shows the full-area error only if the network is unavailable.
 * The list must not be null, because the !! assertions throw on null.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.AudioTag
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.NetworkUtils2

/**
 * Observes category changes for MusicCategoryActivity.
 */
internal class CategoryPagesObserver(private val activity: MusicCategoryActivity) : Observer<List<AudioTag>> {

    /**
     * Receive changes for categories.
     */
    override fun onChanged(categories: List<AudioTag>?) {
        Logger2.debug(activity.javaClass, "mViewPagerAdapter?.setData(it!!)")

        activity.categoryPagerAdapter?.setCategories(categories!!)

        // This is the same ceiling as CategoryPagerAdapter.getCount, so the indicator count
        // matches the page count; 11 tags give 2 buttons.
        val pageCounts: Int = Math.ceil(categories!!.size.toDouble() / 10.toDouble()).toInt()

        // create page navigation
        activity.findViewById<RadioGroup>(ViewIds.rg_music_category_pages).removeAllViews()
        if (pageCounts > 0) {
            // Clearing the flag after reporting means the report fires once, on the first
            // non-empty list, until the flag is set again.
            if (activity.pendingFavoriteSync) {
                DisplayBlockReporter.reportMusicCate(activity.sourceInfo)
                activity.pendingFavoriteSync = false
            }
            activity.findViewById<LoadingView>(ViewIds.lv_net_err_music_all).hideAll()
            activity.findViewById<LoadingView>(ViewIds.lv_net_err_music).hideAll()

            // The first button is added outside the loop and the rest inside it; every button is
            // made non-clickable, so touches cannot change which page is checked.
            val page0 = RadioButton(activity)
            page0.setButtonDrawable(R.drawable.selector_radio_button_music_page)
            page0.setPadding(DisplayUtils.dipToPx(activity, 5f), 0, 0, 0)
            activity.findViewById<RadioGroup>(ViewIds.rg_music_category_pages).addView(page0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            page0.isClickable = false

            for (i in 1 until pageCounts) {
                val page = RadioButton(activity)
                page.setButtonDrawable(R.drawable.selector_radio_button_music_page)
                page.setPadding(DisplayUtils.dipToPx(activity, 5f), 0, 0, 0)
                activity.findViewById<RadioGroup>(ViewIds.rg_music_category_pages).addView(page, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                page.layoutParams = page.layoutParams as LinearLayout.LayoutParams
                page.isClickable = false
            }

            // Checks child 0, which exists here because at least one button was added when
            // pageCounts is above 0.
            activity.findViewById<RadioGroup>(ViewIds.rg_music_category_pages).check(activity.findViewById<RadioGroup>(ViewIds.rg_music_category_pages).getChildAt(0).id)
        } else {
            // For an empty list with no network, the outer view shows the error and the inner one
            // is hidden; with network, only the outer view is hidden.
            if (!NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
                activity.findViewById<LoadingView>(ViewIds.lv_net_err_music_all).showError()
                activity.findViewById<LoadingView>(ViewIds.lv_net_err_music).hideAll()
            } else {
                activity.findViewById<LoadingView>(ViewIds.lv_net_err_music_all).hideAll()
            }
        }
    }
}
