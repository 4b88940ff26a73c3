/*
 * Callback that unchecks the given button and ignores the path it receives.
 */
package com.iqiyi.pizza.publish

import android.widget.CompoundButton

class UncheckButtonCallback(private val button: CompoundButton) : (String) -> Unit {
    override fun invoke(path: String) = run { button.isChecked = false }
}
