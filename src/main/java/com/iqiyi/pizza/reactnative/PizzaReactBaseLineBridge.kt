package com.iqiyi.pizza.reactnative

import android.content.Context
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
}
