/*
 * Takes the loaded sticker types and rebuilds the host dialog's tabs. Each type, in list order,
 * gets a title and a StickerCategoryFragment whose arguments hold that title and the type's index.
 * The host then sets up its views.
 */
package com.iqiyi.pizza.camera.sticker

import android.os.Bundle

import com.iqiyi.pizza.data.constants.EditConstants
import com.iqiyi.pizza.data.local.db.entities.StickerType

internal class StickerTypesHandler(private val host: StickerDialogFragment) :
    (List<StickerType>) -> Unit {

    override fun invoke(types: List<StickerType>) {
        val tabIndexes = arrayListOf<String>()
        host.fragmentNames.clear()
        types.forEach {
            host.fragmentNames.add(it.chineseName)
            tabIndexes.add(it.typeIndex)
        }
        host.tabCount = host.fragmentNames.size

        host.tabFragments.clear()
        // Titles and indexes were added in the same loop, so index i pairs each title with its
        // category.
        for (i in 0 until host.fragmentNames.size) {
            val fragment = StickerCategoryFragment()
            val data = Bundle()
            data.putString(EditConstants.stickerTabTitleKey, host.fragmentNames[i])
            data.putString(EditConstants.STICKER_TAB_CATEGORY, tabIndexes[i])
            fragment.arguments = data
            host.tabFragments.add(fragment)
        }

        host.setupViews(host.rootView!!)
    }

}
