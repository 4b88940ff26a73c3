/*
 * Passed to the storage permission request in PizzaChromeClient; when invoked, it ignores its
 * string argument and opens the file chooser with the page's captured callback and params.
 */
package com.iqiyi.pizza.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

internal class FileChooserPermissionAction(private val chromeClient: PizzaChromeClient,
                                          private val filePathCallback: ValueCallback<Array<Uri>>?,
                                          private val fileChooserParams: WebChromeClient.FileChooserParams?)
    : (String) -> Unit {

    override fun invoke(action: String) {
        chromeClient.openFileChooser(filePathCallback, fileChooserParams)
    }

}
