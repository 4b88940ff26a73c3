/*
 * Dismisses the sheet on each click, whatever view is passed, null included.
 */
package com.iqiyi.pizza.comment

import android.view.View

internal class SheetCloseClickListener(
        private val sheet: CommentBottomSheetDialog,
        private val callback: ((Long?) -> Unit)?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        sheet.dismiss()
    }

}
