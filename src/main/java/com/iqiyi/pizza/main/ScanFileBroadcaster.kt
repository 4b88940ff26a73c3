/*
 * A callback that broadcasts a media-scanner request for a file URI so the file gets indexed. A
 * null file is ignored.
 */
package com.iqiyi.pizza.main

import android.content.Intent
import android.net.Uri
import com.iqiyi.pizza.app.AppContext
import java.io.File

internal object ScanFileBroadcaster : (File?) -> Unit {
    override fun invoke(it: File?) {
        if (it == null) return

        it.absolutePath
        AppContext.sharedInstance.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it))
        )
    }
}
