/*
 * Handles a press on the agree button: it reports a pingback, runs either the agree callback or
 * its fallback, and then the close callback.
 */
package com.iqiyi.pizza.app.view

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

internal class AgreeClickListener(val title: String,
                                  val onDisagree: (() -> Unit)?,
                                  val onClose: (() -> Unit)?,
                                  val message: String,
                                  val onAgree: (() -> Any?)?,
                                  val onAgreeFallback: (() -> Unit)?,
                                  private val onAgreeResult: ((Any?) -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportHomepageAlbum("agree_btn")

        if (onAgree == null) {
            onAgreeFallback?.invoke()
        } else {
            // A safe call skips its argument when the receiver is null, so onAgree runs only when
            // onAgreeResult is non-null.
            onAgreeResult?.invoke(onAgree?.invoke())
        }
        // onClose runs after either branch.
        onClose?.invoke()
    }
}
