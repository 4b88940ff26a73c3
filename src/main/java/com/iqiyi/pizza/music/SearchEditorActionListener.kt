/*
 * Handles the keyboard search action: it hides the keyboard, then either starts a new search with
 * the trimmed keyword or shows a no-keyword toast.
 */
package com.iqiyi.pizza.music

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.ext.requireView

/**
 * Handle editor action events.
 */
internal class SearchEditorActionListener(private val owner: SearchMusicFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils2.hideSoftInput(owner.activity)
            // SearchTextWatcher sets searching to true only while the trimmed text is non-empty,
            // so input made only of spaces gets the toast.
            if (owner.searching) {
                // The offset is reset to 0 so a new keyword starts from the first results instead
                // of continuing the previous paging.
                owner.searchOffset = 0
                owner.keyword = owner.requireView().findViewById<EditText>(ViewIds.et_search).text.toString().trim()
                owner.toggleSearch()
            } else {
                AndroidUtils.showToast(AppContext.sharedInstance, owner.resources.getString(R.string.search_no_keyword))
            }
            // Returns true for the search action to mark it consumed; other actions return false
            // and get default handling.
            true
        } else {
            false
        }
    }
}
