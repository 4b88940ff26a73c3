/*
 * A no-argument action that hands its file to the owner's launchInstaller.
 */
package com.iqiyi.pizza.main

import java.io.File

internal class ExportFileAction(private val owner: AppUpdateController, private val file: File) : () -> Unit {
    override fun invoke() {
        owner.launchInstaller(file)
    }
}
