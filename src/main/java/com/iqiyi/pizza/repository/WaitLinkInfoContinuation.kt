/*
 * Private suspend wrapper that waits in waitLinkInfo for tvId and drops its Boolean.
 */
package com.iqiyi.pizza.repository

private suspend fun PizzaRepo.waitLinkInfoReturn(tvId: String) {
    waitLinkInfo(tvId)
}
