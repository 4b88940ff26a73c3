/*
 * Keeps the signature length counter in step with the text as the user types.
 */
package com.iqiyi.pizza.profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.iqiyi.pizza.ViewIds

internal class SignatureLengthWatcher(private val activity: ModifyProfileActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // length counts UTF-16 units, so a character outside the basic plane counts as 2.
        activity.findViewById<TextView>(ViewIds.tv_signature_length).text = s.length.toString()
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
}
