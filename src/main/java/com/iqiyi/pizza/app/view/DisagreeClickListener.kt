/*
 * Handles a press on the disagree button: it reports a pingback, then runs the disagree callback
 * and then the close callback.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class DisagreeClickListener(val title: String,
                                     val onDisagree: (() -> Unit)?,
                                     val onClose: (() -> Unit)?,
                                     val message: String,
                                     val onAgree: (() -> Any?)?,
                                     val onAgreeFallback: (() -> Unit)?,
                                     val onAgreeResult: ((Any?) -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportHomepageAlbum("disagree_btn")
        // Disagree runs before close, and a null callback is skipped without stopping the other
        // one.
        onDisagree?.invoke()
        onClose?.invoke()
    }
}
