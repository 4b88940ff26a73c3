/*
 * Shows the mic rationale dialog with the parent's lazy text, ignoring its argument.
 */
package com.iqiyi.pizza.profile


internal class ShowMicRationale(private val parent: RequestMicPermission) : (String) -> Unit {
    override fun invoke(it: String) {
        parent.activity.showRationaleDialog(parent.rationaleHolder.value)
    }
}
