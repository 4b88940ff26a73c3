/*
 * Drives an ARSession camera for preview, filters, face-beauty levels, effects and video capture
 * behind the ARRecorder interface. attachTo must run first: it registers the presenter as
 * lifecycle observer and surface callback, prepares the session's directories and render ratio,
 * and opens the session while the shared sdkInitialized flag is false. Lifecycle callbacks then
 * pause, resume and close the session, and surface creation resumes preview. Most setters act only
 * while cameraOpened is true; setFilter and setEffectMode instead keep their value in filterIndex
 * or effectPath.
 */
package com.iqiyi.pizza.arsdk.camera

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.SurfaceHolder
import com.iqiyi.iig.shai.detect.DetectFeature
import com.iqiyi.iig.shai.detect.DetectionManager
import com.iqiyi.pizza.support.AssetUtils
import com.iqiyi.pizza.support.EglCore
import com.iqiyi.pizza.support.EglWindowSurface
import com.iqiyi.pizza.support.ResourceIds
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.mainScope
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.videoar.video_ar_sdk.ARSession
import kotlinx.coroutines.launch
import java.io.File

/**
 * 基于ARSession的相机实现，负责预览、滤镜、美颜与录制。
 */
class ARCameraPresenter() : ARRecorder, LifecycleObserver, SurfaceHolder.Callback
{
    /**
     * 相机SDK实例
     */
    internal val arSession = ARSession()

    /**
     * 是否正在录制
     */
    internal var recording: Boolean = false

    /**
     * 相机是否打开
     */
    internal var cameraOpened: Boolean = false

    /**
     * 是否暂停
     */
    internal var paused: Boolean = false

    /**
     * 待生效的特效路径
     */
    internal var effectPath: String? = null

    /**
     * 相机上下文
     */
    internal var context: Context? = null

    /**
     * 渲染比例
     */
    private var renderRatio: Float = 1.0f

    /**
     * 待生效滤镜
     */
    internal var filterIndex: Int = -1

    // Scale handed to startCapture on the next startRecord; it is set through setCaptureScale.
    private var captureScale: Float = 1.0f

    // Last camera id that was set, or read back after a switch; it is -1 until then.
    internal var cameraPosition: Int = -1

    // Supplied by attachTo and used to delay resume work; when it is null, that work is skipped.
    private var handler: Handler? = null

    internal var surfaceReady: Boolean = false

    companion object {
        /**
         * Shared by all presenters: attachTo opens the session only while this is false,
         * setSdkInitialized sets it, and onDestroy resets it to false.
         */
        private var sdkInitialized: Boolean = false

        fun initLibrary() {
            ARSession.initLibrary(null)
        }

        fun setSdkInitialized(initialized: Boolean) {
            sdkInitialized = initialized
        }
    }

