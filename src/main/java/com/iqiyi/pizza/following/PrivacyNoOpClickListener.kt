/*
 * Click listener that does nothing, for privacy views that must stay inert.
 */
package com.iqiyi.pizza.following

import android.view.View

internal object PrivacyNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // no-op.
    }
}
