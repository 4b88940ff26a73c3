/*
 * Loads emoticons from app directories once and keeps them cached; each call posts a success
 * resource with the cached list.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util.AppDirectories

class EmoticonViewModel : ViewController() {

    private val emoticons: MutableList<Emoticon> = mutableListOf()
    
    val emoticonsLiveData = MutableLiveData<Resource<List<Emoticon>>>()

    fun loadEmoticons(context: Context) {
        // If the first load returns nothing, the next call loads again.
        if (emoticons.isEmpty()) {
            emoticons.addAll(AppDirectories.loadEmoticons(context))
        }
        // postValue lets this run off the main thread.
        emoticonsLiveData.postValue(Resource.success(this.emoticons))
    }
}
