/*
 * Holds editor state: a private output directory, the current output path and a loading-state
 * LiveData. Each view model creates a directory named by a random UUID with its dashes removed,
 * under the app's movies directory, so each instance writes to a directory of its own.
 */
package com.iqiyi.pizza.edit.imagemovie

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class ImageVideoEditViewModel(application: Application) : AndroidViewModel(application) {

    companion object

    private val videoDir: String
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
    internal var outputPath: String = ""
    /**
     * Measured in bytes: 1024 * 1024 * 2 = 2,097,152, which is 2 MiB.
     */
    var maxFileSize: Int = 1024 * 1024 * 2 // 视频最大大小

    init {
        videoDir = UUID.randomUUID().toString().filterNot { it == '-' }.let {
            "${AppDirectories.getMoviesDir(application)}/$it"
        }
        Logger2.info(videoDir.javaClass, "videoDir: $videoDir")
        MediaFileUtils.createDirectory(videoDir)
        File(videoDir).ensureDirectory()
    }

    val stateLiveData = MutableLiveData<Int>()

    /**
     * Starting at 0 means LoadingStateObserver shows the controls when it first receives a value.
     */
    init {
        stateLiveData.value = 0
    }

    /**
     * The path is built on first read and reused until generateOutputPath runs again.
     */
    val outputPathxxx: String
        get() {
            if (outputPath.isEmpty()) generateOutputPath()
            return outputPath
        }

    fun generateOutputPath() {
        outputPath = File(videoDir, "${dateFormat.format(Date())}-$0.mp4").absolutePath
    }

}
