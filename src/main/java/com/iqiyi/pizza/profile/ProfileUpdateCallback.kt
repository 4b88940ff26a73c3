/*
 * Handles the server reply to a profile edit. On success, the cached user profile takes the edited
 * fields and the activity closes. On an error code, the matching message is shown, and two codes
 * also close the activity. A transport failure shows the raw message.
 */
package com.iqiyi.pizza.profile

import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.ProfileEditable
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2

internal class ProfileUpdateCallback(private val activity: ModifyProfileActivity, private val editable: ProfileEditable, context: Context) : PizzaBaseCallback<Unit>(context) {

    override fun onSuccess(result: Unit?) {
        Logger2.debug(javaClass, "modify user profile success")
        // apply runs only if a profile is cached; otherwise null is passed to setUserProfile.
        // nickname and pizzaId must be non-null, or !! throws before anything is stored.
        PizzaManager.setUserProfile(PizzaManager.userProfile?.apply {
            nickname = editable.nickname!!
            signature = editable.signature
            location = editable.location
            birthday = editable.birthday
            gender = editable.gender
            pizzaId = editable.pizzaId!!
            // A null or empty avatar keeps the old one, so an edit without a new upload does not
            // clear it.
            ModifyProfileActivity.getAvatar(activity).run {
                if (!isNullOrEmpty()) {
                    avatar = this
                }
            }
        })
        activity.finish()
    }

    override fun onError(code: String) {
        Logger2.debug(javaClass, "modify user profile failure, code: $code")
        // Codes that are not listed are ignored silently, and U00010 closes the activity without a
        // toast.
        when (code) {
            "U00001" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_U00001))
            "U00002" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_U00002))
            "U00004" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00004))
            "U00006" -> {
                AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00006))
                activity.finish()
            }
            "U00009" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00009))
            "U00010" -> activity.finish()
            "U00011" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00011))
            "U00012" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00012))
            "U00013" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00013))
            "B00002" -> AndroidUtils.showToast(activity, activity.resources.getString(R.string.err_B00002))
        }
    }

    override fun onFailure(message: String?) {
        // A null message shows an empty toast.
        AndroidUtils.showToast(activity, message ?: "")
    }
}
