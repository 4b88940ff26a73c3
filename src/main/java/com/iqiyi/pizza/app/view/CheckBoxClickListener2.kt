/*
 * Dialog button listener that passes the referenced check box's checked state to the callback. The
 * callback gets null when the Ref holds no check box, and nothing runs without a callback.
 */
package com.iqiyi.pizza.app.view

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.CheckBox
import kotlin.jvm.internal.Ref

class CheckBoxClickListener2(private val dialogBuilder: AlertDialog.Builder,
                             private val callback: ((Boolean?) -> Unit)?,
                             private val checkBoxRef: Ref.ObjectRef<CheckBox>)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback?.invoke(checkBoxRef.element?.isChecked)
    }
}
