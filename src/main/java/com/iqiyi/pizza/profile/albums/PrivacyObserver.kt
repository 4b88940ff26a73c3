/*
 * On each signal, logs and launches the privacy dialog activity with AppContext.sharedInstance
 * rather than the fragment's activity, so the launch does not depend on the fragment.
 */
package com.iqiyi.pizza.profile.albums

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.util2.Logger2

class PrivacyObserver(private val owner: ProfileFragment) : Observer<Void> {
    override fun onChanged(it: Void?) {
        Logger2.debug(owner.javaClass, "profile checkPrivacy")
        PrivacyDialogActivity.launch(AppContext.sharedInstance)
    }

}
