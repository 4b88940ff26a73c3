/*
 * Holds the selected sticker id as LiveData, set to 0L on creation.
 */
package com.iqiyi.pizza.camera.sticker

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController

class StickerViewController : ViewController() {

    val selectedStickerId = MutableLiveData<Long>()

    init {
        selectedStickerId.value = 0L
    }

}
