package com.iqiyi.pizza.arsdk.camera

interface ARRecorder {

    /**
     * Defaults let callers pass only path and fps.
     */
    fun startRecord(path: String, fps: Boolean, autoStop: Boolean = false, profileLevel: String = "")
}
