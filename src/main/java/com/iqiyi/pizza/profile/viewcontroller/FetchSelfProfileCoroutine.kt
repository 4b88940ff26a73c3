/*
 * Refreshes the signed-in user's own profile on the ProfileViewController. It returns at once
 * without a valid login, seeds userId from the locally stored profile, then asks the server. A
 * non-null success payload is stored locally and published to profileResource and userIdLiveData.
 * A failure or error publishes an error resource with no data.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager

internal suspend fun ProfileViewController.fetchSelfProfileCoroutine() {
    if (PizzaManager.hasValidLogin().not()) return

    val userProfile = PizzaManager.getUserProfile()
    // userId becomes -1L when no profile or uid is stored locally.
    userId = userProfile?.uid ?: -1L

    when (val response = PizzaManager.getSelfProfile()) {
        is PizzaSuccess -> {
            val data = response.data
            // A success with null data changes nothing, so the previous resource stays.
            if (data != null) {
                PizzaManager.saveUserProfile(data)
                this.userProfile = data
                profileResource.value = Resource.success(data)
                userIdLiveData.value = data.uid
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
