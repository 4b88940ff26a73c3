/*
 * A dialog button listener that passes the check box's checked state to the callback.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

internal class CheckBoxClickListener(private val dialog: AlertDialog.Builder,
                                     private val callback: ((Boolean?) -> Unit)?,
                                     private val checkBox: Ref.ObjectRef<CheckBox?>) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // The ref is read at click time, so a box set after construction is seen; an empty ref
        // passes null.
        callback?.invoke(checkBox.element?.isChecked)
    }
}
