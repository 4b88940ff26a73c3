/*
 * Checks microphone access by recording 8 kHz mono 16-bit PCM into a temporary file and then
 * deleting it. startRecord prepares the file and launches a coroutine that copies recorder reads
 * into the stream while the volatile flag stays set. stopRecord clears the flag, stops the
 * recorder, awaits the loop, releases the recorder, closes the stream, takes the length and
 * deletes the file. Because stopRecord releases the recorder, an instance serves one start-stop
 * cycle.
 */
package com.iqiyi.pizza.app.manager

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.iqiyi.pizza.ext.deleteIfExist
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * @Description:用于Mic权限测试
 */

class AudioPermissionManager {

    /**
     * Minimum buffer for these settings; the recorder is given twice this and each read asks for
     * this much.
     */
    private val bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT)
    private val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC,
            8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2)
    private var outputStream: DataOutputStream? = null

    private var recordingJob: Deferred<*>? = null
    @Volatile
    private var recording = false
    private var recordedLength = 0L
    private var outputFile: File? = null

    fun startRecord(path: String) {
        try {
            prepareOutputFile(path)
        } catch (ex: Exception) {
            // Released here because the rethrown exception skips stopRecord, the only other place
            // that releases the recorder.
            audioRecord.release()
            throw ex
        }
        startRecordingLoop()
    }

    fun stopRecord() {
        // The pause lets the loop keep reading for about 250 ms before the flag is cleared.
        TimeUnit.MILLISECONDS.sleep(250L)
        recording = false

        if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop()
        }
        // A loop exception is held so that cleanup runs first, then rethrown on the last line.
        val loopError = runCatching { runBlocking { recordingJob?.await() } }.exceptionOrNull()
        cancelRecording()
        audioRecord.release()
        outputStream?.apply {
            flush()
            close()
        }
        recordedLength = outputFile?.length() ?: 0L
        outputFile?.deleteIfExist()
        loopError?.let { throw it }
    }

    private fun cancelRecording() {
        recording = false
        recordingJob?.cancel()
        recordingJob?.let { runBlocking { it.join() } }
    }

    private fun startRecordingLoop() {
        recording = true
        recordingJob = GlobalScope.async {
            // Raises the priority of whichever worker thread runs the loop.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO)
            val buffer = ByteArray(bufferSize)
            audioRecord.startRecording()
            // Invalid-operation and bad-value reads are retried. The loop ends when recording is
            // cleared or a read returns any other error.
            loop@ while (recording) {
                val len = audioRecord.read(buffer, 0, bufferSize)
                when (len) {
                    AudioRecord.ERROR_INVALID_OPERATION, AudioRecord.ERROR_BAD_VALUE -> {
                        continue@loop
                    }
                    AudioRecord.ERROR -> {
                        break@loop
                    }
                    else -> {
                        // Other negative codes end the loop too; non-negative counts are appended
                        // to the file.
                        if (len < 0) break@loop
                        outputStream?.write(buffer, 0, len)
                    }
                }
            }
            return@async
        }
    }

    private fun prepareOutputFile(path: String) {
        val file = File(path)
        file.deleteIfExist()
        file.createNewFile()
        outputFile = file
        outputStream = DataOutputStream(FileOutputStream(outputFile, true))
    }

    companion object {

        /**
         * Returns true if the recorder initialized and the whole record cycle throws nothing. The
         * recorded data itself is not checked.
         */
        fun checkHasPermission(context: Context): Boolean {
            // If initialization failed, startRecording throws inside the coroutine; await in
            // stopRecord rethrows it and the catch returns false.
            return try {
                AudioPermissionManager().run {
                    startRecord("${context.externalCacheDir}/permission-temp")
                    val initialized = audioRecord.state == AudioRecord.STATE_INITIALIZED
                    stopRecord()
                    initialized
                }
            } catch(exception: Exception) {
                false
            }
        }
    }
}
