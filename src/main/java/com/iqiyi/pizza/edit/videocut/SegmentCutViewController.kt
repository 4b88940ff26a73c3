/*
 * Keeps an ordered list of recorded video segments in LiveData and gives each new segment a file
 * path inside a directory of its own under the app's movies directory. addSegment and
 * getFirstSegmentPath work on a copy taken from getSegments and publish the changed list with
 * setValue, so they must run on the main thread. Each segment also gets a reverse path built from
 * its own path.
 */
package com.iqiyi.pizza.edit.videocut

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.VideoSegment
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.newSingleThreadContext

class SegmentCutViewController : ViewController() {

    private val scope = newSingleThreadContext(SegmentCutViewController::class.java.name)

    private val segments: MutableLiveData<List<VideoSegment>>

    private val videoDir: String

    private val dateFormat: SimpleDateFormat

    var speed: Int = 0

    var stepIndex: Int = 11

    companion object

    /**
     * Example: "/m/a.mp4" becomes "/m/a.mp4-reverse.mp4".
     */
    private fun String.toReversePath(): String {
        return "$this-reverse.mp4"
    }

    init {
        segments = MutableLiveData()
        segments.value = ArrayList()

        // Each controller records into its own directory named after a random UUID.
        videoDir = UUID.randomUUID().toString().filterNot { it == '-' }.let {
            val videoDir = "${AppDirectories.getMoviesDir(PlayerRepo.application)}/$it"
            Logger2.debug(videoDir::class.java, "videoDir: $videoDir")
            MediaFileUtils.createDirectory(videoDir)
            File(videoDir).ensureDirectory()
            videoDir
        }

        // Timestamps reach millisecond precision.
        dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
    }

    fun addSegment(speedLevel: Int) {
        val oldSegments = this.getSegments()
        // The suffix is the segment count before adding, so the third segment ends in "-2.mp4".
        val fileName = "${dateFormat
                .format(Date())}-${oldSegments.size}.mp4"
        val file = File(videoDir, fileName)
        val absolutePath = file.absolutePath
        val videoSegment = VideoSegment(absolutePath,
                file.absolutePath.toReversePath(), speedLevel, isStartReverse = false, isReverseFinish = false)
        oldSegments.add(videoSegment)
        // setValue notifies observers at once and requires the main thread.
        segments.value = oldSegments
    }

    fun getFirstSegmentPath(): String? {
        // Creates a first segment at speed level 3 when the list is empty, so first() is never
        // called on an empty list.
        if (getSegments().isEmpty()) {
            addSegment(3)
        }
        return getSegments().first().path
    }

    /**
     * Returns a new ArrayList each call, so changes to it reach the LiveData only when written
     * back. A null value gives an empty list.
     */
    fun getSegments(): MutableList<VideoSegment> {
        val value = segments.value
        return if (value is MutableList) ArrayList(value) else ArrayList()
    }
}
