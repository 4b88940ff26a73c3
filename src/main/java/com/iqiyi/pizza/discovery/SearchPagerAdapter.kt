/*
 * Supplies the three search result tabs (user, album, video) to a ViewPager and forwards a search
 * keyword to the tab at a given position. Each tab fragment is created lazily with the shared view
 * model, but the pager may attach a different instance, so instantiateItem records what it really
 * shows and the search methods prefer that.
 */
package com.iqiyi.pizza.discovery

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.ViewGroup

class SearchPagerAdapter(fm: FragmentManager, internal val viewModel: SearchViewModel) : FragmentPagerAdapter(fm) {

    private val userSearchResultFragment: UserSearchResultFragment2 by lazy {
        UserSearchResultFragment2.newInstance(viewModel)
    }
    private val albumSearchResultFragment: AlbumSearchResultFragment by lazy {
        AlbumSearchResultFragment.newInstance(viewModel)
    }
    private val videoSearchResultFragment: VideoSearchResultFragment by lazy {
        VideoSearchResultFragment.newInstance(viewModel)
    }
    /**
     * Keyed by tab position and filled only through instantiateItem, so a tab that was never
     * instantiated has no entry.
     */
    private val shownFragments = mutableMapOf<Int, Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        // FragmentPagerAdapter may hand back a fragment the FragmentManager already holds, for
        // example after recreation, instead of calling getItem.
        if (item is Fragment) {
            shownFragments[position] = item
        }
        return item
    }

    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> userSearchResultFragment
            1 -> albumSearchResultFragment
            2 -> videoSearchResultFragment
            else -> userSearchResultFragment
        }
    }

    /**
     * A position outside 0 to 2 starts no search.
     */
    fun search(key: String, position: Int) {
        when (position) {
            0 -> searchUser(key)
            1 -> searchAlbum(key)
            2 -> searchVideo(key)
        }
    }


    fun searchVideo(key: String) {
        // Falls back to the lazy instance, creating it if needed, when position 2 has not been
        // instantiated yet.
        val currentFragment = shownFragments[2] as? VideoSearchResultFragment ?: videoSearchResultFragment
        currentFragment.startSearch(key)
    }

    fun searchAlbum(key: String) {
        val currentFragment = shownFragments[1] as? AlbumSearchResultFragment ?: albumSearchResultFragment
        currentFragment.startSearch(key)

    }

    fun searchUser(key: String) {
        val currentFragment = shownFragments[0] as? UserSearchResultFragment2 ?: userSearchResultFragment
        currentFragment.search(key)
    }

}
