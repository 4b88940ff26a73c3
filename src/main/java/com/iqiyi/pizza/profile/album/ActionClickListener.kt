/*
 * Click handler that closes the given option picker without submitting its selection.
 */
package com.iqiyi.pizza.profile.album

import android.view.View
import cn.qqtheme.framework.picker.OptionPicker

internal class ActionClickListener(private val target: OptionPicker) : View.OnClickListener {

    override fun onClick(view: View?) {
        target.dismiss()
    }
}
