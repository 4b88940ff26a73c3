/*
 * Applies each followee page result to FollowsProfileActivity. An error ends the refresh and shows
 * either the error view or a load-more toast. A success hides the error view and, for a non-empty
 * page, resets or extends followeeList, records paging values and passes the new items to
 * refreshPageInternal. loadType decides between reset and append: RefreshListener sets 0 and
 * FollowsScrollListener sets 1.
 */
package com.iqiyi.pizza.profile.relationlist

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.runSafe
import kotlinx.android.synthetic.main.activity_follows_profile.*

class PaginationObserver(private val activity: FollowsProfileActivity) : Observer<Resource<PaginationResult<UserProfile>>> {
    override fun onChanged(info: Resource<PaginationResult<UserProfile>>?) {
        HydraLogger.debugWithTag(activity.javaClass.simpleName, "list", "observablePopularScenes status: ${info?.status}, data: ${info?.data}")
        if (info?.status == Status.ERROR) {
            activity.ptr_relation.finishRefresh()
            // The full-screen error shows only when nothing is listed yet; if rows are present, an
            // error leaves them visible.
            if (activity.followeeList.size <= 0 && activity.canLoadMore) {
                activity.lv_net_err.showError()
            }

            // A failed load-more resets the adapter load state, shows a toast and ends the
            // layout's load-more as unsuccessful, without a delay and without setting the
            // no-more-data flag.
            if (activity.loadType != 0) {
                activity.followAdapter?.setLoadState(0)
                activity.showToastWithGravity(activity.resources.getString(R.string.album_load_more_failure))
                activity.ptr_relation?.finishLoadMore(0, false, false)
            }
        } else if (info?.status == Status.SUCCESS) {
            activity.ptr_relation?.finishRefresh()
            activity.lv_net_err.hideAll()
            activity.shouldLoadRecommend = true

            // An empty first page shows the empty state; an empty load-more page does not.
            if (info?.data?.list?.size == 0 && activity.loadType == 0) {
                activity.showEmptyState(activity.isFollower, activity.isOtherUser)
            }

            info.data?.run {
                if (!this.list!!.isEmpty()) {
                    activity.cl_empty.setVisibleOrInvisible(false)
                    // While canLoadMore stays true, RecommendedUserObserver ignores its results.
                    activity.canLoadMore = true
                    activity.switchAdapterMode(activity.canLoadMore)
                    // On a refresh, the old rows and requestedIds are dropped before the new page
                    // is added.
                    if (activity.loadType == 0) {
                        activity.requestedIds.clear()
                        activity.followeeList.clear()
                    }

                    // startPos is read before addAll, so refreshPageInternal gets the index where
                    // the new page begins: 20 existing rows plus a page of 10 gives 20.
                    val startPos = activity.followeeList.size
                    activity.followeeList.addAll(this.list)

                    activity.followAdapter?.notifyDataSetChanged()

                    activity.isFirstPage = this.hasMore
                    activity.lastUserId = this.index
                    activity.runSafe {
                        activity.refreshPageInternal(activity.isFollower, !activity.isOtherUser, this@run.list as MutableList<UserProfile>, startPos)
                    }
                }

                activity.followAdapter?.setLoadState(if (this.hasMore) 0 else 3)
                activity.ptr_relation?.finishLoadMore()
                val firstVisibleItemPosition = (activity.rv_follows_list?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // When a load-more comes back empty with no further pages and the list is scrolled
                // past its first row, the list is pulled back up by 48 dp.
                if (firstVisibleItemPosition > 0 && activity.loadType == 1 && this.list.isEmpty() && !this.hasMore) {
                    activity.rv_follows_list?.smoothScrollBy(0, (-48).dpToPxInt())
                }
            }
        }
    }

}
