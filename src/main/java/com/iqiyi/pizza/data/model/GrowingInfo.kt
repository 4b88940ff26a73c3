/*
 * Holds Gson-mapped check-in progress: a continuity score, check-in entries and lottery chances,
 * with a helper that looks up a chance by index.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GrowingInfo(
    @SerializedName("continuous_value")
    var score: Int = 0,
    @SerializedName("check_in_list")
    var statusList: List<CheckInData>? = null,
    @SerializedName("lottery_chance_list")
    var lotteryList: List<LotteryChance>? = null,
    @Expose(serialize = false, deserialize = false)
    var needToast: Boolean = false
)

fun GrowingInfo.signLotteryChance(index: Int): LotteryChance? {
    lotteryList?.let {
        // Scans in list order and returns the first chance whose index matches; yields null when
        // the list is null, empty or has no match.
        for (i in it) {
            if (i.index == index) {
                return i
            }
        }
    }

    return null
}
