/*
 * Handles the export switch. Checking it goes through invokeReadStoragePermission with
 * ExportCheckCallback and UncheckButtonCallback, while unchecking clears PUBLISH_CHECK_EXPORT
 * directly. Both paths report a save_local click.
 */
package com.iqiyi.pizza.publish

import android.widget.CompoundButton
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.StatisticsReporter

/**
 * 导出视频
 */
class ExportCheckListener(private val activity: FeedPublishActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        LogFacade.publishInfo("FeedPublishActivity", "export video onCheckedChanged, isChecked: $isChecked")
        if (isChecked) {
            // The preference is not set here; it is left to the two callbacks passed in.
            invokeReadStoragePermission(activity, ExportCheckCallback, UncheckButtonCallback(buttonView))
        } else {
            PrefSettings.PUBLISH_CHECK_EXPORT = false
        }
        StatisticsReporter.submitClickStatistic(getClickStatistic(activity, "publish_features", "save_local"))
    }
}
