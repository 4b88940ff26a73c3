/*
 * Handles a description edit by storing the text in the edit state, showing the count in the
 * counter label and refreshing the save button.
 */
package com.iqiyi.pizza.profile.album

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setRatioText

internal class DescriptionWatcherAction(private val owner: AlbumEditFragment) : (CharSequence, Int) -> Unit {

    override fun invoke(s: CharSequence, count: Int) {
        owner.viewController?.editInfo?.description = s.toString()
        (owner.view?.findViewById<android.view.View>(ViewIds.tv_description_count) as TextView)
                .setRatioText(count)
        owner.callUpdateSaveButton()
    }
}
