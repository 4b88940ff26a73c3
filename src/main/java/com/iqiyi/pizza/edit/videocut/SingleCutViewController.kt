/*
 * Holds playingState, a LiveData flag that starts false and that SingleCutActionHandler posts to.
 */
package com.iqiyi.pizza.edit.videocut

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController

class SingleCutViewController : ViewController() {

    val playingState: MutableLiveData<Boolean> = MutableLiveData()

    init {
        playingState.value = false
    }
}
