/*
 * Updates the search bar on every text change. The clear icon shows for any non-empty text, while
 * the action label and owner.searching depend on whether the trimmed text is non-empty.
 */
package com.iqiyi.pizza.music

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.ext.requireView

/**
 * Watches search text for changes on the clear, search and cancel buttons.
 */
class SearchTextWatcher(private val owner: SearchMusicFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The text is not trimmed here, so a single space shows the clear icon while the label
        // stays on cancel.
        owner.requireView().findViewById<ImageView>(ViewIds.iv_search_clear).setVisibleOrInvisible(s.toString().isNotEmpty())
        owner.requireView().findViewById<TextView>(ViewIds.tv_search_or_cancel).text = owner.resources.getString(
                if (s.toString().trim().isNotEmpty()) {
                    R.string.music_search
                } else {
                    R.string.music_search_cancel
                }
        )
        // SearchEditorActionListener reads this flag to choose between starting a search and
        // showing the no-keyword toast.
        owner.searching = s.toString().trim().isNotEmpty()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
