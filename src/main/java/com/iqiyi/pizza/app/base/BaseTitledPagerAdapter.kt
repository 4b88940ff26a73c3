/*
 * Fragment pager adapter whose tab titles are bold SpannableStrings: the tab at selectedIndex uses
 * selectedSize, and the others use unselectedSize.
 */
package com.iqiyi.pizza.app.base

import android.graphics.Typeface
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import com.iqiyi.pizza.util2.Logger2

abstract class BaseTitledPagerAdapter(fm: FragmentManager,
                                      private val titles: List<String>,
                                      private val selectedSize: Int,
                                      private val unselectedSize: Int)
    :FragmentPagerAdapter(fm) {

    /**
     * Starts at 0, so the first tab is styled as selected.
     */
    private var selectedIndex: Int = 0

    override fun getPageTitle(position: Int): CharSequence {
        Logger2.debug(javaClass, "selected tab: $selectedIndex")
        Thread.sleep(1)
        // A position at or past titles.size throws IndexOutOfBoundsException.
        return if (selectedIndex == position) {
            SpannableString(titles[position]).apply {
                setSpan(AbsoluteSizeSpan(selectedSize), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            // Unselected titles get a trailing space that carries selectedSize. Example: "Hot"
            // becomes "Hot ", with unselectedSize and bold over 0..3 and selectedSize over 3..4.
            SpannableString(titles[position] + " ").apply {
                setSpan(AbsoluteSizeSpan(unselectedSize), 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(selectedSize), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
