/*
 * Callback that dismisses the given dialog and then switches the owner's activity to the discovery
 * tab.
 */
package com.iqiyi.pizza.main

import android.app.Dialog

internal class DismissAndReloadAction(
        private val owner: ShowDialogAction,
        private val dialog: Dialog) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
        owner.activity.switchTab(MainActivity.TAB_DISCOVERY)
    }
}
