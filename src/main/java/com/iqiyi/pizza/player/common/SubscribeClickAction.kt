/*
 * Runs for the subscribe button once PizzaRepo's login-or-renew step invokes it, and branches on
 * the fragment's subscribeState. If the privacy policy has not been agreed to or there is no
 * passport login, it opens the privacy dialog instead. State 0 checks album editing through
 * ControlRepo, state 1 subscribes the view model's album and reports a click, and state 2 asks for
 * confirmation before unsubscribing. Any other state does nothing.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.statistics.PingbackReporter

internal class SubscribeClickAction(val host: SubscribeClickListener) : () -> Unit {

    override fun invoke() {
        if (PrefSettings.PRIVACY_POLICY_AGREED && PassportDataHelper.isPassportLoggedIn()) {
            when (host.fragment.subscribeState) {
                0 -> {
                    ControlRepo.checkAlbumEdit(AlbumCreateLauncher(this))
                }
                1 -> {
                    val album = host.fragment.viewModel?.album
                    album?.let {
                        host.fragment.viewModel?.subscribeAlbum(it)
                    }
                    // The pingback uses the listener's album rather than the view model's, and it
                    // is sent even when the view model's album is null.
                    PingbackReporter.reportClick("subs_btn", host.album?.id.toString())
                }
                2 -> {
                    // context!! requires the fragment to be attached when the click is handled.
                    val context = host.fragment.context!!
                    DialogFactory(context).showTitleDialog(
                        "",
                        host.fragment.getString(R.string.album_unsubscribe_confirm_hint),
                        host.fragment.getString(R.string.edit_exit_ok),
                        host.fragment.getString(R.string.edit_exit_cancel),
                        {
                            val album = host.fragment.viewModel?.album
                            // Unsubscribing happens only after the user confirms, and only if the
                            // view model still holds an album at that moment.
                            album?.let {
                                host.fragment.viewModel?.unsubscribeAlbum(it)
                            }
                        }
                    ).show()
                }
            }
        } else {
            PrivacyDialogActivity.launch(host.fragment.context!!)
        }
    }
}
