/*
 * Passes every change of the gift-list resource, including a null resource, straight to the
 * activity's applyResource.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.Resource

class GiftListObserver<T>(private val activity: GiftActivity) : Observer<Resource<List<Gift>>> {
    override fun onChanged(resource: Resource<List<Gift>>?) {
        activity.applyResource(resource)
    }
}
