/*
 * Loads the album home feed, meaning the focus images and a paged list of album cards, and reports
 * progress through LiveData. Each loader tries FeedRepo's preloaded data first. When useCache is
 * set it next tries the stored cache and refreshes from the network in the background. Otherwise
 * it waits for the preload to finish and then calls the network. Preloaded or cached lists are
 * copied into focusImages or albumCards and then emptied, so each is used at most once. Paging
 * state lives in FeedRepo: refresh resets it and loadMore continues from it.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.MutableLiveData
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlbumCardViewController : ViewController() {

    data class CategoryAlbumLoadParams(val categoryId: Long, val refreshReason: Int, var newAlbumSize: Int = 0)

    var currentItem = -1

    /**
     * One view pool shared by the card rows' RecyclerViews, cleared in onCleared.
     */
    val viewPool = RecyclerView.RecycledViewPool()

    val firstPageDataLoadLiveData = MutableLiveData<Resource<Void>>()
    val focusImagesLoadLiveData = MutableLiveData<Resource<Void>>()
    val cardLoadLiveData = MutableLiveData<Resource<Void>>()
    /**
     * Carries the position of the card whose albums alternateAlbums just replaced.
     */
    val cardUpdateLiveData = MutableLiveData<Int>()
    /**
     * Set from refresh's page result or from finishRefresh.
     */
    val refreshStateLiveData = MutableLiveData<Boolean>()

    val focusImages = mutableListOf<AlbumFocusImage>()
    val albumCards = mutableListOf<AlbumCard>()

    private val albumListCache = HashMap<Long, List<Album>>()

    /**
     * Kept in FeedRepo so the paging position outlives this controller. A null value makes
     * loadAlbumCardPage fetch the first page and replace albumCards instead of appending.
     */
    var cardIndex: Long?
        get() = FeedRepo.cardIndex
        set(value) {
            FeedRepo.cardIndex = value
        }

    var cardHasMore: Boolean
        get() = FeedRepo.cardHasMore
        set(value) {
            FeedRepo.cardHasMore = value
        }

    /**
     * Set to false while the background page load after a cached first page runs, and back to true
     * only if that load succeeds.
     */
    var isFirstPageLoad = true

    private fun setHomeDataReadyState(state: Int) {
        PizzaRepo.homeDataReadyState.set(state)
    }

    /**
     * waitForHomeDataReady keeps polling while this returns 1.
     */
    private fun getHomeDataReadyState() =
            PizzaRepo.homeDataReadyState.get()

    /**
     * 加载首页第一页数据，包含Focus和推荐列表
     */
    fun loadFirstPageData() = launchUI {
        // Posts loading only once, so the focus and card loaders falling back to the network one
        // after the other do not emit it twice.
        val loadingState = {
            if (firstPageDataLoadLiveData.value?.status != Status.LOADING) {
                firstPageDataLoadLiveData.value = Resource.loading(null)
            }
        }
        // Focus images load first and cards second. A cache hit returns success at once while its
        // network refresh continues separately.
        val focusRes = loadFocusImages(true, loadingState)
        val albumCardRes = loadAlbumCardsWithFallback(true, loadingState)
        if (focusRes?.isSuccessful == true && albumCardRes?.isSuccessful == true) {
            firstPageDataLoadLiveData.value = Resource.success(null)
        } else {
            // Only the aggregate state goes here; per-source error messages are posted to
            // focusImagesLoadLiveData and cardLoadLiveData.
            firstPageDataLoadLiveData.value = Resource.error(null, "")
        }
    }

    /**
     * 加载首页焦点图
     */
    internal suspend fun loadFocusImages(useCache: Boolean, loadingState: () -> Unit): PizzaResponse<out List<AlbumFocusImage>>? {
        // Tries in order: preload, then the cache (only if useCache), then the network after
        // waiting for the preload. Each step returns null when its source is empty, which moves on
        // to the next step.
        return cacheFocusImagesResponse(FeedRepo.preloadAlbumFocusImages, "from preload") { updateFocusImagesCache(it) }
                ?: (if (useCache) {
                    cacheFocusImagesResponse(FeedRepo.cachedFocusImages, "from cache")?.also {
                        launchUI { loadFocusImagesAfterPreloadWait() }
                    }
                } else null)
                ?: run {
                    loadingState()
                    focusImagesLoadLiveData.value = Resource.loading(null)
                    loadFocusImagesAfterPreloadWait()
                }
    }

    private suspend fun loadFocusImagesAfterPreloadWait(): PizzaResponse<out List<AlbumFocusImage>>? {
        // 等待preload的结果
        waitForHomeDataReady()
        // preload结束后先取preload数据；如果取不到再走接口
        cacheFocusImagesResponse(FeedRepo.preloadAlbumFocusImages, "from wait preload") { updateFocusImagesCache(it) }
                ?.also { return it }
        // Network path. On success it replaces focusImages and persists them; null data leaves the
        // list cleared but still reports success.
        val focusImagesRes = FeedRepo.getAlbumFocusImages()
        if (focusImagesRes is PizzaSuccess) {
            focusImages.clear()
            focusImagesRes.data?.let {
                focusImages.addAll(it)
                FeedRepo.updateAlbumFocusImagesCache(it)
            }
            focusImagesLoadLiveData.value = Resource.success(null)
        } else if (focusImagesRes is PizzaFailure) {
            focusImagesLoadLiveData.value =
                    Resource.error(null, focusImagesRes.failureMessage, focusImagesRes.failureCode)
        } else if (focusImagesRes is PizzaError) {
            focusImagesLoadLiveData.value = Resource.error(null, focusImagesRes.msg ?: "", focusImagesRes.code)
        }
        return focusImagesRes
    }

    /**
     * The returned success wraps focusImages itself, not a copy, and the from label goes to both
     * the LiveData and the response.
     */
    private fun cacheFocusImagesResponse(cachedFocusImages: MutableList<AlbumFocusImage>, from: String, updateCache: ((List<AlbumFocusImage>) -> Unit)? = null): PizzaResponse<List<AlbumFocusImage>>? {
        return if (cachedFocusImages.isNotEmpty()) {
            updateCache?.invoke(cachedFocusImages)
            focusImages.clear()
            focusImages.addAll(cachedFocusImages)
            cachedFocusImages.clear()
            focusImagesLoadLiveData.value = Resource.success(null, from)
            PizzaSuccess(from, focusImages)
        } else null
    }

    /**
     * Copies the list because the caller clears the source right after this call, while the
     * GlobalScope write runs later.
     */
    private fun updateFocusImagesCache(cachedFocusImages: List<AlbumFocusImage>) {
        val coverImageCache = arrayListOf<AlbumFocusImage>()
        coverImageCache.addAll(cachedFocusImages)
        GlobalScope.launch { FeedRepo.updateAlbumFocusImagesCache(coverImageCache) }
    }

    /**
     * 加载推荐列表第一页，取本地缓存和接口数据中的任意一个返回，并在后台更新另一个数据
     */
    private suspend fun loadAlbumCardsWithFallback(useCache: Boolean, loadingState: () -> Unit): PizzaResponse<out List<AlbumCard>>? {
        // Same preload → cache → network chain as loadFocusImages.
        return cacheAlbumCardsResponse(FeedRepo.preloadAlbumCards, "from preload") { updateCardsCache(it) }
                ?: (if (useCache) {
                    cacheAlbumCardsResponse(FeedRepo.cacheCards, "from cache")?.also {
                        launchUI {
                            // The cached cards are already shown, so a network page is fetched to
                            // replace them.
                            isFirstPageLoad = false
                            if (loadAlbumCardPage()?.isSuccessful == true) {
                                isFirstPageLoad = true
                            }
                        }
                    }
                } else null)
                ?: run {
                    loadingState()
                    cardLoadLiveData.value = Resource.loading(null)
                    loadAlbumCardPage(true)
                }
    }

    /**
     * Mirrors cacheFocusImagesResponse: an empty source gives null so the caller falls through; a
     * non-empty source is moved into albumCards.
     */
    private fun cacheAlbumCardsResponse(cachedCards: MutableList<AlbumCard>, from: String, updateCache: ((List<AlbumCard>) -> Unit)? = null): PizzaResponse<List<AlbumCard>>? =
            if (cachedCards.isNotEmpty()) {
                updateCache?.invoke(cachedCards)
                albumCards.clear()
                albumCards.addAll(cachedCards)
                cachedCards.clear()
                cardLoadLiveData.value = Resource.success(null, from)
                PizzaSuccess(from, albumCards)
            } else null

    private fun updateCardsCache(cachedCards: List<AlbumCard>) {
        // Copied for the same reason as in updateFocusImagesCache: the source is cleared before
        // the background write runs.
        val cache = arrayListOf<AlbumCard>()
        cache.addAll(cachedCards)
        GlobalScope.launch { FeedRepo.updateAlbumCardsCache(cache) }
    }

    /**
     * 加载一页推荐列表数据
     */
    private suspend fun loadAlbumCardPage(useCache: Boolean = false): PizzaResponse<out List<AlbumCard>>? {
        // Only the initial no-cache path waits for the preload; loadMore and refresh go straight
        // to the network.
        if (useCache) {
            waitForHomeDataReady()
            // preload结束后先取preload数据；如果取不到再走接口
            cacheAlbumCardsResponse(FeedRepo.preloadAlbumCards, "from wait preload") { updateCardsCache(it) }
                    ?.also { return it }
        }
        val res = FeedRepo.getAlbumCards(false, cardIndex)
        if (res is PizzaSuccess) {
            res.data?.list?.let { list ->
                if (cardIndex == null) {
                    FeedRepo.updateAlbumCardsCache(list)
                    albumCards.clear()
                }
                albumCards.addAll(list)
            }
            // If the response has no index, cardIndex becomes null, and the next loadMore fetches
            // the first page again, replacing the list.
            cardIndex = res.successData?.index
            cardHasMore = res.successData?.hasMore ?: false
            cardLoadLiveData.value = Resource.success(null)
        } else if (res is PizzaFailure) {
            cardLoadLiveData.value = Resource.error(null, res.failureMessage, res.failureCode)
        } else if (res is PizzaError) {
            cardLoadLiveData.value = Resource.error(null, res.msg ?: "", res.code)
        }
        // Rebuilds the response with only the card list; a null code becomes "".
        return PizzaResponse(res.code ?: "", res.msg, res.data?.list)
    }

    /**
     * 更换轮播列表中的一屏数据
     */
    fun alternateAlbums(position: Int) = launchUI {
        val res = FeedRepo.getRecommendedAlbums()
        if (res is PizzaSuccess) {
            // Keeps at most 6 albums. For example, 9 returned albums keep items 0–5, and 4 are
            // kept as they are.
            val albums = res.successData?.albumList?.let { it ->
                if (it.size > 6) {
                    it.subList(0, 6)
                } else {
                    it
                }
            }
            // position must be a valid index into albumCards. On a non-success response nothing is
            // updated or posted.
            albums?.let { albumCards[position].albums = it }
            cardUpdateLiveData.value = position
        }
    }

    fun loadMore() = launchUI {
        // Uses the current cardIndex and does not check cardHasMore itself.
        loadAlbumCardPage()
    }

    fun refresh() = launchUI {
        // Clearing the index makes the next page the first page, which replaces albumCards.
        cardIndex = null
        cardHasMore = true
        refreshStateLiveData.value = loadAlbumCardPage()?.isSuccessful
    }

    private suspend fun waitForHomeDataReady() {
        // Checks every 50 ms and suspends the caller through join until the state leaves 1; there
        // is no time limit.
        launch {
            while (getHomeDataReadyState() == 1) {
                delay(50)
            }
        }.join()
    }

    override fun onCleared() {
        super.onCleared()
        // Empties the album cache and the shared view pool when the controller is cleared.
        albumListCache.clear()
        viewPool.clear()
    }

    fun finishRefresh(isSuccess: Boolean) {
        // Lets a caller post a refresh result without loading a page.
        refreshStateLiveData.value = isSuccess
    }
}
