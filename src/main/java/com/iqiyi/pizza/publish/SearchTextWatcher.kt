/*
 * Watches the following-search input and starts searches as the text changes. Cleared text posts
 * FollowingSearchRunnable after a short delay. Other text shows the delete button and hands a
 * keyword to the activity's search debouncer, which runs FollowingSearchQueryAction.
 */
package com.iqiyi.pizza.publish

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import kotlin.jvm.internal.Ref

class SearchTextWatcher(val activity: FollowingSearchActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s ?: return
        // Empty text schedules FollowingSearchRunnable 200 ms later on a new Handler, and no
        // keyword is passed to the debouncer.
        if (s.isEmpty()) {
            Handler().postDelayed(FollowingSearchRunnable(this), 200L)
        } else {
            val ivDelete = activity.findViewById<ImageView>(ViewIds.iv_delete)
            ivDelete.setVisibleOrInvisible(true)
            // A Ref holds the keyword, and the query action is given that same Ref.
            val keyword = Ref.ObjectRef<String>()
            keyword.element = s.toString()
            // Only the underlined part of the text is searched, if there is one
            val underlineSpan: Array<out UnderlineSpan> = s.getSpans(0, s.length, UnderlineSpan::class.java)
            if (underlineSpan.isNotEmpty()) {
                // Only the first underline span is used. For "hello world" with an underline over
                // 6..11, the keyword becomes "world".
                val start = s.getSpanStart(underlineSpan[0])
                val end = s.getSpanEnd(underlineSpan[0])
                keyword.element = keyword.element.subSequence(start, end).toString()
            }
            // The debouncer receives the plain keyword and also the action that carries it.
            activity.searchDebouncer.search(keyword.element, FollowingSearchQueryAction(keyword, this))

        }
    }

}
