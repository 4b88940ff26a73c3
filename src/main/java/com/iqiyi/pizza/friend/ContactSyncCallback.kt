/*
 * Handles the result of the contact upload. On success it stores the current time as the current
 * user's upload time, so later getContacts calls skip the upload, and then reports to syncResult.
 * On errors the time is not saved, so the upload is attempted again next time.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.repository.PizzaManager

internal class ContactSyncCallback(private val controller: ContactFriendsViewController) :
    PizzaBaseCallback<Unit>() {
    override fun onSuccess(responseData: Unit?) {
        PizzaManager.saveContactUploadTime(PizzaManager.getUserProfile()?.uid, System.currentTimeMillis())
        controller.syncResult.value = Resource.success(responseData)
    }

    override fun onError(code: String) {
        controller.syncResult.value = Resource.error(null, "", code)
    }

    override fun onFailure(ex: String?) {
        controller.syncResult.value = Resource.error(null, "", ex)
    }
}
