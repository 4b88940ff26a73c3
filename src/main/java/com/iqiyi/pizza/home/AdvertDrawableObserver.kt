/*
 * Turns a loaded advert image into a dialog action for the home controller's first advert and
 * stores it in the fragment's pendingAction. The action runs and is cleared at once when the
 * fragment is visible to the user; otherwise it stays stored on the fragment. Running it goes
 * through StartupDialogManager.setPrivacyPending, whose callback checks visibility again before
 * showing the dialog.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.Observer
import android.graphics.drawable.Drawable
import com.iqiyi.pizza.app.AdvertDialogFragment
import com.iqiyi.pizza.app.download.StartupDialogManager
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util2.Logger2

internal class AdvertDrawableObserver(private val fragment: HomeFragment) : Observer<Drawable> {
    override fun onChanged(drawable: Drawable?) {
        Logger2.debug(HomeFragment::class.java, "pop drawable loaded ${fragment.isVisible} " +
                fragment.userVisibleHint)
        drawable?.let {
            // The !! and index 0 need a non-null, non-empty advert list by the time a drawable
            // arrives, or this throws.
            val advert  = fragment.homeViewController.adverts!![0]
            fragment.pendingAction = {
                val dialogFragment = AdvertDialogFragment().apply {
                    backgroundImage = drawable
                    this.advert = advert
                }
                StartupDialogManager.setPrivacyPending(true) {
                    if (fragment.isVisible && fragment.userVisibleHint)
                        dialogFragment.show(fragment.childFragmentManager, "activity_dialog")
                    // The report is sent even when the visibility check above skips the dialog.
                    DisplayBlockReporter.instance.reportBonusNew(fragment.getPageName())
                }
            }
            if (fragment.isVisible && fragment.userVisibleHint) {
                fragment.pendingAction?.invoke()
                fragment.pendingAction = null

            }
        }
    }
}
