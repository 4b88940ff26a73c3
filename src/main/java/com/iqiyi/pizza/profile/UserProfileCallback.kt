/*
 * Handles the result of the profile fetch. A non-null profile is shown on the activity, while an
 * error code or a failure leaves the screen through onBackPressed. A success that carries null
 * data does nothing.
 */
package com.iqiyi.pizza.profile

import android.content.Context
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

class UserProfileCallback(private val activity: UserProfileActivity, context: Context):
        PizzaBaseCallback<UserProfile>(context) {

    override fun onSuccess(data: UserProfile?) {
        data?.let {
            activity.showProfile(it)
        }
    }

    override fun onError(code: String) {
        onFailure(code)
    }

    override fun onFailure(message: String?) {
        Logger2.debug(UserProfileCallback::class.java, "-----share---- feed fetched ERROR and finish current activity")
        activity.onBackPressed()
    }
}
