package com.iqiyi.pizza.profile.ui

import android.text.InputFilter
import android.widget.EditText
import com.iqiyi.pizza.publish.EnterFilter
import com.iqiyi.pizza.publish.SingleLineInputFilter

/**
 * The ProfileInputFilters is a collection of utility method.
 *
 */
object ProfileInputFilters {

    /**
     * Apply the profile name filters and a limit of 14 characters to the parameter [text].
     *
     * @param text the EditText which will be applied
     */
    fun applyFilters(text: EditText?) {
        // A null EditText is ignored.
        text ?: return

        // This array replaces any filters already on the view. The 14-character cap applies to
        // whatever the two name filters let through.
        val filters = arrayOf<InputFilter>(
                SingleLineInputFilter(),
                EnterFilter(),
                InputFilter.LengthFilter(14))
        text.filters = filters
    }

}
