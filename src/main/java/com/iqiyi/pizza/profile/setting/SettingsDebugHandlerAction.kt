/*
 * An action that starts the debug handler's download when invoked.
 */
package com.iqiyi.pizza.profile.setting

internal class SettingsDebugHandlerAction(private val handler: SettingsDebugHandler) : () -> Unit {

    override fun invoke() {
        handler.startDownload()
    }

}
