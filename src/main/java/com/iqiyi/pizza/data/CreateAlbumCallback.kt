package com.iqiyi.pizza.data

import android.content.Context
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

/**
 * The callback gets null on both error and failure, so callers cannot tell them apart.
 */
internal class CreateAlbumCallback constructor(private val callback: (Album?) -> Unit, context: Context?, context1: Context?) : PizzaBaseCallback<Album>(context1) {
    override fun onError(code: String) {
                callback(null)
    }

    override fun onFailure(errorMsg: String?) {
        callback(null)
    }

    override fun onSuccess(response: Album?) {
        callback(response)
    }
}
