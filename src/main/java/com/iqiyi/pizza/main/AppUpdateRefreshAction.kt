/*
 * Zero-argument callback that starts the controller's update download when invoked.
 */
package com.iqiyi.pizza.main

internal class AppUpdateRefreshAction(
        private val controller: AppUpdateController) : Function0<Unit> {

    override fun invoke() {
        controller.startDownload()
    }
}
