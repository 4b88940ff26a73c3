/*
 * A single shared observer; on each event it opens PrivacyDialogActivity from the application
 * context, so it keeps no activity reference.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.permission.PrivacyDialogActivity

internal object PrivacyDialogObserver : Observer<Void?> {
    override fun onChanged(v: Void?) {
        PrivacyDialogActivity.launch(AppContext.sharedInstance)
    }
}
