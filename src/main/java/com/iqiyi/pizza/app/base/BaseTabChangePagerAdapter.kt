/*
 * A fragment pager adapter that restyles tab titles, drawing the tab the pager is nearest to in
 * focusedSize bold and the others in idleSize bold. setUpWithViewPager must be called for
 * selection tracking. Its scroll listener updates selectedTab from the scroll offset and calls
 * notifyDataSetChanged, and getPageTitle reads selectedTab to choose the styling.
 */
package com.iqiyi.pizza.app.base

import android.graphics.Typeface
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

abstract class BaseTabChangePagerAdapter(
        fm: FragmentManager,
        private val titles: List<String>,
        private val focusedSize: Int,
        private val idleSize: Int
): FragmentStatePagerAdapter(fm) {

    private var selectedTab: Int = 0

    /**
     * The page the last scroll callback was nearest to. selectedTab only follows it on a later
     * callback.
     */
    private var settledTab: Int = 0

    private var viewPagerRef: WeakReference<ViewPager>? = null

    fun setUpWithViewPager(viewPager: ViewPager) {
        viewPagerRef = WeakReference(viewPager)
        viewPagerRef?.get()?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: swiping from page 0 gives position 0 and offset 0.6. Both tabs are
                // still 0, so nothing changes, and settledTab becomes 1. On the next callback, at
                // offset 0.7, selectedTab becomes 1 and titles refresh.
                if (positionOffset < 0.5 && positionOffset >= 0 && settledTab != selectedTab) {
                    selectedTab = position
                    notifyDataSetChanged()
                }
                if (positionOffset > 0.5 && settledTab != selectedTab) {
                    selectedTab = position + 1
                    notifyDataSetChanged()
                }
                // An offset of exactly 0.5 counts as the next page here, but neither branch above
                // handles it.
                if (positionOffset < 0.5 && positionOffset >= 0) {
                    settledTab = position
                } else {
                    settledTab = position + 1
                }
            }

            override fun onPageSelected(position: Int) {

            }

        })
    }

    override fun getPageTitle(position: Int): CharSequence? {
        debug(this.javaClass, "selected tab: $selectedTab")
        Thread.sleep(1)
        return if (selectedTab == position) {
            val spannableString = SpannableString(titles[position])
            spannableString.setSpan(AbsoluteSizeSpan(focusedSize), 0, spannableString.length, SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString
        } else {
            // The idle title gets one extra space styled at focusedSize, so that character has the
            // focused tab's size.
            val spannableString = SpannableString("${titles[position]} ")
            spannableString.setSpan(AbsoluteSizeSpan(idleSize), 0, spannableString.length - 1, SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length - 1, SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(focusedSize), spannableString.length - 1, spannableString.length, SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString
        }
    }
}
