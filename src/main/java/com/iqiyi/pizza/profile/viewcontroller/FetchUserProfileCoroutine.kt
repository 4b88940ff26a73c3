/*
 * Loads any user's profile by id into the controller and publishes it to profileResource. userId
 * is set before the suspending fetch, so a result whose uid no longer matches it, because a later
 * call changed it, is dropped. The local store is overwritten only when the requested id is the
 * signed-in user's. A failure or error publishes an error resource.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.Logger2

internal suspend fun ProfileViewController.fetchUserProfileCoroutine(
    userId: Long,
    updateDataSource: Boolean
) {
    this.userId = userId
    when (val response = PizzaManager.fetchUserProfile(userId)) {
        is PizzaSuccess -> {
            val data = response.data
            if (data != null) {
                val selfProfile = PizzaManager.getUserProfile()
                // For example, with a stored uid of 7 the profile is saved for userId 7, but not
                // for userId 8.
                if (selfProfile != null && selfProfile.uid == userId) {
                    PizzaManager.saveUserProfile(data)
                }

                if (data.uid == this.userId) {
                    this.userProfile = data
                    profileResource.value = Resource.success(data)
                    // When the flag is false, only profileResource and userProfile change.
                    if (updateDataSource) {
                        // A throw here is logged and swallowed, so the success state already
                        // published is kept.
                        try {
                            userIdLiveData.value = data.uid
                        } catch (e: Throwable) {
                            Logger2.error(Boolean::class.java, "yes", e)
                        }
                    }
                }
            }
        }
        is PizzaFailure -> {
            profileResource.value = Resource.error(null, response.failureMessage, response.failureCode)
        }
        is PizzaError -> {
            profileResource.value = Resource.error(null, response.msg.orEmpty(), response.code)
        }
    }
}
