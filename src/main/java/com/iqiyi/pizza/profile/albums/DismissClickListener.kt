/*
 * Button handler that only dismisses its dialog; one shared DISMISS instance can serve every
 * dialog.
 */
package com.iqiyi.pizza.profile.albums

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    companion object {
        @JvmField val DISMISS = DismissClickListener()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
