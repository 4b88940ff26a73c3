/*
 * Holds focus images and paged album cards and reports each load through LiveData states. Both
 * load paths follow one order: take data a preload left in FeedRepository, optionally show cached
 * data while a background fetch runs, or else clear, post a loading state, wait while the request
 * counter is 1, check the preload again and finally fetch from the network. Preloaded lists are
 * moved into this class and then emptied, so each preload is used once. Card paging keeps its next
 * page key in cachedUserId, where null means the first page.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.MutableLiveData
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

class AlbumCardViewModel : ViewController() {

    private val recycledViewPool = RecyclerView.RecycledViewPool()
    val preloadState = MutableLiveData<Resource<Nothing?>>()
    val focusLoadState = MutableLiveData<Resource<Nothing?>>()
    val cardLoadState = MutableLiveData<Resource<Nothing?>>()
    /**
     * Set by loadAlbumCards to the position passed in, before its fetch starts.
     */
    val cardIndex = MutableLiveData<Int?>()
    val loadingMore = MutableLiveData<Boolean>()

    val focusImages = mutableListOf<AlbumFocusImage>()
    val cards = mutableListOf<AlbumCard>()

    /**
     * Read live from the shared counter on each access; waitPreloadFinish loops while it equals 1.
     */
    private val preloadLimit: Int
        get() = PizzaManager.requestCounter.get()

    /**
     * Card id of the last card after each successful page; countAlbumsBefore counts cards with
     * this id the same way as type -1 cards.
     */
    var currentCardId: Long? = null
        private set

    private val albumsByCardId = HashMap<Long, List<Album>>()
    private var currentIndex = -1

    var albums: List<Album> = ArrayList()
        private set
    /**
     * Backed by FeedRepository.hasMoreFlag and set from the hasMore field of each successful card
     * page, false when that field is missing.
     */
    var isLoggedIn: Boolean
        get() = FeedRepository.hasMoreFlag
        set(value) {
            FeedRepository.hasMoreFlag = value
        }
    var isFirstLoad = true
        set(value) {
            field = value
        }

    /**
     * Replaced with an empty set by refreshCards, but only when the refresh falls through to a
     * network load.
     */
    private var expandedIds: Set<String> = mutableSetOf()

    override fun unregisterEvents() {
        super.unregisterEvents()
        albumsByCardId.clear()
        recycledViewPool.clear()
    }

    /**
     * Backed by FeedRepository.pageIndex and passed as the page key of the next card request; null
     * makes the response replace the cards instead of appending.
     */
    var cachedUserId: Long?
        get() = FeedRepository.pageIndex
        set(value) {
            FeedRepository.pageIndex = value
        }

    /**
     * Passes fromCache false, so pending cached images are skipped; focusImages is cleared only
     * when no preloaded images are waiting.
     */
    fun loadFocusImages(): Job = launchOnMain {
        fetchFocusImages(false) {
            focusImages.clear()
        }
    }

    /**
     * Passes fromCache true, so cached hot cards can show at once while a fresh page loads.
     */
    fun loadCardPage(): Job = launchOnMain {
        fetchAlbumCards(true) {
            cards.clear()
        }
    }

    fun loadNextCardPage(): Job = launchOnMain {
        // loadingMore goes false only after the fetch returns, since this block suspends on it.
        loadingMore.value = true
        // With the key null the response is handled as a first page, so it replaces the cards
        // rather than appending.
        cachedUserId = null
        waitAndFetchAlbumCards()
        loadingMore.value = false
    }

    fun refreshCards(): Job = launchOnMain {
        isFirstLoad = true
        // fromCache false skips cached cards and goes straight to preload or network.
        fetchAlbumCards(false) {
            expandedIds = LinkedHashSet()
        }
    }

    fun loadAlbumCards(position: Int): Job = launchOnMain {
        // Fetches with the current page key and without waiting for preload, so the result appends
        // unless the key is null.
        cardIndex.value = position
        waitAndFetchAlbumCards()
    }

    private fun applyFocusImages(images: MutableList<AlbumFocusImage>,
                                 s: String,
                                 onLoaded: ((List<AlbumFocusImage>) -> Unit)? = null): PizzaResponse<List<AlbumFocusImage>>? {
        if (images.isNotEmpty()) {
            // onLoaded runs before images is cleared, which is why the cache helpers copy the list
            // first.
            onLoaded?.invoke(images)
            //预加载成功后先清理已有的焦点图数据，再填充预加载成功的数据
            focusImages.clear()
            focusImages.addAll(images)
            // Emptying the shared preload list makes a later apply on it return null and fall
            // through to the next source.
            images.clear()
            focusLoadState.value = Resource.success(null, s)
            // The success wraps focusImages itself, so later clears change what the caller holds.
            return PizzaSuccess(s, focusImages)
        }
        return null
    }

    private fun applyAlbumCards(images: MutableList<AlbumCard>,
                                s: String,
                                onLoaded: ((List<AlbumCard>) -> Unit)? = null): PizzaResponse<List<AlbumCard>>? {
        // Same move-and-empty steps as applyFocusImages, for cards and cardLoadState.
        if (images.isNotEmpty()) {
            onLoaded?.invoke(images)
            cards.clear()
            cards.addAll(images)
            images.clear()
            cardLoadState.value = Resource.success(null, s)
            return PizzaSuccess(s, cards)
        }
        return null
    }

    // Polls until the preload request has finished
    private suspend fun waitPreloadFinish() {
        // join suspends the caller until the loop ends, checking every 50 ms; the wait lasts as
        // long as the counter stays at 1.
        launchWithContext {
            while (preloadLimit == 1) {
                delay(50)
            }
        }.join()
    }

    private fun cacheAlbumCards(cards: List<AlbumCard>) {
        // Copied because applyAlbumCards clears the source right after this callback returns,
        // before the launched caching can run.
        val albumCards = mutableListOf<AlbumCard>().apply {
            addAll(cards)
        }
        GlobalScope.launch {
            FeedRepository.cacheAlbumCards(albumCards)
        }
    }

    private fun cacheFocusImages(images: List<AlbumFocusImage>) {
        // Copied for the same reason as in cacheAlbumCards.
        val fImages = mutableListOf<AlbumFocusImage>().apply {
            addAll(images)
        }
        GlobalScope.launch {
            FeedRepository.cacheFocusImages(fImages)
        }
    }

    suspend fun fetchFocusImages(fromCache: Boolean,
                                 onStart: () -> Unit): PizzaResponse<List<AlbumFocusImage>>? {
        // Preloaded images win over cache and network; a hit returns at once without calling
        // onStart.
        applyFocusImages(FeedRepository.focusImages, "from preload") {
            cacheFocusImages(it)
        }?.let {
            return it
        }
        if (fromCache) {
            applyFocusImages(FeedRepository.pendingFocusImages, "from cache")?.let {
                // Cached images are returned now while this launched job waits and fetches fresh
                // ones, replacing focusImages when they arrive.
                launchOnMain {
                    waitAndFetchFocusImages()
                }
                return it
            }
        }
        onStart()
        focusLoadState.value = Resource.loading(null)
        return waitAndFetchFocusImages()
    }

    private suspend fun waitAndFetchFocusImages(): PizzaResponse<List<AlbumFocusImage>>? {
        waitPreloadFinish()
        // Checked again because a preload may have filled the list during the wait.
        applyFocusImages(FeedRepository.focusImages, "from wait preload") {
            cacheFocusImages(it)
        }?.let {
            return it
        }
        val imagesResponse = FeedRepository.fetchAlbumFocusImages()
        when (imagesResponse) {
            is PizzaSuccess -> {
                // Cleared even when data is null, which leaves no images.
                focusImages.clear()
                imagesResponse.data?.let { images ->
                    focusImages.addAll(images)
                    FeedRepository.cacheFocusImages(images)
                }
                focusLoadState.value = Resource.success(null)
            }
            is PizzaFailure -> {
                focusLoadState.value = Resource.error(null, imagesResponse.failureMessage,
                        imagesResponse.failureCode)
            }
            is PizzaError -> {
                // A null message becomes an empty string.
                focusLoadState.value = Resource.error(null, imagesResponse.msg ?: "",
                        imagesResponse.code)
            }
        }
        return imagesResponse
    }

    suspend fun fetchAlbumCards(fromCache: Boolean,
                                onStart: () -> Unit): PizzaResponse<List<AlbumCard>>? {
        applyAlbumCards(FeedRepository.albumCards, "from preload") {
            cacheAlbumCards(it)
        }?.let {
            return it
        }
        if (fromCache) {
            applyAlbumCards(FeedRepository.hotAlbumCards, "from cache")?.let {
                launchOnMain {
                    // This background refresh skips the preload wait and uses the current page
                    // key.
                    waitAndFetchAlbumCards()
                }
                return it
            }
        }
        onStart()
        cardLoadState.value = Resource.loading(null)
        // true makes the fetch wait for the preload and check its list before going to the
        // network.
        return waitAndFetchAlbumCards(true)
    }

    private suspend fun waitAndFetchAlbumCards(wait: Boolean = false): PizzaResponse<List<AlbumCard>>? {
        if (wait) {
            waitPreloadFinish()
            applyAlbumCards(FeedRepository.albumCards, "from wait preload") {
                cacheAlbumCards(it)
            }?.let {
                return it
            }
        }
        val cardsResponse = FeedRepository.fetchAlbumCards(false, cachedUserId)
        when (cardsResponse) {
            is PizzaSuccess<*> -> {
                // A null data or list leaves cards untouched, but the key and flag below still
                // update.
                cardsResponse.data?.list?.let { cardList ->
                    // The first page replaces the cached cards
                    if (cachedUserId == null) {
                        FeedRepository.cacheAlbumCards(cardList)
                        cards.clear()
                    }
                    cards.addAll(cardList)
                    if (cards.isNotEmpty()) {
                        currentCardId = cards.last().cardId
                    }
                }
                // Next page key; when data is null it becomes null, so the next fetch is treated
                // as a first page.
                cachedUserId = cardsResponse.data?.index
                isLoggedIn = cardsResponse.data?.hasMore ?: false
                cardLoadState.value = Resource.success(null)
            }
            is PizzaFailure<*> -> {
                cardLoadState.value = Resource.error(null, cardsResponse.failureMessage,
                        cardsResponse.failureCode)
            }
            is PizzaError<*> -> {
                cardLoadState.value = Resource.error(null, cardsResponse.msg ?: "",
                        cardsResponse.code)
            }
        }
        // Rewraps the result as a plain PizzaResponse carrying only the card list; a null code
        // becomes an empty string.
        return PizzaResponse(cardsResponse?.code ?: "", cardsResponse?.msg,
                cardsResponse?.data?.list)
    }

    /**
     * Walks back from the card before cardPosition while cards are type -1 or carry currentCardId,
     * summing their album counts. For example, with types 0, -1, -1 holding 4 albums each and
     * cardPosition 3, indexes 2 and 1 give 8 and index 0 stops the walk. cardPosition must be at
     * most cards.size, or the first read is out of range.
     */
    fun countAlbumsBefore(cardPosition: Int): Int {
        var count = 0
        var index = cardPosition - 1
        while (index >= 0 && (cards[index].type == -1 || cards[index].cardId == currentCardId)) {
            count += cards[index].albums.size
            index--
        }
        return count
    }
}
