/*
 * Shows album categories as pager pages with custom tabs, filled once the view controller's
 * category list arrives. onCreate wires the back button, pager, tab and retry listeners, then
 * observes the controller's LiveData and starts the load. bindCategoriesFor turns a category list
 * into fragments, titles and styled tab views. The listener and observer classes get the activity,
 * and the internal members hold the state they share.
 */
package com.iqiyi.pizza.recommend.albums

import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.AlbumCategory
import com.iqiyi.pizza.statistics.DisplayBlockReporter

/**
 * All album categories, one page each (the album home's "more" button opens it): the
 * recommended category first, then the server's, as AlbumCategoryViewController loads them.
 */
class AlbumCategoryActivity : BaseLifecycleActivity<AlbumCategoryViewModel>() {

    override fun getViewModelClass(): Class<AlbumCategoryViewModel> = AlbumCategoryViewModel::class.java

    /**
     * Created on first use by ViewModelInitializer, which is given the activity.
     */
    internal val viewController: AlbumCategoryViewController by lazy(ViewModelInitializer(this))

    internal var isFirstTabSelected = true

    /**
     * Guards tryReportExposure so the category list is reported at most once per activity
     * instance.
     */
    private var exposureReported = false

    /**
     * Starts with no pages; bindCategoriesFor fills it.
     */
    private val pagerAdapter by lazy { AlbumPagerAdapter(emptyList(), emptyList(), supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_category)
        findViewById<View>(R.id.iv_back).setOnClickListener(BackClickListener(this))
        findViewById<ViewPager>(R.id.vp_category).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tl_category).addOnTabSelectedListener(CategoryTabListener(this))
        findViewById<LoadingView>(R.id.lv_container).setLoadingListener(CategoryRetryListener(this))
        // The observer is attached before the load starts, so the first result reaches
        // CategoryObserver.
        viewController.categoriesLiveData.observe(this, CategoryObserver(this))
        viewController.launchAlbumCategories()
    }

    /** The category list is reported once per screen. */
    internal fun tryReportExposure() {
        if (!exposureReported) {
            exposureReported = true
            DisplayBlockReporter.reportAllAlbumPage(viewController.categories)
        }
    }

    /** One page and one tab per category; the first is the recommended one (type 100). */
    internal fun bindCategoriesFor(categories: List<AlbumCategory>) {
        // With three categories the fragments get types 100, 0 and 0, so only the first is the
        // recommended page.
        val fragments = categories.mapIndexed { index, category ->
            AlbumCategoryContentFragment.newInstance(if (index == 0) 100 else 0, category.id) as Fragment
        }
        // A category with no name gets an empty title.
        pagerAdapter.updateFragments(fragments, categories.map { it.name ?: "" })
        val tabLayout = findViewById<TabLayout>(R.id.tl_category)
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it.
        tabLayout.setupWithViewPager(findViewById(R.id.vp_category))
        categories.forEachIndexed { index, category ->
            val tabView = LayoutInflater.from(this).inflate(R.layout.item_album_category_tab, tabLayout, false)
            tabView.findViewById<TextView>(R.id.tv_tab).text = category.name
            tabView.setOnClickListener(CategoryTabClickListener(this, index, categories))
            tabLayout.getTabAt(index)?.customView = tabView
            // Only the tab at the selected position starts large and bold; the others get the
            // plain style.
            updateTabStyleFor(tabView.findViewById(R.id.tv_tab), index == tabLayout.selectedTabPosition)
        }
    }

    /** The selected tab's title is larger and bold, as in the album home's category titles. */
    internal fun updateTabStyleFor(tvTab: TextView?, selected: Boolean) {
        tvTab ?: return
        // Selected is 18 and unselected 16, in the unit that the single-argument textSize setter
        // uses.
        tvTab.textSize = if (selected) 18F else 16F
        tvTab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
