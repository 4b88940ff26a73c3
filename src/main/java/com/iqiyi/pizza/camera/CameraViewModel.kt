package com.iqiyi.pizza.camera

import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

/**
 * The camera screen's state. recordState is what CameraStateObserver follows: 0 ready, 1 a panel
 * (filter, music cut, sticker) open, 2 recording, 3 counting down, 4 clearing the segments.
 * dialogTypeLiveData is the open dialog (0 none). The controllers come from ViewControllerOwner.
 */
class CameraViewModel(application: Application) : ViewControllerOwner(application) {

    val recordState: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }

    val dialogTypeLiveData: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }

    val countdownMode: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    val torchState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    private val beautyLevel: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 0 }

    /** Recorded length in ms, as the progress bar last reported it. */
    private var duration: Int = 0

    var hasSticker: Boolean = false
        private set

    var stickerPath: String = ""
        private set

    fun getBeautyLevel(): MutableLiveData<Int> = beautyLevel

    fun getDuration(): Int = duration

    fun updateRecordDuration(duration: Int) {
        this.duration = duration
    }

    fun updateTorchState(available: Boolean) {
        torchState.value = available
    }

    fun updateCurrentStick(hasSticker: Boolean, path: String) {
        this.hasSticker = hasSticker
        stickerPath = path
    }
}
