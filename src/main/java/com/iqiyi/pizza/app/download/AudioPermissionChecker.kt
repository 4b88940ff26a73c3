/*
 * Tests microphone access by really recording. hasAudioPermission builds a recorder at 8000 Hz,
 * mono, 16-bit. start opens a scratch PCM file and launches a coroutine that reads audio into it.
 * stop waits 250 ms, ends the loop, releases the recorder and deletes the file. Each instance is
 * single-use, because stop releases the recorder.
 */
package com.iqiyi.pizza.app.download

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import com.iqiyi.pizza.util.deleteIfExists
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * 录音权限检测工具类。
 */
class AudioPermissionChecker {

    companion object {

        /**
         * Permission is inferred by really opening the mic and recording briefly. A recorder that
         * did not initialize, or any exception during start or stop, returns false.
         */
        fun hasAudioPermission(context: Context): Boolean {
            return try {
                val checker = AudioPermissionChecker()
                checker.start("${context.externalCacheDir}/permission-temp")
                // Read after start: a recorder that could not be set up is not in the initialized
                // state, and that is taken as no permission.
                val initialized = checker.recorder.state == AudioRecord.STATE_INITIALIZED
                checker.stop()
                initialized
            } catch (ex: Exception) {
                false
            }
        }
    }

    /**
     * Size of each read; the recorder's internal buffer is twice this.
     */
    private val bufferSize: Int = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT)

    private val recorder: AudioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2)

    private var outputFile: File? = null

    private var outputStream: DataOutputStream? = null

    private var recordedLength: Long = 0

    /**
     * Volatile because the caller's thread writes it and the coroutine's thread reads it.
     */
    @Volatile
    private var recording: Boolean = false

    private var recordingJob: Deferred<*>? = null

    private fun startLoop() {
        recording = true

        // The loop has no suspension points, so it ends only through the flag or a read result.
        recordingJob = GlobalScope.async {
            // Raises the priority of whichever worker thread runs this coroutine.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

            val readBuffer = ByteArray(bufferSize)

            recorder.startRecording()

            while (recording) {
                val readLength = recorder.read(readBuffer, 0, bufferSize)

                // ERROR or zero bytes ends the loop; the two codes below only skip that read and
                // retry.
                if (readLength in listOf(AudioRecord.ERROR, 0)) {
                    break
                }

                if (readLength in listOf(AudioRecord.ERROR_INVALID_OPERATION, AudioRecord.ERROR_BAD_VALUE)) {
                    continue
                }

                outputStream?.write(readBuffer, 0, readLength)
            }
        }
    }

    private fun stopLoop() {
        recording = false

        // Cancel alone does not stop a blocking read, so join makes the caller wait until the loop
        // sees the cleared flag and exits.
        recordingJob?.cancel()
        recordingJob?.let { runBlocking { it.join() } }
    }

    private fun openFile(path: String) {
        val pcmFile = File(path)
        pcmFile.deleteIfExists()
        pcmFile.createNewFile()
        outputFile = pcmFile
        // The stream opens in append mode, but the file was just recreated, so it starts empty.
        outputStream = DataOutputStream(FileOutputStream(pcmFile, true))
    }

    fun start(path: String) {
        try {
            openFile(path)
        } catch (ex: Exception) {
            // The recorder is released here because the exception skips stop().
            recorder.release()
            throw ex
        }
        startLoop()
    }

    fun stop() {
        // Gives the loop 250 ms to capture audio before it is stopped.
        TimeUnit.MILLISECONDS.sleep(250)
        stopLoop()
        // Calling stop on an uninitialized AudioRecord throws IllegalStateException.
        if (recorder.state == AudioRecord.STATE_INITIALIZED) {
            recorder.stop()
        }
        recorder.release()
        outputStream?.let {
            it.flush()
            it.close()
        }
        // The length is read before the scratch file is deleted.
        recordedLength = outputFile?.length() ?: 0
        outputFile?.deleteIfExists()
    }

}
