/*
 * Picker listener that stores the chosen category's id in the edit state, shows its name in the
 * category label and refreshes the save button.
 */
package com.iqiyi.pizza.profile.album

import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Category

internal class CategorySelector(
        private val owner: AlbumEditFragment,
        private val categories: List<Category>?
) : OptionPicker.OnOptionPickListener() {

    override fun onOptionPicked(idx: Int, value: String?) {
        // The picked index is looked up in the list given at construction.
        owner.viewController?.editInfo?.categoryId = categories!![idx].id
        (owner.view?.findViewById<android.view.View>(ViewIds.tv_content_category) as TextView).text = categories!![idx].name
        owner.callUpdateSaveButton()
    }
}
