package com.iqiyi.pizza.reactnative

import android.content.Context
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.repository.StatisticsRepo
import com.velreren.qyreact.baseline.ReactBaseLineBridge
import com.velreren.qyreact.utils.PatchDownloadParam
import com.velreren.qyreact.utils.QYReactPatchManager

class PizzaReactBaseLineBridge: ReactBaseLineBridge() {
    /**
     * Patch downloads are keyed by the patch manager's platform id plus a fixed second value.
     */
    override fun getPatchDownloadParam(context: Context): PatchDownloadParam {
        val platform = QYReactPatchManager.getInstance(context).getPlatformId(context)
        return PatchDownloadParam(platform, "YOUR_PTID")
    }

    /**
     * An RN page's action goes out as a click statistic: the category its page, the action its
     * block, the label its seat and the first value its content (a click statistic has no field
     * for the second).
     */
    override fun track(category: String?, action: String?, label: String?, paramValue1: String?, paramValue2: String?) {
        StatisticsRepo.submitClickStatistic(ClickStatistic(category ?: "", action ?: "", label ?: "", null, paramValue1, "", null))
    }
}
