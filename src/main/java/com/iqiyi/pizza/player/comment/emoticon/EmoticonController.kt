package com.iqiyi.pizza.player.comment.emoticon

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.ext.getEmoticonList

/**
 * Controller of emoticon list.
 */
class EmoticonController : ViewController() {

    private val emoticons = mutableListOf<Emoticon>()

    /**
     * Emoticon list data for Livedata, success, error, loading
     */
    val emoticonLiveData = MutableLiveData<Resource<List<Emoticon>>>()

    /**
     * Init emoticon file list if empty by default emoticons
     */
    fun getEmoticons(context: Context) {
        // The list is loaded only once; later calls repost the cached list without rereading it.
        if (emoticons.isEmpty()) {
            emoticons.addAll(context.getEmoticonList())
        }
        // postValue allows calling from any thread, and it posts this mutable list itself.
        emoticonLiveData.postValue(Resource.success(emoticons))
    }
}
