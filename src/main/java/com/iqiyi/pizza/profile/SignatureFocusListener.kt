/*
 * Recolors the signature length counter when the watched view's focus changes: the highlight color
 * while focused, the minor color otherwise. The color is read from resources again on each change.
 */
package com.iqiyi.pizza.profile

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class SignatureFocusListener(private val activity: ModifyProfileActivity)
    : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        activity.findViewById<TextView>(ViewIds.tv_signature_length).setTextColor(activity.resources.getColor(
                if (hasFocus) R.color.gingerbreadTextHighlight
                else R.color.gingerbreadTextMinor))
    }
}
