/*
 * Handles the keyboard's search action. It hides the keyboard, then either commits the trimmed
 * field text and runs the search with the tab bar and results shown, or shows a no-keyword toast.
 */
package com.iqiyi.pizza.discovery

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.KeyboardUtils2
import kotlinx.android.synthetic.main.activity_search_user.*

//键盘搜索键的监听
internal class SearchEditorActionListener (private val activity: SearchActivity) : TextView.OnEditorActionListener{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils2.hideSoftInput(activity)
            // hasKeyword comes from the text watcher, so it is true only when the field is not
            // blank.
            if (activity.hasKeyword) {
                activity.selectedTab = 0
                activity.keyword = activity.et_search.text.toString().trim()
                activity.performSearch()
                activity.tab_bar_search_result.setVisibleOrInvisible(true)
                activity.vp_search_result.setVisibleOrInvisible(true)
            } else {
                val hint = activity.resources.getString(R.string.search_no_keyword)
                AndroidUtils.showToastWithGravity(activity, hint)
            }
            // Only the search action is consumed; other actions return false and get default
            // handling.
            return true
        }
        return false
    }
}
