/*
 * Each call invokes the profile activity's onShareRequested.
 */
package com.iqiyi.pizza.profile

class UserProfileLoadAction(private val activity: UserProfileActivity): () -> Unit {

    override fun invoke() {
        activity.onShareRequested()
    }
}
