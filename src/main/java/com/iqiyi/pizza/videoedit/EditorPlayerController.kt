/*
 * Wraps the native edit engine behind the VideoEditor interface, with one engine per controller
 * and shared process-wide setup in the companion object. The companion copies the native libraries
 * out of the app's assets, registers their paths with NLEGlobal and runs the one-time global
 * initialization that sets up logging and resource folders. Each instance's initialize builds the
 * listeners and media settings, creates an engine and then forwards preview, editing, effect,
 * encoding, draft and merge calls to the engine's previewer, editor, encoder, projector and
 * preprocessor. Most calls do nothing unless initialized is set, which initialize turns on and
 * uninitialize turns off. Progress, preview state and errors come back through listener objects
 * that hold this controller and reach the EditorCallback set by setListener.
 */
package com.iqiyi.pizza.videoedit

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct
import com.iqiyi.nle_editengine.editengine.INLEErrorHandler
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener
import com.iqiyi.nle_editengine.editengine.INLEPreviewerListener
import com.iqiyi.nle_editengine.editengine.INLEProgressListener
import com.iqiyi.nle_editengine.editengine.NLEEditEngine
import com.iqiyi.nle_editengine.editengine.NLEGlobal
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.computeMd5
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.videoedit.digest.StreamDigest
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class EditorPlayerController : VideoEditor {

    /**
     * Holds process-wide state shared by every controller: whether global engine setup has run,
     * and how many controllers are currently initialized.
     */
    companion object {
        /**
         * Set only after NLEGlobal.Initialize returns, so globalInitialize runs its setup once per
         * process and uploadLog does nothing before then.
         */
        private var globalInitialized: Boolean = false

        /**
         * Incremented by initialize and decremented by uninitialize, both behind the instance's
         * initialized flag, so each controller counts at most once.
         */
        private var activeCount = 0

        fun getMemoryLog(): String {
            // runSafe's nullable result falls back to an empty string; the leading empty string
            // turns the engine's return value into a String.
            return Logger2.runSafe {
                "" + NLEGlobal.GetMemoryLog()
            } ?: ""
        }

        /**
         * Each of the three libraries is stored in assets under a "-rename" name, copied to a
         * temporary file of that same name in filesDir, renamed to its target name, and all three
         * targets are then passed to initSo together.
         */
        fun initNativeLibs(context: Context) {
            Logger2.runSafe {
                val ffmpegSoFile = "libffmpeg-armv7-neon-nle-rename.so"
                val ffmpegTempSoFile = context.filesDir.absolutePath + File.separator + ffmpegSoFile
                val ffmpegesSoTargetPath = context.filesDir.absolutePath + File.separator + "libffmpeg-armv7-neon-nle.so"
                // The three copies run in order; their returned paths are not used, and initSo is
                // given the target paths directly.
                copyAssetIfChanged(context, ffmpegSoFile, ffmpegTempSoFile, ffmpegesSoTargetPath)

                val videoArSoFile = "libvideoar_render-rename.so"
                val videoArTempSoFile = context.filesDir.absolutePath + File.separator + videoArSoFile
                val videoArTargetPath = context.filesDir.absolutePath + File.separator + "libvideoar_render2.so"
                copyAssetIfChanged(context, videoArSoFile, videoArTempSoFile, videoArTargetPath)

                val editEngineSoFile = "libeditengine-rename.so"
                val editEngineTempSoFile = context.filesDir.absolutePath + File.separator + editEngineSoFile
                val editEngineTargetPath = context.filesDir.absolutePath + File.separator + "libeditengine2.so"
                copyAssetIfChanged(context, editEngineSoFile, editEngineTempSoFile, editEngineTargetPath)

                initSo(ffmpegesSoTargetPath, videoArTargetPath, editEngineTargetPath)
            }
        }

        /**
         * The engine config is updated with the id and platform code before the native libraries
         * are copied and registered.
         */
        fun configure(context: Context, qyId: String, platformCode: String) {
            val config = EditEngine_Struct.ConfigParam().apply {
                QYID = qyId
                BusinessUser = "pizza_android_player"
                PlatformCode = platformCode
            }
            NLEGlobal.UpdateConfig(config)
            EditorPlayerController.initNativeLibs(context)
        }

        /**
         * Returns targetPathName when the file there already matches the asset or the new copy
         * landed there, and an empty string otherwise. A match needs equal sizes and an equal,
         * non-empty MD5; any mismatch deletes the old target before copying.
         */
        private fun copyAssetIfChanged(context: Context, assetsName: String, tmpPathName: String, targetPathName: String): String {
            val targetFile = File(targetPathName)

            val assetManager = context.resources.assets
            var inputStream = assetManager.open(assetsName)

            if (targetFile.exists()) {
                // Sizes are compared first, using the stream's available() count, so the MD5 of
                // both sides is computed only when the lengths agree.
                if (targetFile.length() == inputStream.available().toLong()) {
                    val targetMd5 = targetFile.computeMd5()
                    // Hashing reads through inputStream, so on a mismatch the stream is closed and
                    // the asset opened again below before it is copied.
                    val assetMd5 = StreamDigest.md5Hex(inputStream)
                    if (targetMd5.isNotEmpty() && assetMd5 == targetMd5) {
                        inputStream.close()
                        return targetPathName
                    } else {
                        targetFile.delete()
                        inputStream.close()
                        inputStream = assetManager.open(assetsName)
                    }
                } else {
                    targetFile.delete()
                }
            }

            // The copy goes to tmpPathName first and reaches the target name only through the
            // rename below.
            val bis = BufferedInputStream(inputStream)
            val fos = FileOutputStream(tmpPathName)
            val bos = BufferedOutputStream(fos)

            val buffer = ByteArray(5120)
            var byteRead: Int = bis.read(buffer)
            while (byteRead != -1) {
                bos.write(buffer, 0, byteRead)
                byteRead = bis.read(buffer)
            }
            // Flushing before closing pushes the last buffered bytes into the file before it is
            // renamed.
            bos.flush()
            inputStream.close()
            bis.close()
            fos.close()
            bos.close()

            val tmpFile = File(tmpPathName)
            // If the rename fails, the existence check below still decides the result: an empty
            // string when no target file is there.
            if (tmpFile.exists()) {
                tmpFile.renameTo(File(targetPathName))
            }
            if (File(targetPathName).exists()) {
                return targetPathName
            }

            return ""
        }

        /**
         * Builds a JSON document with a "files" array of three entries, each a library name and
         * its absolute path, and hands it to InitDynamicSO; the result is only logged.
         */
        private fun initSo(ffmpegTargetPath: String, videoArTargetPath: String, editEngineTargetPath: String) {
            val data = "{\"files\":[{\"name\":\"ffmpeg\",\"path\":\"${ffmpegTargetPath}\"},{\"name\":\"videoar_render\",\"path\":\"${videoArTargetPath}\"},{\"name\":\"editengine\",\"path\":\"${editEngineTargetPath}\"}]}"
            val result = NLEGlobal.InitDynamicSO(data)
            Log.i("EditorPlayerController", "initSo: $result")
        }

        /**
         * Runs once per process, guarded by globalInitialized; later calls return at once,
         * whatever context, qyId or debug value they pass.
         */
        fun globalInitialize(context: Context, qyId: String, debug: Boolean) {
            if (globalInitialized) return

            LogFacade.editInfo("EditorPlayerController", "globalInitialize.")

            val globalParam = EditEngine_Struct.GlobalInitializeParam()

            globalParam.QYID = qyId

            globalParam.PlatformCode = "YOUR_PLATFORM_CODE"

            // 设置滤镜文件资源路径
            globalParam.EffectResourcePath = (context.getExternalFilesDir(null)?.absolutePath
                    ?: throw NullPointerException()) + File.separator + "qyar/filter/"
            // sdk内部文件保存目录
            val outputPath = (context.getExternalFilesDir(null)?.absolutePath
                    ?: throw NullPointerException()) + File.separator + "nlelogs/"

            Logger2.info(EditorPlayerController::class.java, "initOutputLog: $outputPath")

            val outpurFile = File(outputPath)
            // mkdir makes only the last folder, which is enough because the external files
            // directory it sits in comes back from getExternalFilesDir.
            if (!outpurFile.exists()) {
                outpurFile.mkdir()
            }

            globalParam.SdkFileRootPath = outputPath
            val outputLogFile = File(outputPath, "edit.log")

            // The log file is created up front so FilePath names an existing file.
            if (!outputLogFile.exists()) {
                outputLogFile.createNewFile()
            }
            val outputLogPath = outputLogFile.absolutePath
            val outputLogSetting = EditEngine_Struct.OutputLogSetting()
            outputLogSetting.FilePath = outputLogPath
            // The log sinks are combined by adding their values: debug adds the file sink and the
            // DEBUG level, otherwise only console and memory at INFO.
            if (debug) {
                outputLogSetting.OutputLogSink = EditEngine_Enum.OutputLogSink.LogSink_Console.GetValue() + EditEngine_Enum.OutputLogSink.LogSink_Memory.GetValue() + EditEngine_Enum.OutputLogSink.LogSink_File.GetValue()
                outputLogSetting.OutputLogLevel = EditEngine_Enum.OutputLogLevel.LogLevel_DEBUG
            } else {
                outputLogSetting.OutputLogSink = EditEngine_Enum.OutputLogSink.LogSink_Console.GetValue() + EditEngine_Enum.OutputLogSink.LogSink_Memory.GetValue()
                outputLogSetting.OutputLogLevel = EditEngine_Enum.OutputLogLevel.LogLevel_INFO
            }
            // Log output is configured before NLEGlobal.Initialize is called.
            NLEGlobal.SetOutputLogInfo(outputLogSetting)
            NLEGlobal.Initialize(globalParam, context)

            globalInitialized = true
        }

        /**
         * Does nothing until globalInitialize has finished; 0 is the only argument passed.
         */
        fun uploadLog() {
            if (globalInitialized) {
                NLEGlobal.UploadLog(0)
            }
        }
    }

    /**
     * Guards nearly every public method: calls made before initialize or after uninitialize return
     * without touching the engine.
     */
    private var initialized: Boolean = false

    private var appContext: Context? = null

    /**
     * Created in initialize; uninitialize calls Uninitialize on it but leaves the reference in
     * place.
     */
    private var editEngine: NLEEditEngine? = null

    /**
     * These listeners are built in initListeners, each holding this controller, and are passed
     * into engine calls as the progress, preview and error callbacks.
     */
    private var progressListener: INLEProgressListener? = null
    private var previewerListener: INLEPreviewerListener? = null
    private var errorHandler: INLEErrorHandler? = null

    private var frameGetterListener: INLEFrameGetterListener? = null

    /** Paths of the materials added since the editor was created, in timeline order. */
    private val materialPaths = mutableListOf<String>()

    /**
     * Receives the editor events sent before long engine operations start; cleared by
     * uninitialize.
     */
    private var listener: EditorCallback? = null

    /**
     * Built by initMediaInfo or replaced by setVideoMediaInfo; encodeBegin changes its
     * OnlyIntraFrame value in place, so that value stays for later encodes until the object is
     * replaced.
     */
    private var mediaInfo: EditEngine_Struct.MediaInfo? = null

    /**
     * Grows by one each time toggleImageEffect opens an effect, so effects rotate through
     * imageEffectKeys: the ninth opening uses index 8 % 8 = 0, "jitter" again.
     */
    private var effectIndex = 0
    /**
     * Maps each entry of filterKeys to the display name at the same index of the edit_filters
     * string array.
     */
    private val filterNames = HashMap<String, String>()
    /**
     * Holds 31 keys, so filter modes run 0..30; the key, lower-cased, also names the filter file,
     * "Strawberry" giving strawberry.zip.
     */
    private val filterKeys = listOf("None", "Clean", "Strawberry", "Sweet", "Grapefruit", "Rose", "Whiten", "Orange", "Girl",
            "Art", "Western", "Nature", "Bright", "Spring", "Midsummer", "Story", "Reminiscence", "Polaroid", "Time",
            "Fade", "Inkwell", "Delicious", "Tasty", "JapaneseCooking", "Dessert", "Refreshing", "Attractive",
            "Fresh2", "Barbecue", "Style", "Plain")

    /**
     * Timeline start of the image effect currently open in toggleImageEffect, or -1 when none is
     * open.
     */
    private var imageEffectStart = -1
    private val imageEffectKeys = listOf("jitter", "fourSquares", "badSignal", "whirligig", "mirror", "scale", "badTV", "oldFilm")

    private var timingEffectType = EditEngine_Enum.TimingEffectType.TimingEffectType_NONE

    private var positions: List<Int> = emptyList()

    /**
     * Starts as Prepared and is read through getState and getPreviewerState; setState writes it.
     */
    internal var previewerState = PlayState.Prepared

    /**
     * Order matters: global setup first, then listeners and media info, because errorHandler,
     * mediaInfo and previewerListener are handed to the new engine. A second call on the same
     * controller returns at once.
     */
    override fun initialize(context: Context, path: String, qyId: String, width: Int, height: Int, videoBitRate: Int, isDebuging: Boolean, mode: Int) {
        if (initialized) return

        LogFacade.editInfo("EditorPlayerController", "initialize: path: $path, width: $width, height: $height, bitrate: $videoBitRate")

        globalInitialize(context, qyId, isDebuging)
        // Only the application context is kept, so the controller doesn't hold onto an Activity;
        // it is used later for filter names and filter file paths.
        this.appContext = context.applicationContext
        initListeners()
        initMediaInfo(videoBitRate, width, height, mode)
        loadFilterNames()

        val pingback = EditEngine_Struct.PingbackInfo()
        pingback.UseInBusiness = "NLE_UseIn_Pizza"

        val engine = NLEGlobal.CreateEditEngine()
        engine.Initialize(errorHandler, mediaInfo, pingback)
        engine.GetPreviewer().SetPreviewerListener(previewerListener)
        this.editEngine = engine
        initialized = true
        activeCount++
    }

    override fun finish() {
        LogFacade.editInfo("EditorPlayerController", "beginFastSeek")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.BeginFastSeek()
    }

    override fun prepare() {
        if (!initialized) return
        this.editEngine?.GetEditor()?.ResetStoryboard()
    }

    override fun pause() {
        LogFacade.editInfo("EditorPlayerController", "pause")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.Pause()
    }

    override fun resume() {
        LogFacade.editInfo("EditorPlayerController", "resume")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.Resume()
    }

    override fun start(seekWhenStart: Boolean, loop: Boolean) {
        LogFacade.editInfo("EditorPlayerController", "start")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.Start(0, loop, seekWhenStart)
    }

    override fun seekTo(frameIndex: Int) {
        LogFacade.editInfo("EditorPlayerController", "fastSeek")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.Seek(frameIndex)
    }

    fun sleep() {
        LogFacade.editInfo("EditorPlayerController", "sleep")
        this.editEngine?.GetPreviewer()?.Pause()
    }

    fun wakeup() {
        LogFacade.editInfo("EditorPlayerController", "wakeup")
        this.editEngine?.GetPreviewer()?.Resume()
    }

    override fun release() {
        LogFacade.editInfo("EditorPlayerController", "endFastSeek")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.EndFastSeek(true)
    }

    override fun stop() {
        LogFacade.editInfo("EditorPlayerController", "stop")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.Stop()
    }

    override fun setSpeed(f: Int) {
        LogFacade.editInfo("EditorPlayerController", "seek: $f")
        if (!initialized) return
        // Passes f to the previewer's Seek as a position, the same call seekTo makes.
        this.editEngine?.GetPreviewer()?.Seek(f)
    }

    override fun getClipCount(): Int {
        if (!initialized) return 0
        // Returns the previewer's current time; toggleImageEffect relies on this call as the
        // current playback position.
        return this.editEngine?.GetPreviewer()?.GetTime() ?: 0
    }

    override fun getDuration(): Int {
        if (!initialized) return 0
        return this.editEngine?.GetPreviewer()?.GetDuration() ?: 0
    }

    /**
     * The arguments are reordered for the engine call: i4 goes in third, then 0, then i2 and i3.
     */
    override fun addMaterial(fileName: String, i: Int, i1: Int, i2: Int, i3: Int, i4: Int) {
        if (!initialized) return
        // Only the addMaterial overloads record paths here; addImageMaterial does not, so
        // getBitmapWithTime never reads image materials.
        materialPaths.add(fileName)
        this.editEngine?.GetEditor()?.AddMaterial(fileName, i, i1, i4, 0, i2, i3)
    }

    override fun addMaterial(fileName: String, trackIndex: Int, start: Int, duration: Int) {
        if (!initialized) return
        materialPaths.add(fileName)
        // The same file is added as both a video and an audio material with the same trackIndex and
        // start. The audio call passes 0 where the video call passes duration.
        this.editEngine?.GetEditor()?.AddVideoMaterial(fileName, trackIndex, start, duration, 0, -1)
        this.editEngine?.GetEditor()?.AddAudioMaterial(fileName, trackIndex, start, 0, 0, -1)
    }

    override fun addMaterial(fileName: String, i: Int) {
        if (!initialized) return
        materialPaths.add(fileName)
        LogFacade.editInfo("EditorPlayerController", "addMaterial, fileName: $fileName")
        this.editEngine?.GetEditor()?.AddMaterial(fileName, -1, -1, i, 0, 0, -1)
    }

    /**
     * The frame of the added video materials at timeMs on their joined timeline, read from the
     * files themselves; the last material takes any time past the end.
     */
    override fun getBitmapWithTime(timeMs: Long, exact: Boolean): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            // Worked case with materials of 3000 ms and 5000 ms and timeMs 4000: the first is
            // skipped leaving offset 1000, and the second yields the frame at 1000 ms, passed as
            // 1,000,000 microseconds.
            var offset = timeMs
            for ((index, path) in materialPaths.withIndex()) {
                retriever.setDataSource(path)
                // A missing or unparsable duration counts as 0, so that file is skipped unless it
                // is the last one.
                val length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                // The last material takes any remaining offset, so times past the total length
                // still ask that file for a frame.
                if (offset < length || index == materialPaths.size - 1) {
                    return retriever.getFrameAtTime(offset * 1000, if (exact) MediaMetadataRetriever.OPTION_CLOSEST
                            else MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                }
                offset -= length
            }
        } catch (e: RuntimeException) {
            Logger2.warn(EditorPlayerController::class.java, "getBitmapWithTime: $timeMs", e)
        } finally {
            // The retriever is released on every path, including the early return of a frame.
            retriever.release()
        }
        // Reached with no materials, or after a RuntimeException from the retriever was logged.
        return null
    }

    fun addImageMaterial(imagePath: String, i: Int, i1: Int) {
        if (!initialized) return
        this.editEngine?.GetEditor()?.AddVideoMaterial(imagePath, i, i1, 0)
    }

    override fun addAudioMaterial(path: String, i: Int, i1: Int, isTempMusic: Boolean, i2: Int, i3: Int, b2: Boolean) {
        LogFacade.editInfo("EditorPlayerController", "addAudioMaterial: path: $path, timelinePosStart: $i, timelinePosEnd: $i1, audioPosStart: $i2, audioPosEnd: $i3")
        if (!initialized) return
        // When b2 is set, the audio material at index 1 is removed before the new one is added.
        if (b2) {
            this.editEngine?.GetEditor()?.RemoveAudioMaterial(1)
        }

        // isTempMusic sets the fourth engine argument to 0, and otherwise to 1.
        this.editEngine?.GetEditor()?.AddAudioMaterial(path, i, i1, if (isTempMusic) 0 else 1, i2, i3)
    }

    override fun setOutputSize(width: Int, height: Int) {
        // Unlike most setters, this runs without checking initialized; it does nothing only while
        // editEngine is null.
        this.editEngine?.GetEditor()?.AddCompositeEffect(width, height, 0, "{\"blend_alpha\":{\"enable\":true}}")
    }

    override fun encodeBegin(fileName: String, b: Boolean) {
        LogFacade.editInfo("EditorPlayerController", "encodeBegin: $fileName")
        if (!initialized) return
        // Preview is stopped and the listener told that encoding begins before the encoder starts
        // reporting to progressListener.
        stop()
        listener?.onEditorEvent(ProgressType.PROGRESS_ENCODE)
        // A null mediaInfo is passed through as null; otherwise the same object is sent with
        // OnlyIntraFrame set from b.
        this.editEngine?.GetEncoder()?.Encode(fileName, mediaInfo?.let { setOnlyIntraFrame(it, b) }, progressListener)
    }

    override fun setOutputClipTimeSpan(start: Int, end: Int, isPreview: Boolean) {
        LogFacade.editInfo("EditorPlayerController", "setOutputClipTimeSpan: start: $start, end: $end")
        if (!initialized) return
        // A preview span only limits the previewer's play region, while a non-preview span sets
        // the editor's output clip.
        if (isPreview) {
            this.editEngine?.GetPreviewer()?.SetPlayRegion(start, end)
        } else {
            this.editEngine?.GetEditor()?.SetOutputClipTimeSpan(start, end)
        }
    }

    /**
     * Only rewind and repeat add an effect; other types make no engine call and send no event.
     */
    override fun addTimingEffect(type: TimeEffectType, end: Int) {
        if (!initialized) return
        val timingEffect = EditEngine_Struct.TimingEffect()
        // Both branches Reset the struct first, and both announce PROGRESS_REWIND before the
        // engine runs the effect with progressListener.
        if (type == TimeEffectType.TIME_EFFECT_REWIND) {
            timingEffect.Reset()
            timingEffect.Type = EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind
            listener?.onEditorEvent(ProgressType.PROGRESS_REWIND)
            this.editEngine?.GetEditor()?.AddTimingEffect(timingEffect, progressListener)
        } else if (type == TimeEffectType.TIME_EFFECT_REPEAT) {
            timingEffect.Reset()
            timingEffect.Type = EditEngine_Enum.TimingEffectType.TimingEffectType_Repeat
            // The end argument becomes the repeat's start position; the segment is 1000 long and
            // repeats 3 times.
            timingEffect.StartPos = end
            timingEffect.RepeatCount = 3
            timingEffect.Speed = 0f
            timingEffect.TimeDuration = 1000
            listener?.onEditorEvent(ProgressType.PROGRESS_REWIND)
            this.editEngine?.GetEditor()?.AddTimingEffect(timingEffect, progressListener)
        }
    }

    override fun addImageEffect(type: ImageEffectType, timelinePosStart: Int, timelinePosEnd: Int) {
        if (!initialized) return
        var effectName = ""
        var pProperty = ""
        // Types not listed here leave effectName empty, so the check below skips the engine call;
        // four-square is added with an empty property string.
        when (type) {
            ImageEffectType.IMAGE_EFFECT_SHAKE -> {
                pProperty = ImageEffectProperty().propertyString()
                effectName = "jitter"
            }
            ImageEffectType.IMAGE_EFFECT_FOUR_SQUARE -> {
                effectName = "fourSquares"
            }
            ImageEffectType.IMAGE_EFFECT_FADE_IN -> {
                pProperty = ImageEffectFadeProperty("FadeIn").propertyString()
                effectName = "animation"
            }
            ImageEffectType.IMAGE_EFFECT_FADE_OUT -> {
                pProperty = ImageEffectFadeProperty("FadeOut").propertyString()
                effectName = "animation"
            }
        }

        if (effectName.isNotEmpty()) {
            // Image effects go through the 2, 0, -1 arguments also used by toggleImageEffect,
            // removeImageEffects and undoLastImageEffect.
            this.editEngine?.GetEditor()?.AddImageEffect(effectName, pProperty, timelinePosStart, timelinePosEnd,
                    2, 0, -1)
        }
    }

    fun setVolume(track: Int, muted: Boolean) {
        if (!initialized) return
        // muted set means volume 0; otherwise the volume passed is 1.
        val volume = if (muted) 0 else 1
        this.editEngine?.GetEditor()?.SetVolume(track, volume)
    }

    fun encodeEnd() {
        LogFacade.editInfo("EditorPlayerController", "encodeEnd")
        if (!initialized) return
        this.editEngine?.GetEncoder()?.Stop()
    }

    fun setVideoWindow(window: Any?) {
        LogFacade.editInfo("EditorPlayerController", "setVideoWindow")
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.SetWindow(window)
    }

    /**
     * The engine's picture at timeSec for the edit thumbnails, handed to the listener with its
     * time; exact asks for that frame, as setFrameCallback's origin flag.
     */
    fun getFramePicture(timeSec: Int, exact: Boolean, listener: IEditorFrameListener) {
        // Adapts the IEditorFrameListener to a FrameCallback; each frame's data, size and time are
        // passed straight through.
        setFrameCallback(timeSec, exact, object : FrameCallback {
            override fun onFrame(data: ByteArray, width: Int, height: Int, frameTime: Long) =
                    listener.onFrameLoad(data, width, height, frameTime)
        })
    }

    override fun setFrameCallback(f: Int, b: Boolean, frameListener: FrameCallback) {
        if (!initialized) return
        Logger2.info(EditorPlayerController::class.java, "getFramePicture: time: $f, origin: $b")
        // With b set the third argument is 0, otherwise -1; the frame size comes from mediaInfo,
        // or 720 x 1280 when none is set.
        this.editEngine?.GetPreviewer()?.GetFramePicture(f, b,
                if (b) 0 else -1,
                mediaInfo?.Video_Info?.Width ?: 720, mediaInfo?.Video_Info?.Height ?: 1280,
                PictureFrameListener(frameListener, f))
    }

    fun loadDraft(draftPath: String) {
        LogFacade.editInfo("EditorPlayerController", "loadDraft: $draftPath")
        if (!initialized) return
        // Preview is stopped before the listener is told a draft load begins; saveDraft below does
        // not stop it.
        stop()
        listener?.onEditorEvent(ProgressType.PROGRESS_DRAFT)
        this.editEngine?.GetProjector()?.LoadDraft(draftPath, progressListener)
    }

    fun saveDraft(draftPath: String) {
        LogFacade.editInfo("EditorPlayerController", "saveDraft: $draftPath")
        if (!initialized) return
        listener?.onEditorEvent(ProgressType.PROGRESS_DRAFT)
        this.editEngine?.GetProjector()?.SaveDraft(draftPath, progressListener)
    }

    fun seekToProgress(progress: Int) {
        LogFacade.editInfo("EditorPlayerController", "seekToProgress: $progress")
        // Only 0..100 is accepted, and this is checked before the initialized flag. Integer math
        // applies: duration 8000 at progress = 25 seeks to 2000. Any result of 0 or less, such as
        // progress = 0, becomes 5.
        if (progress > 100 || progress < 0) return
        if (!initialized) return
        this.editEngine?.GetPreviewer()?.GetDuration()?.let {
            var dstTime = (it * progress / 100)
            if (dstTime <= 0) {
                dstTime = 5
            }
            this.editEngine?.GetPreviewer()?.Seek(dstTime)
        }
    }

    /**
     * Alternates between opening and closing an image effect at the current time. Closing after
     * opening at 1200 and reaching 3500 reports onFrameSize(image ordinal, 1200, 2300) and resets
     * imageEffectStart to -1.
     */
    fun toggleImageEffect() {
        if (!initialized) return
        val currentTime = getClipCount()
        if (imageEffectStart < 0) {
            val key = imageEffectKeys[(effectIndex++) % imageEffectKeys.size]
            this.editEngine?.GetEditor()?.ImageEffectAddingBegin(currentTime, key, "", 2, 0, -1)
            imageEffectStart = currentTime
        } else {
            this.editEngine?.GetEditor()?.ImageEffectAddingEnd(currentTime, 2, 0, -1)
            listener?.onFrameSize(EffectType.EFFECT_TYPE_IMAGE.ordinal, imageEffectStart, currentTime - imageEffectStart)
            imageEffectStart = -1
        }

        // Tells the listener it is waiting while an effect is open: true right after opening,
        // false right after closing.
        listener?.onWaiting(imageEffectStart >= 0)
    }

    fun removeImageEffects() {
        if (!initialized) return
        this.editEngine?.GetEditor()?.RemoveImageEffects(2, 0, -1)
    }

    fun removeTimingEffect() {
        if (!initialized) return
        this.editEngine?.GetEditor()?.RemoveTimingEffect(0)
    }

    fun removeOverlays() {
        if (!initialized) return
        this.editEngine?.GetEditor()?.RemoveOverlays(3, 0, -1)
    }

    fun setFilter(mode: Int) {
        LogFacade.editInfo("EditorPlayerController", "setFilter: $mode")
        if (!initialized) return
        // Mode 0 or below removes all filters; a positive mode adds the filter file for that
        // mode's key, so mode 2 loads strawberry.zip.
        if (mode > 0) {
            val filterPath = this.getFilterFilePath(mode)
            this.editEngine?.GetEditor()?.AddFilter(filterPath, 4, 0, -1, -1, -1)
        } else {
            this.editEngine?.GetEditor()?.RemoveFilters(4, -1, -1)
        }
    }

    /**
     * Returns an empty string when names were never loaded or the key has no entry.
     */
    fun getFilterName(mode: Int): String {
        val key = getFilterKey(mode)
        return filterNames[key] ?: ""
    }

    fun getFilterCount(): Int {
        return filterKeys.size
    }

    fun addTransition(timelinePosStart: Int, timelinePosEnd: Int) {
        LogFacade.editInfo("EditorPlayerController", "AddTransition, timelinePosStart: $timelinePosStart, timelinePosEnd: $timelinePosEnd")
        if (!initialized) return
        val property = TransitionProperty().propertyString()
        this.editEngine?.GetEditor()?.AddTransition(timelinePosStart, timelinePosEnd, 1, property, -1)
    }

    /**
     * Clears the timing effect, stops preview and removes video material 0 and audio materials 0
     * and 1 before the preprocessor merges the files and creates a reversed file.
     */
    fun mergeVideoMaterials(materialFiles: Array<String>, outputName: String) {
        LogFacade.editInfo("EditorPlayerController", "mergeVideoMaterials: outputName: $outputName")
        if (!initialized) return
        timingEffectType = EditEngine_Enum.TimingEffectType.TimingEffectType_NONE
        stop()
        this.editEngine?.GetEditor()?.RemoveVideoMaterial(0)
        this.editEngine?.GetEditor()?.RemoveAudioMaterial(0)
        this.editEngine?.GetEditor()?.RemoveAudioMaterial(1)
        listener?.onEditorEvent(ProgressType.PROGRESS_MERGE)
        // The output name is sent to the listener before processing starts.
        listener?.onMessage(outputName)

        // The merge and reverse operations are combined by adding their values, and the count
        // passed is the array's length.
        val options = EditEngine_Enum.MediaProcessorOperation.MediaProcessorOperation_Merge.GetValue() + EditEngine_Enum.MediaProcessorOperation.MediaProcessorOperation_CreateReverseFile.GetValue()
        this.editEngine?.GetMediaPreprocessor()?.Process(materialFiles, materialFiles.size, outputName, progressListener, options, EditEngine_Struct.ReverseVideoParams())
    }

    /**
     * Changes the passed object in place and returns it, so the caller's shared mediaInfo keeps
     * the new flag.
     */
    private fun setOnlyIntraFrame(mediaInfo: EditEngine_Struct.MediaInfo, isOnly: Boolean): EditEngine_Struct.MediaInfo {
        mediaInfo.Video_Info.OnlyIntraFrame = if (isOnly) 1 else 0
        return mediaInfo
    }

    private fun loadFilterNames() {
        Logger2.info(EditorPlayerController::class.java, "initFilterInfo")

        val context = appContext?.resources
        // Does nothing when appContext is null, leaving filterNames empty; the string array must
        // hold at least 31 entries, one for each filter key.
        context?.run {
            val filterNames = getStringArray(R.array.edit_filters)
            if (filterNames != null) {
                this@EditorPlayerController.filterNames[filterKeys[0]] = filterNames[0]
                this@EditorPlayerController.filterNames[filterKeys[1]] = filterNames[1]
                this@EditorPlayerController.filterNames[filterKeys[2]] = filterNames[2]
                this@EditorPlayerController.filterNames[filterKeys[3]] = filterNames[3]
                this@EditorPlayerController.filterNames[filterKeys[4]] = filterNames[4]
                this@EditorPlayerController.filterNames[filterKeys[5]] = filterNames[5]
                this@EditorPlayerController.filterNames[filterKeys[6]] = filterNames[6]
                this@EditorPlayerController.filterNames[filterKeys[7]] = filterNames[7]
                this@EditorPlayerController.filterNames[filterKeys[8]] = filterNames[8]
                this@EditorPlayerController.filterNames[filterKeys[9]] = filterNames[9]
                this@EditorPlayerController.filterNames[filterKeys[10]] = filterNames[10]
                this@EditorPlayerController.filterNames[filterKeys[11]] = filterNames[11]
                this@EditorPlayerController.filterNames[filterKeys[12]] = filterNames[12]
                this@EditorPlayerController.filterNames[filterKeys[13]] = filterNames[13]
                this@EditorPlayerController.filterNames[filterKeys[14]] = filterNames[14]
                this@EditorPlayerController.filterNames[filterKeys[15]] = filterNames[15]
                this@EditorPlayerController.filterNames[filterKeys[16]] = filterNames[16]
                this@EditorPlayerController.filterNames[filterKeys[17]] = filterNames[17]
                this@EditorPlayerController.filterNames[filterKeys[18]] = filterNames[18]
                this@EditorPlayerController.filterNames[filterKeys[19]] = filterNames[19]
                this@EditorPlayerController.filterNames[filterKeys[20]] = filterNames[20]
                this@EditorPlayerController.filterNames[filterKeys[21]] = filterNames[21]
                this@EditorPlayerController.filterNames[filterKeys[22]] = filterNames[22]
                this@EditorPlayerController.filterNames[filterKeys[23]] = filterNames[23]
                this@EditorPlayerController.filterNames[filterKeys[24]] = filterNames[24]
                this@EditorPlayerController.filterNames[filterKeys[25]] = filterNames[25]
                this@EditorPlayerController.filterNames[filterKeys[26]] = filterNames[26]
                this@EditorPlayerController.filterNames[filterKeys[27]] = filterNames[27]
                this@EditorPlayerController.filterNames[filterKeys[28]] = filterNames[28]
                this@EditorPlayerController.filterNames[filterKeys[29]] = filterNames[29]
                this@EditorPlayerController.filterNames[filterKeys[30]] = filterNames[30]
            }
        }
    }

    private fun initMediaInfo(videoBitRate: Int, size1: Int, size2: Int, mode: Int) {
        LogFacade.editInfo("EditorPlayerController", "initMediaInfo")
        var scaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio
        // Mode 0 fills the frame, 2 keeps ratio and clips, and 1 or any other value keeps ratio.
        when (mode) {
            0 -> scaleMode = EditEngine_Enum.PictureScaleMode.FullFilled
            1 -> scaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio
            2 -> scaleMode = EditEngine_Enum.PictureScaleMode.KeepRatioClipped
        }
        // Output is fixed at 30 frames per second with 2 audio channels; only size, bitrate and
        // scale mode vary.
        this.mediaInfo = EditEngine_Struct.MediaInfo().apply {
            Audio_Info = EditEngine_Struct.AudioInfo().apply { Channels = 2 }
            Video_Info = EditEngine_Struct.VideoInfo().apply {
                FrameRate = 30f
                Width = size1
                Height = size2
                Bitrate = videoBitRate
                ScaleMode = scaleMode
                OnlyIntraFrame = 0
            }
        }
    }

    private fun initListeners() {
        Logger2.info(EditorPlayerController::class.java, "initListeners")
        progressListener = EditorProgressListener(this)
        previewerListener = PreviewerStateListener(this)
        errorHandler = EditorErrorHandler(this)
        // Unlike the other three listeners this one doesn't receive the controller.
        frameGetterListener = LoggingFrameListener
    }

    internal fun getListener() = listener

    internal fun getState() = previewerState

    internal fun setState(state: PlayState) {
        previewerState = state
    }

    fun setListener(listener: EditorCallback) {
        Logger2.info(EditorPlayerController::class.java, "setListener")
        this.listener = listener
    }

    private fun getFilterKey(mode: Int): String {
        return when {
            // Modes at or above the key count fall back to the last key, so mode 40 gives "Plain".
            mode >= filterKeys.size -> filterKeys[filterKeys.size - 1]
            else -> filterKeys[mode]
        }
    }

    private fun getFilterFilePath(mode: Int): String {
        val key = getFilterKey(mode)
        // Builds the same qyar/filter folder under external files that globalInitialize sets as
        // EffectResourcePath.
        val path = (appContext?.getExternalFilesDir(null)
                ?: throw NullPointerException()).absolutePath + File.separator + "qyar" + File.separator + "filter"
        return File(path, "${key.toLowerCase()}.zip").absolutePath
    }

    fun getPreviewerState(): PlayState {
        LogFacade.editInfo("EditorPlayerController", "getPreviewerState: $previewerState")
        return previewerState
    }

    /**
     * While an effect is open (imageEffectStart >= 0), this closes it through toggleImageEffect
     * instead of undoing an earlier one.
     */
    fun undoLastImageEffect() {
        LogFacade.editInfo("EditorPlayerController", "undoLastImageEffect")
        if (!initialized) return
        if (imageEffectStart >= 0) {
            toggleImageEffect()
        } else {
            this.editEngine?.GetEditor()?.UndoLastImageEffect(2, 0, -1)
            // After an undo the listener gets a progress update of 0 for image effects.
            listener?.onProgressUpdate(EffectType.EFFECT_TYPE_IMAGE.ordinal, 0)
        }
    }

    /**
     * Clears listener and context before shutting the engine down; initialized then blocks later
     * guarded calls until initialize runs again.
     */
    fun uninitialize() {
        if (!initialized) return

        LogFacade.editInfo("EditorPlayerController", "uninitialize.")

        listener = null
        appContext = null
        editEngine?.Uninitialize()

        initialized = false
        activeCount--
    }

    /**
     * Always uses KeepRatio, whatever mode initialize was given, and pushes the new info straight
     * to the engine.
     */
    fun setVideoMediaInfo(width: Int, height: Int, bitrate: Int) {
        this.mediaInfo = EditEngine_Struct.MediaInfo().apply {
            Audio_Info = EditEngine_Struct.AudioInfo().apply { Channels = 2 }
            Video_Info = EditEngine_Struct.VideoInfo().apply {
                FrameRate = 30f
                Width = width
                Height = height
                Bitrate = bitrate
                ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio
                OnlyIntraFrame = 0
            }
        }
        this.editEngine?.SetMediaInfo(mediaInfo)
    }

    fun addOverlay(path: String, startX: Double, startY: Double, endX: Double, endY: Double, start: Int, end: Int) {
        if (!initialized) return
        // The four coordinates go into the overlay property as floats in the order startX, startY,
        // endX, endY.
        val property = OverlayProperty(path, arrayListOf(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat())).propertyString()
        // Overlays go through the 3, 0, -1 arguments, and removeOverlays removes them through the
        // same arguments.
        this.editEngine?.GetEditor()?.AddOverlay(EditEngine_Enum.OverlayEffectType.OverlayEffectType_Image, 3, property, start, end, 0, -1)
    }
}
