package com.iqiyi.pizza.repository

import kotlinx.coroutines.delay

internal suspend fun PizzaRepo.waitLinkInfo(tvId: String): Boolean {
    var waited = false

    // poll until the pending link request for this video has returned
    while (getLinkRequest().first == tvId && getLinkRequest().second == 0) {
        waited = true;
        delay(50)
    }

    return waited
}
