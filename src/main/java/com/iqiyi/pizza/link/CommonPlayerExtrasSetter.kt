package com.iqiyi.pizza.link

import android.content.Intent
import com.iqiyi.pizza.log.LogFacade

/**
 * Puts the link's id and inner flag into the intent for the common player.
 */
internal class CommonPlayerExtrasSetter(private val params: LinkParams): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        LogFacade.pumaVerbose("player", "goto commonPlayer id: ${params.id}")
        intent.putExtra("com.iqiyi.pizza.extra.LINK_ID", params.id?.toLongOrNull() ?: -1)
        intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", params.inner ?: false)
    }
}
