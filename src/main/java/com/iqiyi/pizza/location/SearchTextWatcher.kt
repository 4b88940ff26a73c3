/*
 * Watches the search box text: clearing it resets the search, and the iv_delete icon is shown only
 * while there is text.
 */
package com.iqiyi.pizza.location

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrGone

class SearchTextWatcher(private val activity: LocationAddActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only onTextChanged reacts, and a reset fires on every change that leaves the box empty,
        // including clears made in code.
        if (s.isNullOrEmpty()) {
            activity.resetSearch()
        }
        (activity.findViewById<ImageView>(R.id.iv_delete)).setVisibleOrGone(!s.isNullOrEmpty())
    }

}
