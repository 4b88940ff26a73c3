/*
 * Gives a view pager a list of fragments that can be swapped out, using a fragment adapter that
 * saves page state. updateFragments removes the old pages from the fragment manager, then swaps
 * both lists and notifies the pager.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter

class AlbumPagerAdapter(
    private var fragments: List<Fragment>,
    private var pageTitles: List<String>,
    private val fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    fun updateFragments(fragments: List<Fragment>, pageTitles: List<String>) {
        if (!this.fragments.isEmpty()) {
            // take the old pages out of the fragment manager before replacing them
            val transaction = fm.beginTransaction()
            this.fragments.forEach {
                transaction.remove(it)
            }
            transaction.commit()
            // Runs the removal now, so the manager no longer holds the old fragments when the
            // pager asks for new items.
            fm.executePendingTransactions()
        }
        this.fragments = fragments
        this.pageTitles = pageTitles
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = fragments.indexOf(`object`)
        // A fragment that is no longer in the list reports POSITION_NONE, so the pager drops its
        // page.
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }
}
