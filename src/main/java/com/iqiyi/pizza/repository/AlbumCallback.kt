/*
 * Adapts the PizzaBaseCallback protocol for an Album request to one lambda: success passes the
 * album through, and any error or failure reports null.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class AlbumCallback(val callback: (Album?) -> Unit, context: Context, baseContext: Context) : PizzaBaseCallback<Album>(baseContext) {

    override fun onSuccess(bean: Album?) {
        callback.invoke(bean)
    }

    /**
     * The error code is dropped, so callers cannot tell an error from a null album.
     */
    override fun onError(code: String) {
        callback.invoke(null)
    }

    override fun onFailure(message: String?) {
        callback.invoke(null)
    }
}
