/*
 * Holds the paged feed list behind a detail screen and keeps it in step with the rest of the app.
 * loadFeeds fetches one page through the subclass's fetchFeedPage, appends it, advances cursor and
 * hasMore, and publishes the range of new items or an error through loadState. EventBus handlers,
 * delivered on the main thread, patch or remove loaded feeds when other senders change them and
 * fire statsManager so its observers refresh. A null cursor marks a first-page load, which clears
 * the list.
 */
package com.iqiyi.pizza.app.base

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.forFeedById
import com.iqiyi.pizza.util.launchOnMain
import kotlinx.coroutines.Job
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDetailViewController : ViewController(),
    EventSubscriber {

  val feeds = mutableListOf<Feed>()

  var cursor: Long? = null

  var hasMore = true

  val loadState = MutableLiveData<Resource<Pair<Int, Int>>>()

  val statsManager = ActionTrigger()

  val loadMoreError = MutableLiveData<String>()

  /**
   * Applies feed update events from other senders to the loaded feeds.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  open fun handleFeedUpdatedEvent(event: FeedItemBase) {
    // Skips events tagged with this controller, that is, changes it posted itself.
    if (event.tag == this) {
      return
    }
    if (event is FeedItemBase.FeedItemA) {
      feeds.forFeedById(event.feed.id) {
        it.isLiked = event.feed.isLiked
        // The like count is only copied when the local feed has statistics, and a missing count on
        // the event becomes 0.
        it.statistics?.let { stats ->
          stats.likeCount = event.feed.statistics?.likeCount ?: 0
        }

        statsManager.trigger()
      }
    } else if (event is FeedItemBase.FeedItemSimple) {
      feeds.forFeedById(event.feed.id) {
        feeds.remove(it)
        statsManager.trigger()
      }
    } else if (event is FeedItemBase.FeedItemB) {
      feeds.forFeedById(event.feed.id) {
        it.privacyType = event.feed.privacyType
        statsManager.trigger()
      }
    } else if (event is FeedItemBase.FeedItemWithMeta || event is FeedItemBase.FeedItemWithMetaAlt) {
      feeds.forFeedById(event.feed.id) {
        it.addedToAlbumIdByUser = event.feed.addedToAlbumIdByUser
        it.albumId = event.feed.albumId
        it.albumInfo = event.feed.albumInfo
      }
    }
  }

  /**
   * 加载信息流
   */
  fun loadFeeds(id: Long?): Job {
    return launchOnMain {
      if (id == null) {
        // A null id publishes an error without touching feeds, cursor or hasMore.
        loadState.value = Resource.error(null, "Empty id", "0")
        return@launchOnMain
      }
      // A null cursor means a fresh first-page load, so paging is reset and old feeds are dropped
      // before the request.
      if (cursor == null) {
        hasMore = true
        feeds.clear()
      }
      val response = fetchFeedPage(id)
      when (response) {
        is PizzaSuccess -> {
          response.data?.let {
            cursor = it.index
            hasMore = it.hasMore
            val prevSize = feeds.size
            it.list?.let { list -> feeds.addAll(list) }
            // The pair is the index range of the new items: with 20 feeds loaded and a page of 10
            // appended it is (20, 30), and an empty list gives (0, 0).
            loadState.value = if (feeds.isEmpty()) Resource.success(Pair(0, 0))
            else Resource.success(Pair(prevSize, feeds.size))
          }
        }

        is PizzaFailure -> {
          loadState.value = Resource.error(null, response.failureMessage, response.failureCode)
          // A non-null cursor means a later page failed, so a load-more message is posted as well;
          // the activity's handleStatus only shows the error view over an empty list.
          cursor?.let {
            loadMoreError.value =
                AppContext.context.resources.getString(R.string.album_load_more_failure)
          }
        }

        is PizzaError -> {
          loadState.value = Resource.error(null, response.msg ?: "", response.code)
          cursor?.let {
            loadMoreError.value =
                AppContext.context.resources.getString(R.string.album_load_more_failure)
          }
        }
      }
    }
  }

  abstract suspend fun fetchFeedPage(id: Long): PizzaResponse<PaginationResult<Feed>>

  protected suspend fun awaitBooleanResult(): Boolean {
    // Suspends until loginOrRenew calls back and then resumes with true; if the callback never
    // runs, the caller stays suspended.
    return suspendCoroutine { cont ->
      PizzaManager.loginOrRenew(AppContext.context) {
        cont.resume(true)
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
    if (event.tag == uuid) {
      return
    }
    val userProfile = event.userProfile
    when (event) {
      is UserProfileTaggedItem.AuthorItem -> {
        // Every loaded feed by the updated author gets the new relation, feeds without an author
        // are skipped, and other UserProfileTaggedItem kinds are ignored.
        for (i in 0 until feeds.size) {
          val feed = feeds[i]
          feed.author?.let { author ->
            if (author.uid == userProfile.uid) {
              feed.updateUserRelation(userProfile.relation)
            }
          }
        }
      }
    }
  }
}
