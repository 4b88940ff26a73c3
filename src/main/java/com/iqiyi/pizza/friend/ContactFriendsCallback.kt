/*
 * Processes each page of contact friends fetched by ContactFriendsViewController.loadFriends and
 * writes the results back into that controller's shared state. A page that arrives while the
 * cursor is null resets the list and the section indices. New entries are de-duplicated by uid and
 * appended, and the first position of each relation group is recorded. The callback then either
 * publishes a (start, total) pair or chains another fetch when too few new entries have gathered.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

internal class ContactFriendsCallback(private val controller: ContactFriendsViewController) :
    PizzaBaseCallback<PaginationResult<ContactFriend>>() {
    override fun onSuccess(paginationResult: PaginationResult<ContactFriend>?) {
        // A null result changes no state and publishes nothing.
        if (paginationResult != null) {
            // A null cursor means this is the first page, so the old list and indices are
            // discarded before the new cursor is stored.
            if (controller.cursor == null) {
                controller.followerIndex = controller.unsetValue
                controller.nullRelationIndex = controller.unsetValue
                controller.followingIndex = controller.unsetValue
                controller.friends.clear()
            }
            controller.cursor = paginationResult.index
            controller.hasMore = paginationResult.hasMore
            // Entries at positions from existSize onward are new, which is why the recorded
            // indices are existSize + i.
            val existSize = controller.friends.size
            paginationResult.list?.let { newList ->
                val uniqueList = arrayListOf<ContactFriend>()
                uniqueList.addAll(newList)
                // 去除已有数据
                for (i in 0 until newList.size) {
                    for (j in 0 until existSize) {
                        if (controller.friends[j].uid == newList[i].uid) {
                            uniqueList.remove(newList[i])
                        }
                    }
                }

                for (i in 0 until uniqueList.size) {
                    val item = uniqueList[i]
                    val relation = item.relation
                    // Each index is set once, at the first matching new entry, and stays set until
                    // a first-page reset. The else-if chain lets one item set at most one index.
                    if (controller.followerIndex == controller.unsetValue
                            && (relation == 0 || relation == 1)) {
                        controller.followerIndex = existSize + i
                    } else if (controller.nullRelationIndex == controller.unsetValue && relation == null) {
                        controller.nullRelationIndex = existSize + i
                    } else if (controller.followingIndex == controller.unsetValue
                            && (relation == 2 || relation == 3)) {
                        controller.followingIndex = existSize + i
                    }
                }
                controller.friends.addAll(uniqueList)
                // loadedCount adds up across chained fetches until a result is published.
                controller.loadedCount += uniqueList.size
            }

            // An empty list publishes (0, 0).
            if (controller.friends.isEmpty()) {
                controller.friendPageResult.value = Resource.success(Pair(0, 0))
                controller.loadedCount = 0
            } else if (controller.loadedCount < 10 && controller.hasMore) {
                // too few new friends after de-duplication: fetch the next page
                controller.loadFriends(controller.cursor)
            } else {
                // The pair is the index where this batch starts and the new total. For example,
                // with 35 friends and loadedCount 15, the pair is (20, 35).
                controller.friendPageResult.value = Resource.success(Pair(controller.friends.size - controller.loadedCount,
                        controller.friends.size))
                controller.loadedCount = 0
            }
        }
    }

    /**
     * Assigning value rather than calling postValue requires LiveData callbacks like this to run
     * on the main thread.
     */
    override fun onError(code: String) {
        controller.friendPageResult.value = Resource.error(null, "", code)
    }

    override fun onFailure(ex: String?) {
        controller.friendPageResult.value = Resource.error(null, "", ex)
    }
}
