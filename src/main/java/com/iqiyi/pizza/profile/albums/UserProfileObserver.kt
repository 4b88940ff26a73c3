/*
 * Calls updateUiWithData only for a SUCCESS resource that carries data. Any other status, a null
 * resource or missing data leaves the UI untouched.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile

class UserProfileObserver(private val owner: ProfileFragment) : Observer<Resource<UserProfile>> {
    override fun onChanged(resource: Resource<UserProfile>?) {
        if (resource?.status == Status.SUCCESS && resource.data != null) {
            owner.updateUiWithData(resource.data!!)
        }
    }

}
