/*
 * Routes each resource by a numeric code in its message: code 1 goes to handleFeedListRefresh, and
 * every other case, including a null resource, goes to handleAlbumResult.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util.tryOrNull

internal class ResultParseObserver(val fragment: PlayerListFragment) : Observer<Resource<Unit>> {

    override fun onChanged(resource: Resource<Unit>?) {
        // The message carries a numeric result code; an unparsable one counts as 0
        fragment.tryOrNull {
            resource?.message?.toInt()
        }.let { result ->
            if (1 == result ?: 0) {
                fragment.handleFeedListRefresh(resource)
            } else {
                fragment.handleAlbumResult(resource)
            }
        }
    }
}
