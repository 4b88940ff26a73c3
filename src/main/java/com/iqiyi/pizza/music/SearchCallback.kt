/*
 * Callback for a search request that feeds the view controller: a result's audio list goes to
 * recommendLiveData, while an error code or a failure each posts its own toast.
 */
package com.iqiyi.pizza.music

import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.warn

class SearchCallback(private val controller: MusicViewController, context: Context?,
                     p: Context?) :
    PizzaBaseCallback<SearchResult>(p){

    override fun onSuccess(result: SearchResult?) {
        result?.let {
            // A null audioContent sets the list to null.
            controller.recommendLiveData.value = result.audioContent?.list
        }
    }

    override fun onError(code: String) {
        warn(SearchCallback::class.java, "search by key fail")
        controller.toastLiveData.value = R.string.music_search_fail
    }

    override fun onFailure(error: String?) {
        controller.toastLiveData.value = R.string.music_bad_network
    }
}
