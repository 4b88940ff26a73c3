/*
 * Builds LiveData streams for place lookups. Each method builds a resource object from this repo,
 * its arguments and one shared five-thread coroutine context, then returns that resource's
 * asLiveData(). setRequester must be called first, since requester is lateinit.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * 内容选择-位置选择
 */
object PoiRepo {
    /** The callers' name for this object. */
    val instance: PoiRepo get() = this

    /**
     * Despite its name this is a thread pool context of five threads named after the class,
     * created once and handed to every resource built here.
     */
    private val logger = newFixedThreadPoolContext(5, javaClass.simpleName)

    /**
     * Internal, so code in the same module can read it.
     */
    internal lateinit var requester: LiveDataRequester

    fun setRequester(requester: LiveDataRequester) {
        PoiRepo.requester = requester
    }

    /**
     * 获取附近的位置列表
     */
    fun loadPois(lat: String, lng: String, index: Long): LiveData<Resource<PaginationResult<POI>>> {
        return NearbyPoiListResource(this, lat, lng, index, logger).asLiveData()
    }

    /**
     * 搜索在地点范围内的某个关键字
     */
    fun searchPois(lat: String, lng: String, index: Long, query: String, region: String): LiveData<Resource<PaginationResult<POI>>> {
        return PoiSearchResource(this, query, region, index, lat, lng, logger).asLiveData()
    }

    /*
     * 获取当前城市投稿人数
     */
    fun loadUserCount(uid: String): LiveData<Resource<Int>> {
        return PoiPopularityResource(this, uid, logger).asLiveData()
    }

    /**
     * 获取当前用户附近商家
     */
    fun loadNearbyPois(lat: String, lng: String): LiveData<Resource<PaginationResult<POINearby>>> {
        return NearbyPoiResource(this, lat, lng, logger).asLiveData()
    }

}
