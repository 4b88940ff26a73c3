package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.NetworkUtils2

/**
 * handleProfileEdit - warns when the network is unavailable, waits for the privacy consent step
 * and then applies the relation of the shown profile.
 */
internal suspend fun handleProfileEdit(viewModel: ProfileViewController) {
    // This only warns; the steps below still run without a network.
    if (!NetworkUtils2.isNetworkAvailable(AppContext)) viewModel.toastMessage.value =
            AppContext.resources.getString(R.string.bad_network_need_retry)

    // This is read before suspending, so the check below uses the login state at the time of the
    // call.
    val loginOrRenewInvoked = PizzaManager.hasValidLogin()

    // Suspends until the privacy consent step has finished
    viewModel.awaitPrivacyConsent()

    // The dialog is shown only if there was no valid login at the start and the policy has not
    // been agreed to.
    if (!loginOrRenewInvoked && !PrefSettings.PRIVACY_POLICY_AGREED) viewModel.privacyDialogEvent.trigger()

    viewModel.userProfile?.relation?.also { viewModel.focusOrUnblockUser(it) }
}
