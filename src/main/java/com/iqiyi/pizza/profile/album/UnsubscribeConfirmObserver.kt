/*
 * On each event shows a confirmation dialog with the unsubscribe hint and ok and cancel labels.
 * Confirming runs UnsubscribeAction, which asks the view controller to unsubscribe.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.model.Resource

/**
 * activity is not private, because UnsubscribeAction reads it through this observer.
 */
internal class UnsubscribeConfirmObserver(val activity: AlbumDetailActivity) : Observer<Resource<Unit>> {
    /**
     * The resource is never inspected, so any value, even null, opens the dialog.
     */
    override fun onChanged(t: Resource<Unit>?) {
                        DialogFactory(activity)
                                .showTitleDialog("", activity.getString(R.string.album_unsubscribe_confirm_hint),
                                        activity.getString(R.string.edit_exit_ok), activity.getString(R.string.edit_exit_cancel),
                                        UnsubscribeAction(this@UnsubscribeConfirmObserver))
                                .show()
                    }
}
