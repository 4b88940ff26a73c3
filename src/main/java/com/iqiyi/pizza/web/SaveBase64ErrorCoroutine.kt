/*
 * Coroutine block that posts an error Resource to the controller's loadState; because it sets
 * value directly, it must run on the main thread.
 */
package com.iqiyi.pizza.web

import com.iqiyi.pizza.data.model.Resource
import kotlinx.coroutines.CoroutineScope

internal class SaveBase64ErrorCoroutine(private val saveBase64Coroutine: SaveBase64ImgContinuation) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        saveBase64Coroutine.controller.loadState.value = Resource.error(null,"")
    }

}
