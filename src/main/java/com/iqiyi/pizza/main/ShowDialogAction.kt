/*
 * Runs PizzaRepo login-or-renew with a DismissAndReloadAction callback that dismisses the given
 * dialog and opens discovery.
 */
package com.iqiyi.pizza.main

import android.app.Dialog
import com.iqiyi.pizza.repository.PizzaRepo

internal class ShowDialogAction(
        internal val activity: MainActivity) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        PizzaRepo.loginOrRenew(activity,
                DismissAndReloadAction(this, dialog))
    }

}
