/*
 * Screen for picking a POI, either from places near the device or from a keyword search, returned
 * to the caller as an activity result. Location comes from PizzaLocationServer, which this
 * activity listens to until it gets a usable fix. Loads are requested by setting cursors on
 * LocationAddViewModel, whose nearbyPois and searchPois LiveData are handled by observer objects
 * created with this activity. The searching flag picks which mode and cursor every later load
 * uses. Helper listener and binder classes in this package reach the internal fields and methods
 * below.
 */
package com.iqiyi.pizza.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.location.PizzaLocation
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.hideKeyboard
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_location_add.*
import kotlinx.android.synthetic.main.item_poi.view.*

class LocationAddActivity : BaseSwipeBackActivity<LocationAddViewModel>(),
        View.OnClickListener, PizzaLocationServer.LocationCallback {

    override fun getViewModelClass() = LocationAddViewModel::class.java
    // Backing list of poiAdapter, so it is what the result list displays; nearbyResults is a
    // separate list.
    internal val searchResults = mutableListOf<POI>()
    internal val nearbyResults = mutableListOf<POI>()
    internal var poiAdapter: LoadMoreAdapter<POI>? = null
    // When false, loadPois sends no request at all.
    internal var enabled = true
    internal var hasMore = true
    internal var radius = 0
    // Separate paging cursors per mode; both go back to 0 whenever a search starts or is reset.
    internal var nearbyCursor = 0L
    internal var searchCursor = 0L
    internal var searching = false
    internal val vm: LocationAddViewModel get() = viewModel

    private fun observeViewModel() {
        viewModel.nearbyPois.observe(this, NearbyPoiObserver(this))
        viewModel.searchPois.observe(this, SearchPoiObserver(this))
    }

    private fun setupResultList() {
        poiAdapter = LoadMoreAdapter(
                layoutId = R.layout.item_poi,
                itemBinder = PoiItemBinder(this),
                items = searchResults
        )
        // The same layout manager is handed to PoiScrollListener, so it can read scroll positions
        // from it.
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_poi_result_list.layoutManager = layoutManager
        rv_poi_result_list.adapter = poiAdapter
        rv_poi_result_list.addOnScrollListener(PoiScrollListener(this, layoutManager))
    }

    private fun setupToolbar() {
        tb_title.title = ""
        tb_title.setNavigationOnClickListener(BackClickListener(this))
    }

    // Runs before observeViewModel in onCreate, so the list and loading view exist before any
    // result arrives.
    private fun initViews() {
        StatusBarHelper.applyStatusBarDarkMode(this, false, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        setupToolbar()
        bindListeners()
        setupResultList()
        showLoading()
    }

    // Loads another page for whichever mode is active, using that mode's current cursor; for
    // example, with searching true and searchCursor 40 it triggers search(40).
    internal fun loadPois() {
        if (enabled) {
            if (searching) {
                Logger2.info(LocationAddActivity::class.java, "start search POIs: $searchCursor")
                viewModel.search(searchCursor)
            } else {
                Logger2.info(LocationAddActivity::class.java, "start bearby POIs: $nearbyCursor")
                viewModel.loadNearby(nearbyCursor)
            }
        }
    }

    // Returns to nearby mode: clears both lists and cursors, empties the keyword and reloads
    // nearby POIs from cursor 0 without checking whether a location is known.
    internal fun resetSearch() {
        nearbyCursor = 0
        searchCursor = 0
        searchResults.clear()
        nearbyResults.clear()
        poiAdapter?.notifyDataSetChanged()
        searching = false
        viewModel.keyword = ""
        viewModel.loadNearby(nearbyCursor)
    }

    // Starts a keyword search from cursor 0. Without a known location it registers for location
    // updates instead, and onLocationUpdate then issues the search because searching is already
    // true.
    internal fun startSearch() {
        nearbyCursor = 0
        searchCursor = 0
        searchResults.clear()
        nearbyResults.clear()
        poiAdapter?.notifyDataSetChanged()
        searching = true
        if (viewModel.hasLocation()) {
            viewModel.search(searchCursor)
        } else {
            PizzaLocationServer.addListener(this)
            PizzaLocationServer.requestLocation(requestPermission = true, permissionTips = getString(R.string.permission_rationale_location))
        }
        hideKeyboard()
    }

    private fun showLoading() {
        lv_loading.setVisibleOrInvisible(true)
        lv_loading.showLoading()
        tv_message_empty.setVisibleOrInvisible(false)
        rv_poi_result_list.setVisibleOrInvisible(false)
    }

    private fun bindListeners() {
        tv_search.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        lv_loading.setLoadingListener(RetryClickListener(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                // An empty search box falls back to nearby results rather than searching for
                // nothing.
                if (et_search.text.isNullOrEmpty()) {
                    resetSearch()
                } else {
                    // The keyword is stored before startSearch, so the view model already holds it
                    // when the search is triggered.
                    viewModel.keyword = et_search.text.toString()
                    startSearch()
                }
            }
            R.id.iv_delete -> {
                et_search.text.clear()
                resetSearch()
            }
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_add)
        initViews()
        observeViewModel()
        // Registers for location before requesting it; the listener is removed once a usable fix
        // arrives, and again in onDestroy.
        PizzaLocationServer.addListener(this)
        PizzaLocationServer.requestLocation(requestPermission = true, permissionTips = getString(R.string.permission_rationale_location))
        et_search.addTextChangedListener(SearchTextWatcher(this))
        et_search.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun onDestroy() {
        PizzaLocationServer.removeListener(this)
        super.onDestroy()
    }

    // Hides the loader and shows either the empty message or the result list, never both.
    internal fun showEmptyState(showEmptyMsg: Boolean) {
        lv_loading.setVisibleOrInvisible(false)
        tv_message_empty.setVisibleOrInvisible(showEmptyMsg)
        rv_poi_result_list.setVisibleOrInvisible(!showEmptyMsg)
    }

    // Toggles the loading view in its error display, with the result list shown exactly when the
    // loader is hidden.
    internal fun showLoadingState(showLoading: Boolean) {
        lv_loading.setVisibleOrInvisible(showLoading)
        lv_loading.showError()
        tv_message_empty.setVisibleOrInvisible(false)
        rv_poi_result_list.setVisibleOrInvisible(!showLoading)
    }

    // A cached fix is handled exactly like a fresh one.
    override fun onLocationCached(location: PizzaLocation) {
        onLocationUpdate(location)
    }

    // Returns the chosen POI together with the view model's current coordinates under the
    // companion keys.
    internal fun finishWithPoi(poi: POI?) {
        val data = Intent()
        data.putExtra(resultPoiKey, poi as Parcelable)
        data.putExtra(latKey, viewModel.latitude)
        data.putExtra(lngKey, viewModel.longitude)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // Adjusts one list row: showNoPoi swaps the POI content for the no-POI label, and the hint
    // text depends on the current mode.
    internal fun updateHintViews(adapterView: View, showNoPoi: Boolean, showHint: Boolean) {
        adapterView.tv_no_poi.setVisibleOrGone(showNoPoi)
        adapterView.tv_hint.setVisibleOrGone(showHint)
        adapterView.cl_poi.setVisibleOrGone(!showNoPoi)
        if (showHint) {
            adapterView.tv_hint.text = getString(
                    if (searching) R.string.location_search_result_hint
                    else R.string.location_nearby_location_hint)
        }
    }

    // Colors only the first occurrence of the keyword; for "Coffee House" with keyword "House",
    // indexOf gives 7 and the span covers 7 to 12. Text without the keyword is returned uncolored.
    internal fun buildHighlightedText(text: CharSequence?): SpannableStringBuilder {
        return SpannableStringBuilder(text).also {
            val pos = text?.indexOf(viewModel.keyword)
            if (pos != null && pos >= 0) {
                it.setSpan(
                        ForegroundColorSpan(AndroidUtils.getColor(this, R.color.gingerbreadColorAccent)),
                        pos,
                        pos + viewModel.keyword.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    override fun onLocationUpdate(location: PizzaLocation) {
        val latitude = location.latitude
        val longitude = location.longitude
        Logger2.info(LocationAddActivity::class.java, "LocationClientWrapper start, latitude = $latitude, longitude = $longitude")
        // A coordinate equal to Double.MIN_VALUE is treated as no fix, so the view model keeps its
        // previous location and the listener stays registered.
        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            viewModel.setLocation(location.latitude, location.longitude)
            viewModel.setRegion(location.addressInfo.city)
            PizzaLocationServer.removeListener(this)
        } else {
            val locationType = location.locationType
            Logger2.info(LocationAddActivity::class.java, "LocationClientWrapper exception, $locationType")
        }
        // Loading continues in either case, using whatever location the view model currently
        // holds.
        if (searching) {
            viewModel.search(searchCursor)
        } else {
            viewModel.loadNearby(nearbyCursor)
        }
    }

    companion object {
        val resultPoiKey = "result_poi"
        val latKey = "lat"
        val lngKey = "lng"
    }
}
