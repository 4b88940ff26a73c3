/*
 * Holds the current and target level as LiveData. The setters assign value directly, so they must
 * be called on the main thread.
 */
package com.iqiyi.pizza.scene

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

class ProtoPreviewViewModel(app: Application) : AndroidViewModel(app) {
    val currentLevelData = MutableLiveData<Int>()
    val targetLevelData = MutableLiveData<Int>()

    var value: Int = 0
    fun setTargetLevel(level:Int){
        targetLevelData.value = level

    }

    fun setCurrentLevel(level: Int){
        currentLevelData.value = level
    }
}
