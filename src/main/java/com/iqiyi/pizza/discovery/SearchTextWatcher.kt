/*
 * Watches the search box text and, on every change, shows the clear icon whenever any text is
 * present and tells the activity whether the trimmed keyword is non-empty.
 */
package com.iqiyi.pizza.discovery

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrInvisible

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The raw length is checked here, so a box holding only spaces shows the clear icon while
        // updateKeyword receives false.
        activity.findViewById<ImageView>(R.id.iv_search_clear).setVisibleOrInvisible(s.toString().length > 0)
        activity.updateKeyword(s.toString().trim().isNotEmpty())
    }
}
