/*
 * Holds the paging state and the LiveData outputs of the contact-friends screen. getContacts reads
 * the device contacts and uploads them once per user through ContactSyncCallback. Otherwise it
 * pages friends with loadFriends, and ContactFriendsCallback then mutates cursor, friends,
 * loadedCount and the index fields. Profile-update events adjust the relation of matching friends
 * and post their positions. Follow changes are started through updateFriendRelation after a
 * network check.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseViewController
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.ContactsExporter
import com.iqiyi.pizza.util.encrypt
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.NetworkUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 同步通讯录
 */
class ContactFriendsViewController : BaseViewController(), EventSubscriber {
    /**
     * This is null before the first page, and a response that arrives while it is null is handled
     * as a fresh list.
     */
    internal var cursor: Long? = null
    /**
     * Counts the entries added since the last publish to friendPageResult. It goes back to 0 after
     * each publish.
     */
    internal var loadedCount: Int = 0
    /**
     * This is a sentinel for the three index fields, meaning that no entry of that group has been
     * seen yet.
     */
    internal val unsetValue = -1
    private val pageSize = 20
    val friends = mutableListOf<ContactFriend>()
    internal var hasMore: Boolean = true
    internal var followerIndex: Int = unsetValue
    internal var nullRelationIndex: Int = unsetValue
    internal var followingIndex: Int = unsetValue
    /**
     * The pair holds the start index of the newly added entries and the total friend count.
     */
    var friendPageResult = MutableLiveData<Resource<Pair<Int, Int>>>()

    var syncResult = MutableLiveData<Resource<Unit>>()

    /**
     * The pairs in this field and in followerUpdate hold a position in friends and a uid.
     */
    var followingUpdate = MutableLiveData<Resource<Pair<Int, Long>>>()
    val followerUpdate = MutableLiveData<Resource<Pair<Int, Long>>>()
    val contactsResult = MutableLiveData<Resource<Int>>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Posts a retry message and returns false when no network is available.
     */
    private fun ensureNetwork(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
            errorMessage.postValue(AppContext.sharedInstance.getString(R.string.bad_network_need_retry))
            return false
        }
        return true
    }

    /**
     * Runs on the main thread, where the friend list is changed. Events tagged with this
     * controller's uuid are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        if (event.tag == uuid) {
            return
        }
        val updatedAuthor = event.userProfile
        if (event is UserProfileTaggedItem.AuthorItem) {
            for (i in 0 until friends.size) {
                if (friends[i].uid == updatedAuthor.uid) {
                    val relation = updatedAuthor.relation
                    // An update with relation 2 or 3 raises the friend's relation by 2, so 0
                    // becomes 2 and 1 becomes 3. Any other relation lowers it by 2. A null
                    // relation stays null. Every entry that has the uid is updated and reported.
                    if (relation == 2 || relation == 3) {
                        friends[i].relation = friends[i].relation?.plus(2)
                        followingUpdate.postValue(Resource.success(Pair(i, updatedAuthor.uid)))
                    } else {
                        friends[i].relation = friends[i].relation?.minus(2)
                        followerUpdate.postValue(Resource.success(Pair(i, updatedAuthor.uid)))
                    }
                }

            }
        }
    }

    fun getContacts(context: Context, cursorId: Long?) {
        // All results here are sent with postValue, so they may be set off the main thread.
        asyncWithContext {
            val contactJson = ContactsExporter.readContactsJson(context)
            if (contactJson == null) {
                // With no contacts JSON, this posts 0 and does not load friends.
                contactsResult.postValue(Resource.success(0))
            } else {
                // An upload time of 0 means no upload has been recorded for this user. This path
                // posts 1 and uploads, and it does not call loadFriends.
                if (PizzaManager.getContactUploadTime(PizzaManager.getUserProfile()?.uid) == 0L) {
                    // Upload contact once for per user.
                    contactsResult.postValue(Resource.success(1))
                    syncRemoteContacts(contactJson.encrypt())
                } else {
                    // just fetch friends without contact information.
                    loadFriends(cursorId)
                }
            }
        }
    }

    /**
     * Passing a null cursorId makes ContactFriendsCallback treat the response as a first page.
     */
    fun loadFriends(cursorId: Long?) {
        PizzaManager.fetchContactFriends(cursorId,
                limit = pageSize,
                callback = ContactFriendsCallback(this))
    }

    private fun syncRemoteContacts(base64Contacts: String?) {
        PizzaManager.uploadContacts(base64Contacts, ContactSyncCallback(this))
    }

    fun updateFriendRelation(position: Int, author: UserProfile) {
        if (!ensureNetwork()) return

        launchOnMain(block = FollowAuthorCoroutine2(this,
                author,
                position))
    }

}
