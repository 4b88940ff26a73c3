/*
 * Splits the audio tag list into pages of ten tags and builds one CategoryPageFragment per page,
 * giving every fragment the shared category listener; setCategories replaces the whole list and
 * notifies the pager.
 */
package com.iqiyi.pizza.music

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.data.model.AudioTag

/**
 * Data adapter for the pager on the category select page.
 */
class CategoryPagerAdapter(fm: FragmentManager, private val listener: CategoryPageFragment.CategoryListener) : FragmentPagerAdapter(fm) {

    /**
     * The data list of audio tags.
     */
    private var musicCategoryList: ArrayList<AudioTag> = arrayListOf()

    /**
     * Sets audio tags into the data list.
     */
    fun setCategories(categoryList: List<AudioTag>) {
        this.musicCategoryList.clear()
        this.musicCategoryList.addAll(categoryList)
        notifyDataSetChanged()
    }

    /**
     * Rounds up, so 25 tags give 3 pages, 20 give 2, and an empty list gives 0.
     */
    override fun getCount(): Int = Math.ceil(musicCategoryList.size.toDouble() / 10.toDouble()).toInt()

    override fun getItem(position: Int): Fragment {
        // The end index is clamped to the list size, so with 25 tags page 2 covers indices 20 to
        // 25; the tags are then copied out of the subList view.
        val end = ((position + 1) * 10)
        val pageCategories = musicCategoryList.subList(
                position * 10,
                if (end <= musicCategoryList.size) end else musicCategoryList.size
        )
        val list = arrayListOf<AudioTag>()
        list.addAll(pageCategories)
        return CategoryPageFragment.newInstance(list).apply {
            setListener(listener)
        }
    }
}
