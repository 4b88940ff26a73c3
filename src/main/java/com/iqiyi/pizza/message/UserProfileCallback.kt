/*
 * Finishes a profile fetch started from InteractMessageActivity. Every outcome closes the loading
 * dialog. Only a success that carries a profile opens UserProfileActivity.
 */
package com.iqiyi.pizza.message

import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

/** Opens the profile of a message's sender once it is fetched; the loading dialog closes either way. */
class UserProfileCallback(
        private val activity: InteractMessageActivity,
        private val sourceInfo: SourceInfo,
        context: Context
) : PizzaBaseCallback<UserProfile>(context) {

    override fun onSuccess(data: UserProfile?) {
        activity.dismissLoading()
        // A success without a profile opens nothing.
        data?.let {
            // The profile travels as a Serializable under "key_user", and the message's source
            // info under "extra_source_info".
            activity.startActivity(Intent(activity, UserProfileActivity::class.java)
                    .putExtra("key_user", it as Serializable)
                    .putExtra("extra_source_info", sourceInfo))
        }
    }

    /**
     * Failures and error codes show no message; only the dialog closes.
     */
    override fun onFailure(message: String?) {
        activity.dismissLoading()
    }

    override fun onError(code: String) {
        activity.dismissLoading()
    }
}
