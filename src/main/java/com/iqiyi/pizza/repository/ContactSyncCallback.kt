/*
 * Handles the result of a contact list sync. On success it stores the current time as the contact
 * upload time for the current profile's uid, which is passed as null when there is no profile. On
 * error or failure it only logs.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

class ContactSyncCallback : PizzaBaseCallback<Unit>() {
    override fun onSuccess(value: Unit?) {
        val profile: UserProfile? = PizzaManager.getUserProfile()
        PizzaManager.saveContactUploadTime(profile?.uid, System.currentTimeMillis())
        Logger2.debug(ContactSyncCallback::class.java, "syncContactList success")
    }

    override fun onError(code: String) {
        Logger2.debug(ContactSyncCallback::class.java, "syncContactList error")
    }

    override fun onFailure(message: String?) {
        Logger2.debug(ContactSyncCallback::class.java, "syncContactList fail")
    }
}
