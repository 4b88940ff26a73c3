/*
 * Callback that sets PUBLISH_CHECK_EXPORT to true and ignores the path it is given.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.data.local.PrefSettings

object ExportCheckCallback : (String) -> Unit {
    override fun invoke(path: String) = run { PrefSettings.PUBLISH_CHECK_EXPORT = true }
}
