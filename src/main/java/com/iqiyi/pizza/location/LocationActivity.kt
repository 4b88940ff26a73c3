/*
 * Shows one point of interest from the intent on an AMap map with a marker, its name and address,
 * its popularity from the view model, and its distance from the device. onCreate must pass the
 * saved state to the MapView before reading its map, then read the POI before setupViews and
 * initViewModel, which both use it. The activity registers with PizzaLocationServer in setupViews
 * and unregisters in onDestroy. Between those two calls, cached and live fixes both go through
 * onLocationUpdate to refresh the distance text. Each lifecycle call is forwarded to the MapView
 * after the matching super call.
 */
package com.iqiyi.pizza.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.poisearch.PoiSearch
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.location.PizzaLocation
import com.iqiyi.pizza.app.location.PizzaLocationServer
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper

class LocationActivity : BaseLifecycleActivity<LocationAddViewModel>() ,PizzaLocationServer.LocationCallback {

    override fun getViewModelClass(): Class<LocationAddViewModel> = LocationAddViewModel::class.java

    private val mSearch by lazy(GeocodeSearchFactory(this))

    private var aMap: AMap? = null

    /**
     * Null until readPoiFromIntent runs, and it stays null if the intent has no poi_data extra.
     */
    internal var poi: POI? = null

    internal fun isPoiLocationValid(): Boolean {
        if (poi?.lat == null || poi?.lng == null) {
            return false
        }
        // Both coordinates present but both exactly 0.0 counts as invalid, while a single zero is
        // accepted: (0.0, 116.4) returns true and (0.0, 0.0) returns false.
        if (poi?.lat != 0.0 || poi?.lng != 0.0) {
            return true
        }
        return false
    }

    private fun initViewModel() {
        viewModel.popularity.observe(this, PopularityObserver(this))
        // The uid passed here is null when the intent carried no POI.
        viewModel.loadPopularity(poi?.uid)
    }

    internal fun searchPoiByName() {
        val callBack = PoiSearchCallback(this)
        // The POI name is passed as both the first and third query arguments, with an empty second
        // one. Page size 1 and page 1 ask for a single result, which PoiSearchCallback receives
        // asynchronously.
        val query = PoiSearch.Query(poi?.name, "", poi?.name)
        query.pageSize = 1
        query.pageNum = 1
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(callBack)
        poiSearch.searchPOIAsyn()
    }

    private fun readPoiFromIntent() {
        poi = intent.getParcelableExtra<POI?>("poi_data")
    }

    private fun setupViews() {
        val tb = findViewById<Toolbar>(ViewIds.tb_title)
        applyStatusBarMargin(this, tb)
        PizzaLocationServer.addListener(this)
        // Each handler receives the requested permission names, or null on the pre-JELLY_BEAN
        // path.
        requestLocationPermission(PermissionResultHandler(this), HideDistanceHandler(this))
        // A POI at (0.0, 0.0) or with a missing coordinate opens the map with no marker.
        if (isPoiLocationValid()) {
            placeMarker(poi?.lat, poi?.lng)
        }
        findViewById<TextView>(ViewIds.tv_loc_name).text = poi?.name
        findViewById<TextView>(ViewIds.tv_loc_detail).text = poi?.addr
        if (poi?.addr.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.tv_loc_detail).setVisibleOrGone(false)
            // With the address line hidden, the distance text is anchored under the name instead,
            // and the params object is changed in place.
            val p = findViewById<TextView>(ViewIds.tv_loc_distance).layoutParams as ConstraintLayout.LayoutParams
            p.topToBottom = R.id.tv_loc_name
        }
        findViewById<Toolbar>(ViewIds.tb_title).setNavigationOnClickListener(FinishOnClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        StatusBarHelper.setStatusBarTheme(this, true)
        MapsInitializer.loadWorldGridMap(true)
        findViewById<MapView>(ViewIds.map_view).onCreate(savedInstanceState)
        // The map is read only after MapView.onCreate has received the saved state.
        aMap = findViewById<MapView>(ViewIds.map_view).map
        aMap?.setMapLanguage("zh_cn")
        readPoiFromIntent()
        setupViews()
        initViewModel()
    }

    override fun onDestroy() {
        // Removing the listener before teardown stops location callbacks from reaching a destroyed
        // activity.
        PizzaLocationServer.removeListener(this)
        super.onDestroy()
        findViewById<MapView>(ViewIds.map_view).onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(ViewIds.map_view).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ViewIds.map_view).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(ViewIds.map_view).onSaveInstanceState(outState)
    }

    override fun onLocationCached(location: PizzaLocation) {
        // Cached fixes are handled like fresh ones, so the distance appears as soon as any fix
        // exists.
        onLocationUpdate(location)
    }

    override fun onLocationUpdate(location: PizzaLocation) {
        // Requires poi with both coordinates set, or nothing is shown.
        val lng = poi?.lng ?: return
        val lat = poi?.lat ?: return
        // distanceTo takes the longitude first and the latitude second.
        val distance = location.distanceTo(lng, lat)
        // Above 1000 the value is shown in kilometres with one decimal in the default locale, so
        // 1534 becomes 1.5km; exactly 1000 stays 1000m.
        val distanceStr = if (distance > 1000) {
            "${String.format("%.1f", distance.toDouble() / 1000.0)}km"
        } else {
            "${distance}m"
        }
        val disText = String.format(getString(R.string.location_distance), distanceStr)
        findViewById<TextView>(ViewIds.tv_loc_distance).text = disText
        Logger2.debug(LocationActivity::class.java, "")
    }

    internal fun placeMarker(latitude: Double?, longitude: Double?) {
        if (latitude == null || longitude == null) {
            return
        }
        // Clearing first means repeated calls leave only one marker on the map.
        aMap?.clear()
        val storeLatlng = LatLng(latitude, longitude)
        val ic: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker)
        val markerOptions = MarkerOptions().position(storeLatlng).icon(ic)
        markerOptions.setFlat(true)
        aMap?.addMarker(markerOptions)
        val update: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition(storeLatlng, 14f, 0f, 0f))
        aMap?.moveCamera(update)
    }

    private fun requestLocationPermission(
            granted: ((Array<String>?) -> Unit)?,
            denied: ((Array<String>?) -> Unit)?) {
        // From JELLY_BEAN on, both location permissions go through the base class's
        // requestPermissions. On older versions the granted handler runs at once with null.
        if (SDK_INT >= JELLY_BEAN) {
            this.requestPermissions(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), "",
                    granted, denied, NoOpCallback)
        } else {
            granted?.invoke(null)
        }
    }

}
