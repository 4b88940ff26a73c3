/*
 * Handles the keyboard search action on et_search. Empty input resets the search; otherwise the
 * text becomes the view model's keyword and a search starts.
 */
package com.iqiyi.pizza.location

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.iqiyi.pizza.R

class SearchEditorActionListener(private val activity: LocationAddActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val et = activity.findViewById<EditText>(R.id.et_search)
            if (et.text.isNullOrEmpty()) {
                activity.resetSearch()
            } else {
                // The keyword is set before startSearch so that a request built afterwards sees
                // the new text, since SearchPoiMapper reads model.keyword on each call.
                activity.vm.keyword = activity.findViewById<EditText>(R.id.et_search).text.toString()
                activity.startSearch()
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false
    }

}
