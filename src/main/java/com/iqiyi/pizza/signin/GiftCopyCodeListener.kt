/*
 * On a tap on the copy button, reports a "copy_code" pingback, puts the gift's description on the
 * system clipboard as plain text and shows a success toast. The activity comes from the binder
 * that created this listener.
 */
package com.iqiyi.pizza.signin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class GiftCopyCodeListener(
        private val binder: GiftBinder,
        private val gift: Gift) : View.OnClickListener {
    override fun onClick(v: View?) {
        PingbackReporter.reportMyBonus("copy_code")
        (binder.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
            // The first argument is only the clip's label. The copied content is gift.description.
            val clipData = ClipData.newPlainText("pizza gift code", gift.description)
            primaryClip = clipData
            AndroidUtils.showToast(binder.activity, binder.activity.getString(R.string.gift_copy_success))
        }
    }
}
