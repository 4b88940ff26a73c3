package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.repository.PizzaManager

/**
 * handleReport - runs the login or renewal and then shows the privacy dialog if needed
 * and fires the event of the shown profile.
 */
internal fun handleReport(viewModel: ProfileViewController) {
    // This is read before loginOrRenew, so the check inside the callback sees the state from
    // before the renewal.
    val loginOrRenewInvoked = PizzaManager.hasValidLogin()

    // Runs once the login or renewal has finished
    PizzaManager.loginOrRenew(AppContext) {

        if (!loginOrRenewInvoked && !PrefSettings.PRIVACY_POLICY_AGREED) {
            viewModel.privacyDialogEvent.trigger()
        }

        // The event fires only when a profile is loaded.
        viewModel.userProfile?.also { viewModel.unblockEvent.trigger() }
    }
}
