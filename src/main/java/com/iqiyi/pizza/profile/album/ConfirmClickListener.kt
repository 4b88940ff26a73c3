/*
 * Confirm handler that closes the option picker and then submits its selection.
 */
package com.iqiyi.pizza.profile.album

import android.view.View
import cn.qqtheme.framework.picker.OptionPicker

internal class ConfirmClickListener(private val target: OptionPicker) : View.OnClickListener {

    override fun onClick(view: View?) {
        target.dismiss()
        target.onSubmit()
    }
}
