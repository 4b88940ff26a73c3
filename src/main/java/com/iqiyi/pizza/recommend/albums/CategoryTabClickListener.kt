/*
 * A tab click handler that moves the category pager to this tab's position, then sends a click
 * pingback with that category's id.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v4.view.ViewPager
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.statistics.PingbackReporter

internal class CategoryTabClickListener(
        private val activity: AlbumCategoryActivity,
        private val position: Int,
        private val categories: List<AlbumCategory>): View.OnClickListener {
    override fun onClick(v: View) {
        val vpCategory = activity.findViewById<ViewPager>(R.id.vp_category)
        // position must be a valid index into categories; otherwise categories[position] throws
        // after the page has already switched.
        vpCategory.currentItem = position
        PingbackReporter.reportCategoryClick(categories[position].id.toString())
    }
}
