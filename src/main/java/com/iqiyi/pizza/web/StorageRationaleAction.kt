/*
 * Callback that ignores its string and shows the storage permission rationale dialog on the
 * activity.
 */
package com.iqiyi.pizza.web


internal class StorageRationaleAction(private val chromeClient: PizzaChromeClient,
                                     private val rationale: String)
    : (String) -> Unit {

    override fun invoke(action: String) {
        chromeClient.activity.showRationaleDialog(rationale)
    }
}
