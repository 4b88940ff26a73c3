/*
 * Forwards a compound button's new checked state to an optional callback. Only isChecked reaches
 * the callback, and a null callback makes the change a no-op.
 */
package com.iqiyi.pizza.app.view

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class CheckedChangeListener(private val tagRef: Ref.ObjectRef<*>,
                            private val tag: String,
                            private val index: Int,
                            private val callback: ((Boolean) -> Unit)?)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        callback?.invoke(isChecked)
    }
}
