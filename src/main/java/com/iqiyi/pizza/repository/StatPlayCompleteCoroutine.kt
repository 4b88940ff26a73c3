/*
 * Reports a completed play, but only for a logged-in user with a non-null play id.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.login.adapter.PassportDataHelper

/**
 * 统计播放完成
 */
internal suspend fun statPlayComplete(playId: Long?) {
    if (PassportDataHelper.isPassportLoggedIn().not()) {
        return
    }
    if (playId == null) {
        return
    }
    // If there is no requester, no request is sent.
    StatisticsRepo.getRequester()?.statPlayCompleteAsync(playId)?.awaitOrError()
}