    // Closes the session and drops the context and handler, so this presenter posts no more
    // delayed resume work.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        arSession.close()
        sdkInitialized = false
        context = null
        handler = null
    }

    // Any capture in progress is stopped before preview pauses.
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if(recording)
        {
            stopRecording()
        }

        arSession.pausePreview()
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        // Delays the resume by 100 ms through the handler; if attachTo got no handler, nothing is
        // posted.
        handler?.postDelayed(ResumePreviewRunnable(this), 100L)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        Logger2.info(ARCameraPresenter::class.java, "surfaceCreated")
        surfaceReady = true

        // Preview is resumed from a coroutine on mainScope, through runWhenSdkReady, once the
        // surface exists.
        mainScope.launch { runWhenSdkReady() }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        surfaceReady = false
    }

    // 瘦脸level转换
    private fun slimFaceLevel(level: Int): Int {
        // Each conversion scales the shared beauty level by its own factor and truncates toward
        // zero. For level 10: slim face 4, enlarge eye 4, cut face 3 (10*0.35), lengthen nose 4
        // and stretch mouth 4 (10*0.42).
        return (level * 0.4).toInt()
    }

    // 大眼level转换
    private fun enlargeEyeLevel(level: Int): Int {
        return (level * 0.4).toInt()
    }

    // 削脸level转换
    private fun cutFaceLevel(level: Int): Int {
        return (level * 0.5 * 0.7).toInt()
    }

    // 长鼻level转换
    private fun lengthenNoseLevel(level: Int): Int {
        return (level * 0.6 * 0.7).toInt()
    }

    // 拉嘴level转换
    private fun stretchMouthLevel(level: Int): Int {
        return (level * 0.6 * 0.7).toInt()
    }

    // Identity conversion: setSmoothSkinLevel passes the level through unscaled.
    private fun passThrough(level: Int) : Int
    {
        return level
    }
    // Filter keys from filterList mapped to display names; it is filled by loadFilterNames and
    // read by getFilterName.
    private val filterNames: HashMap<String, String> = HashMap()

    private fun loadFilterNames() {
        // The string array must list display names in exactly filterList's order, with at least 31
        // entries. A null context or array leaves the map empty, and getFilterName then returns an
        // empty string.
        val filterNameArray = context?.resources?.getStringArray(ResourceIds.ar_filters)

        if (filterNameArray != null) {
            filterNames["None"] = filterNameArray[0]
            filterNames["Clean"] = filterNameArray[1]
            filterNames["Strawberry"] = filterNameArray[2]
            filterNames["Sweet"] = filterNameArray[3]
            filterNames["Grapefruit"] = filterNameArray[4]
            filterNames["Rose"] = filterNameArray[5]
            filterNames["Whiten"] = filterNameArray[6]
            filterNames["Orange"] = filterNameArray[7]
            filterNames["Girl"] = filterNameArray[8]
            filterNames["Art"] = filterNameArray[9]
            filterNames["Western"] = filterNameArray[10]
            filterNames["Nature"] = filterNameArray[11]
            filterNames["Bright"] = filterNameArray[12]
            filterNames["Spring"] = filterNameArray[13]
            filterNames["Midsummer"] = filterNameArray[14]
            filterNames["Story"] = filterNameArray[15]
            filterNames["Reminiscence"] = filterNameArray[16]
            filterNames["Polaroid"] = filterNameArray[17]
            filterNames["Time"] = filterNameArray[18]
            filterNames["Fade"] = filterNameArray[19]
            filterNames["Inkwell"] = filterNameArray[20]
            filterNames["Delicious"] = filterNameArray[21]
            filterNames["Tasty"] = filterNameArray[22]
            filterNames["JapaneseCooking"] = filterNameArray[23]
            filterNames["Dessert"] = filterNameArray[24]
            filterNames["Refreshing"] = filterNameArray[25]
            filterNames["Attractive"] = filterNameArray[26]
            filterNames["Fresh2"] = filterNameArray[27]
            filterNames["Barbecue"] = filterNameArray[28]
            filterNames["Style"] = filterNameArray[29]
            filterNames["Plain"] = filterNameArray[30]
        }
    }

    private fun buildFilterPath(index: Int): String {
        // Indexes past the end clamp to the last key, Plain. Index 2 gives strawberry.zip in the
        // filter directory, and index 40 gives plain.zip. setFilter only calls this for positive
        // indexes.
        val key = if(index >= filterList.size) filterList[filterList.size-1] else filterList[index]

        return File(arSession.getFilterDirectoryPath(), "${key.toLowerCase()}.zip").absolutePath
    }

    private fun getFilterKey(index: Int) : String
    {
        return if(index >= filterList.size) filterList[filterList.size-1] else filterList[index]
    }

    // This order defines filter positions: position 0 is None, meaning no filter. The 31 keys,
    // lowercased, name the zip files looked up in the session's filter directory.
    private val filterList = listOf(
            "None", "Clean", "Strawberry", "Sweet", "Grapefruit", "Rose", "Whiten",
            "Orange", "Girl", "Art", "Western", "Nature", "Bright", "Spring", "Midsummer", "Story", "Reminiscence",
            "Polaroid", "Time", "Fade", "Inkwell", "Delicious", "Tasty", "JapaneseCooking", "Dessert", "Refreshing",
            "Attractive", "Fresh2", "Barbecue", "Style", "Plain")

    override fun getCameraPosition() : Int {
        // Reports 0 while the camera is not opened, without asking the session.
        if(!cameraOpened) return 0
        arSession.getCameraPosition()
        return arSession.getCameraPosition()
    }

    override fun setCameraPosition(id: Int) {
        try
        {
            arSession.setCameraPosition(id)
            // The id is remembered only when the session call does not throw.
            cameraPosition = id
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            LogFacade.cameraDebug("ARCameraPresenter", "set camera id failed.")
        }
    }

    override fun setFilter(position: Int)
    {
        if(cameraOpened)
        {
            LogFacade.cameraInfo("ARCameraPresenter", "setFilter: ${position}")
            var filterPath : String? = null
            // Positions above zero select a filter file; zero or a negative value clears the
            // display filter with an empty path.
            if(position > 0)
            {
                filterPath = buildFilterPath(position)
                arSession.setDisplayFilter(filterPath)
            }
            else
            {
                arSession.setDisplayFilter("")
            }
        }
        else
        {
            filterIndex = position
        }
    }

    // One beauty level drives five face adjustments, each through its own conversion.
    override fun setBeautyLevel(level: Int) {
        arSession.setSlimFaceLevel(slimFaceLevel(level))
        arSession.setEnlargeEyeLevel(enlargeEyeLevel(level))
        arSession.setCutFaceLevel(cutFaceLevel(level))
        arSession.setLengthenNoseLevel(lengthenNoseLevel(level))
        arSession.setStretchMouthLevel(stretchMouthLevel(level))
    }



    override fun switchCamera() {

        try
        {
            val result = arSession.switchCamera()
            // Reads the new id back from the session rather than assuming which camera is now
            // active.
            cameraPosition = arSession.getCameraPosition()
            Logger2.info(javaClass, "switchCamera: ${result}")
        }
        catch (e: Exception)
        {
            LogFacade.cameraDebug("ARCameraPresenter", "switchCamera failed.")
            e.printStackTrace()
        }
    }

    override fun attachTo(activity: AppCompatActivity, glView: GLSurfaceView, handler: Handler?) {

        activity.lifecycle.addObserver(this)
        context = activity.applicationContext

        // 资源目录
        val extDirectory = context?.getExternalFilesDir(null)!!
        // The session root is a qyar folder under the app's external files directory. That
        // directory must be available, or the !! above throws.
        arSession.setRootDirectoryPath("${extDirectory.absolutePath}${File.separator}qyar")

        // 拷滤镜和模型到磁盘
        AssetUtils.copyAssetDir(context, "filter", arSession.getFilterDirectoryPath())
        // Filter assets and models are copied into the session's filter and model directories,
        // which are queried after the root path is set.
        AssetUtils.copyModels(context, arSession.getModelDirectoryPath())

        // 初始化EGL
        val eglCore = EglCore()
        // A temporary 1x1 EGL window surface stays current while the render ratio is read and
        // stored in the session, and it is released before the render view is set.
        val eglSurface = EglWindowSurface(eglCore, 1, 1)
        eglSurface.makeCurrent()

        // 获取分辨率（在渲染view创建前）
        renderRatio = arSession.getSuitableRenderRate()
        LogFacade.cameraInfo("ARCameraPresenter", "ar sdk renderRatio: ${renderRatio}")
        arSession.setCameraRenderRatio(renderRatio)

        // 释放临时EGL
        eglSurface.release()
        eglCore.release()

        // 设置和获取渲染view
        arSession.setRenderView(glView)
        val renderView = arSession.getRenderView()

        renderView.getHolder().addCallback(this)

        // 保存待用变量
        this.handler = handler

        // Because sdkInitialized is shared, only a presenter attached while it is false opens the
        // session with face detection and starts DetectionManager.
        if(!sdkInitialized) {
            // AR SDK开启
            val detectFeatures = HashSet<DetectFeature>()
            detectFeatures.add(DetectFeature.QYAR_HUMAN_FACE_BASE)
            arSession.open(activity, detectFeatures, null)

            // 人脸检测初始化
            initFaceDetection(activity, arSession)
        }

        // 加载滤镜名字数据
        loadFilterNames()
    }

    override fun getFilterCount(): Int {
        return filterList.size
    }

    override fun getFilterName(index: Int): String {
        val key = getFilterKey(index)

        return filterNames[key] ?: ""
    }

    private fun initFaceDetection(activity: AppCompatActivity, session: ARSession) {
        // Detection reads its models from the same directory that attachTo copied them into.
        DetectionManager.getInstance().setLogLevel(3)
        DetectionManager.getInstance().open(activity)
        DetectionManager.getInstance().setModelDir(session.getModelDirectoryPath())
        DetectionManager.getInstance().enableDetection(true)
    }

    override fun setSmoothSkinLevel(level: Int) {
        arSession.setSmoothSkinLevel(passThrough(level))
    }

    // SDK已初始化但会话尚未打开时，延迟执行
    private fun runWhenSdkReady() {
        val action = { arSession.resumePreview() }

        // Preview is deferred by one second only when the SDK is flagged initialized but the
        // session is not open yet. The delayed action resumes without checking again, and with a
        // null handler it never runs; otherwise preview resumes immediately.
        if (sdkInitialized && !arSession.isOpen()) {
            handler?.postDelayed({ action() }, 1000)
        }
        else {
            action()
        }
    }

    override fun enableAutoFocus(enabled: Boolean) {
        try
        {
            // Only enabling does anything; passing false leaves the focus mode unchanged.
            if(cameraOpened && enabled)
                arSession.activeCameraContinuousAuto()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            LogFacade.cameraDebug("ARCameraPresenter", "autoFocus failed.")
        }
    }

    override fun setTorch(open: Boolean) {
        try
        {
            if(cameraOpened)
                arSession.setCameraTorch(open)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            LogFacade.cameraDebug("ARCameraPresenter", "switchFlash failed.")
        }
    }

    override fun isRecording(): Boolean {
        return recording
    }

    override fun stopRecording() {
        try
        {
            val result = arSession.stopCapture()
            LogFacade.cameraInfo("ARCameraPresenter", "stopCapture: ${result}")
        }
        catch (e: Exception)
        {
            LogFacade.cameraDebug("ARCameraPresenter", "stopCapture failed.")
            e.printStackTrace()
        }

        // Cleared even when stopCapture throws.
        recording = false
    }

    override fun setVideoStabilization(enabled: Boolean) {
        try
        {
            if(cameraOpened)
            {
                val result = arSession.setVideoStabilization(enabled)
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            LogFacade.cameraDebug("ARCameraPresenter", "switchStabilizationMode failed.")
        }
    }

    internal fun startPreview() = StartPreviewLambda(this).invoke()

    internal fun resumePreview()
    {
        try
        {
            LogFacade.cameraInfo("ARCameraPresenter", "resumePreview")
            arSession.resumePreview()
            // paused is cleared only when the session call succeeds; a failure is logged without
            // its stack trace.
            paused = false
        }
        catch (e: Exception)
        {
            LogFacade.cameraDebug("ARCameraPresenter", "resumePreview fail.")
        }
    }

    private fun getFrameRate(): Int
    {
        return 30
    }

    override fun setZoom(zoom: Float)
    {
        if(cameraOpened)
        {
            val level = toZoomLevel(zoom)
            arSession.setCameraZoomLevel(level)
        }
    }

    private fun toZoomLevel(zoom: Float) : Float
    {
        // Maps a zoom factor to the session zoom level: 1 gives 0, 2 gives 0.5, and 3 gives 1.
        return (zoom - 1) / 2
    }

    override fun isTorchOn(): Int
    {
        return if(cameraOpened) (if(arSession.getCameraTorch()) 1 else 0) else 0
    }

    override fun setEffectMode(enable: Boolean, path: String) {
        try
        {
            LogFacade.cameraInfo("ARCameraPresenter", "setVdMode: enable: $enable, path: $path")
            if(enable)
            {
                // An empty or missing path is rejected before the camera state is checked, so no
                // invalid path is stored.
                if(path.isEmpty() || !File(path).exists())
                {
                    LogFacade.cameraDebug("ARCameraPresenter", "setVdMode fail: path invalid!")
                    return
                }

                if(cameraOpened)
                {
                    arSession.changeEffectContent(path)
                }
                else
                {
                    effectPath = path
                }

                LogFacade.cameraDebug("ARCameraPresenter", "setVdMode finished.")
            }
            else
            {
                // Disabling calls the session whether or not the camera is opened.
                arSession.disableEffectContent()
            }

        }
        catch (e: Exception)
        {
            LogFacade.cameraDebug("ARCameraPresenter", "setVdMode fail: exception caught!")
            e.printStackTrace()
        }


    }

    override fun startRecord(path: String, gameMode: Boolean, includeAudio: Boolean, audioFilePath: String)
    {
        try
        {
            // Output size is 720x1280 scaled by renderRatio. Below 1, both sides round down to a
            // multiple of 16: 0.75 gives 540x960, then 528x960. A ratio of 1.5 gives 1080x1920
            // with no rounding.
            var width = 720f * renderRatio
            var height = 1280f * renderRatio
            if(renderRatio < 1)
            {
                width = (width.toInt() / 16 * 16).toFloat()
                height = (height.toInt() / 16 * 16).toFloat()
            }

            val bitRate = if(includeAudio) 12000000 else 8000000

            val result = arSession.startCapture(path, gameMode, captureScale, bitRate,
                    width.toInt(), height.toInt(), 0, getFrameRate(), includeAudio, audioFilePath, 1)
            // Set only after startCapture returns without throwing; a throw resets it to false.
            recording = true
            LogFacade.cameraInfo("ARCameraPresenter", "startCapture: ${result}")
        }
        catch (e: Exception)
        {
            LogFacade.cameraDebug("ARCameraPresenter", "startCapture failed.")
            e.printStackTrace()
            recording = false
        }

    }

    override fun setCaptureScale(scale: Float) {
        // Takes effect on the next startRecord, not on a capture already running.
        captureScale = scale
    }

    override fun focusAt(x: Int, y: Int)
    {
        try
        {
            if(cameraOpened)
                // The focus point is forwarded only while the camera is opened; x and y go to the
                // session unchanged.
                arSession.activeCameraInterestPont(x, y)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            LogFacade.cameraDebug("ARCameraPresenter", "doFocus failed.")
        }
    }
}
