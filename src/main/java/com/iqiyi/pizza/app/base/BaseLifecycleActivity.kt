/*
 * Binds each screen to a lazily created AndroidViewModel of the subclass's chosen class, copies
 * bundled raw archives and fonts into app storage at most once per process, and wraps runtime
 * permission requests in callbacks. onCreate adds the activity to ActivityStack, registers
 * EventSubscriber subclasses on the event bus, then runs the three resource checks on the calling
 * thread; onDestroy undoes those registrations. A permission request stores its callbacks in
 * fields, then either calls them at once when everything is already granted or waits for
 * onRequestPermissionsResult, which matches the result by request code. Because each callback
 * lives in a single field, a newer request replaces the callbacks of one still pending.
 */
package com.iqiyi.pizza.app.base

import com.iqiyi.pizza.util2.runSafe
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import com.iqiyi.share.sdk.videoedit.utils.EditZipUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.ActivityStack
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.computeSize
import com.iqiyi.pizza.util.copyRawResource
import com.iqiyi.pizza.util.hasPermission
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.requestPermissions
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.RomDetector
import com.iqiyi.pizza.util2.StatusBarHelper
import java.io.File
import java.io.IOException

/**
 * T is the view model type, and getViewModelClass supplies its Class for ViewModelProviders.
 */
abstract class BaseLifecycleActivity<T : AndroidViewModel> : AppCompatActivity() {

    companion object {
        /**
         * These companion fields are shared by every instance in the process, so once a flag is
         * true its check returns at once for all later activities.
         */
        private var nativeLibsLoaded = false
        private var filterResourcesLoaded = false
        private var fontResourcesLoaded = false
        private var emoticonResourcesLoaded = false
        /**
         * Single-permission codes are handed out above this base, so the first one is 9001.
         */
        private var singleRequestCode = 9000
        /**
         * Every multi-permission request uses this one fixed code, and no shown method changes it.
         */
        private var multiRequestCode = 7000

        /**
         * Prefix increment: the first call returns 9001 and the next returns 9002.
         */
        private fun incrementSingleRequestCode(): Int {
            return ++singleRequestCode
        }

        /**
         * Runs when the companion is first initialised, before any instance is used; if a library
         * fails to load, the UnsatisfiedLinkError escapes class initialisation.
         */
        init {
            val start = System.nanoTime()
            System.loadLibrary("framefilter")
            System.loadLibrary("yuv")
            System.loadLibrary("ffmpeg-armv7-neon")
            // The logged time is in nanoseconds.
            Logger2.debug(BaseLifecycleActivity::class.java, "companion init, load time: ${System.nanoTime() - start}")
            nativeLibsLoaded = true
        }
    }

    /**
     * Renames the JVM getter so it does not clash with the explicit getViewModel() below.
     */
    @get:JvmName("viewModelOf")
    protected val viewModel: T by lazy { ViewModelProviders.of(this).get(getViewModelClass()) }

    /**
     * Returns the same lazy instance, which is scoped to this activity through ViewModelProviders.
     */
    fun getViewModel(): T = viewModel

    /**
     * This screen's view model as the owner of its view controllers, for helper classes:
     * viewControllerProvider.get(X::class.java). The view model must be a ViewControllerOwner.
     */
    val viewControllerProvider: ViewControllerOwner get() = viewModel as ViewControllerOwner

    /**
     * Same cast as viewControllerProvider, so it throws ClassCastException in the same cases.
     */
    val viewModelProvider: ViewControllerOwner get() = viewControllerProvider

    abstract fun getViewModelClass(): Class<T>

    /**
     * Keeps one code per permission string, so onRequestPermissionsResult can recompute the code
     * that was sent.
     */
    private val requestCodes: MutableMap<String, Int> = mutableMapOf()
    private var onPermissionGranted: ((String) -> Unit)? = null
    private var onPermissionDenied: ((String) -> Unit)? = null
    private var onAllPermissionsGranted: ((Array<String>) -> Unit)? = null
    private var onPermissionsDenied: ((Array<String>) -> Unit)? = null
    private var onSettingsResult: (() -> Unit)? = null
    /**
     * Cleared after the first onResume, so onFirstResume runs once per instance.
     */
    private var firstResume = true

    /**
     * Example: the first lookup for CAMERA stores and returns 9001, a later lookup for CAMERA
     * returns 9001 again, and a new permission gets 9002; the counter is shared, so codes stay
     * distinct across activities.
     */
    private fun requestCodeFor(permission: String): Int = requestCodes[permission] ?: let {
        val code = Companion.incrementSingleRequestCode()
        requestCodes[permission] = code

        code
    }

    /**
     * Counts as current when the byte count the raw stream reports as available equals
     * file.computeSize(); only equal counts skip the re-copy.
     */
    private fun isResourceCurrent(resId: Int, file: File): Boolean = resources.openRawResource(resId)
        .use { it.available().toLong() == file.computeSize() }

    /**
     * The flag is set only when getEmoticonDir returns a directory, so a null directory means the
     * check runs again on the next onCreate.
     */
    private fun checkEmoticonResources() {
        if (emoticonResourcesLoaded) {
            return
        }
        val start = System.nanoTime()
        val fontMap = HashMap<Int, String>()
        val sysEmoticonDir = AppDirectories.getEmoticonDir(AppContext.sharedInstance)
        sysEmoticonDir?.let {
            fontMap[R.raw.emoticon] = "${sysEmoticonDir.absolutePath}/emoticon.zip"
            fontMap.forEach {
                val file = File(it.value)
                // A copy or unzip failure is only logged and the flag is still set, so it is
                // not retried in this process.
                if (!file.exists() || !isResourceCurrent(it.key, file)) {
                    // Copies the zip first, then unzips it into the same emoticon directory.
                    try {
                        resources.copyRawResource(it.key, it.value)
                        EditZipUtils.upZipFile(file, sysEmoticonDir.absolutePath)
                    } catch (e: IOException) {
                        // Deletes the partial zip so that a later check finds it missing and
                        // copies it again.
                        file.delete()
                        Logger2.warn(javaClass, "checkFontResource", e)
                    }
                }
            }

            Logger2.debug(javaClass, "checkFilterResource, load time: ${System.nanoTime() - start}")
            emoticonResourcesLoaded = true
        }
    }

    /**
     * Unlike the font and emoticon checks, this one needs no directory lookup, and it sets its
     * flag even when a copy or unzip fails.
     */
    private fun checkFilterResources() {
        if (filterResourcesLoaded) {
            return
        }
        val start = System.nanoTime()
        val filterMap = HashMap<Int, String>()
        // All three archives are written to filesDir, and filesDir is also the target they are
        // unzipped to.
        filterMap[R.raw.mveffect] = "${applicationContext.filesDir.absolutePath}/mveffect.zip"
        filterMap[R.raw.pizza_filter] = "${applicationContext.filesDir.absolutePath}/pizza_filter.zip"
        filterMap[R.raw.effect_cover] = "${applicationContext.filesDir.absolutePath}/effect_cover.zip"
        // Each archive is re-copied and re-extracted when it is missing or its size differs from
        // the raw resource.
        filterMap.forEach {
            val file = File(it.value)
            if (!file.exists() || !isResourceCurrent(it.key, file)) {
                try {
                    resources.copyRawResource(it.key, it.value)
                    Logger2.debug(javaClass, "checkFilterResource, unzip file path: ${applicationContext.filesDir.absolutePath}")
                    EditZipUtils.upZipFile(file, applicationContext.filesDir.absolutePath)
                } catch (e: IOException) {
                    // Removes the failed zip so that a later process retries it.
                    file.delete()
                    Logger2.warn(javaClass, "checkFilterResource", e)
                }
            }
        }
        Logger2.debug(javaClass, "checkFilterResource, load time: ${System.nanoTime() - start}")
        filterResourcesLoaded = true
    }

    /**
     * Checks only that each font file exists, not its size, and a failed copy is not deleted; the
     * flag is set only when getFontDir returns a directory.
     */
    private fun checkFontResources() {
        if (fontResourcesLoaded) {
            return
        }
        val start = System.nanoTime()
        val fontMap = HashMap<Int, String>()
        val sysFontDir = AppDirectories.getFontDir(AppContext.sharedInstance)
        sysFontDir?.let {
            fontMap[R.raw.overlay_font1] = "${sysFontDir.absolutePath}/overlay_font1.ttf"
            fontMap[R.raw.din_condensed_bold] = "${sysFontDir.absolutePath}/din_condensed_bold.ttf"
            fontMap.forEach {
                val file = File(it.value)
                if (!file.exists()) {
                    try {
                        resources.copyRawResource(it.key, it.value)
                    } catch (e: IOException) {
                        Logger2.warn(javaClass, "checkFontResource", e)
                    }
                }
            }

            Logger2.debug(javaClass, "checkFilterResource, load time: ${System.nanoTime() - start}")
            fontResourcesLoaded = true
        }
    }

    /**
     * Only request code 8000 fires onSettingsResult, and every other result goes to super alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8000) {
            onSettingsResult?.invoke()
        }
    }

    /**
     * super runs first; after that, the resource checks copy and unzip synchronously before
     * onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.instance.addActivity(this)
        if (this is EventSubscriber) {
            EventBusHelper.register(this)
        }

        checkFilterResources()
        checkFontResources()
        checkEmoticonResources()
    }

    /**
     * The status bar entry is keyed by this activity's hashCode, and ActivityStack removal comes
     * after super.onDestroy.
     */
    override fun onDestroy() {
        runSafe({ StatusBarHelper.instance.getStatusBarModes().remove(this.hashCode()) })
        PizzaManager.instance.resetPendingAction()
        if (this is EventSubscriber) {
            EventBusHelper.unregister(this)
        }
        super.onDestroy()
        ActivityStack.instance.removeActivity(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A fragment's own request is handed back to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array comes back when the permission interaction is interrupted, and then no
        // callback runs.
        if (permissions.isEmpty()) {
            return
        }
        // Only the first permission decides whether the result is a single request.
        permissions[0].let {
            // requestCodeFor also allocates and stores a code for a permission it has not seen.
            // Example: a result for [CAMERA, MIC] with code 7000 fails this match and goes to the
            // multi branch.
            if (requestCode == requestCodeFor(it)) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger2.debug(javaClass, "$permissions 已获得授权")
                    onPermissionGranted?.invoke(it)
                } else {
                    onPermissionDenied?.invoke(it)
                }
                return
            } else if (requestCode == multiRequestCode) {
                // Because forEach is inline, this return leaves the whole method, so
                // onPermissionsDenied fires once with the full array.
                grantResults.forEach {
                    if (it != PackageManager.PERMISSION_GRANTED) {
                        onPermissionsDenied?.invoke(permissions)
                        return
                    }
                }
                // Receives only the permissions actually requested, not the caller's full array.
                onAllPermissionsGranted?.invoke(permissions)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            onFirstResume()
            firstResume = false
        }
    }

    open fun onFirstResume() {}

    /**
     * Only touches that no view consumes reach here, and they hide the soft keyboard whenever a
     * view has focus.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (currentFocus != null) {
            KeyboardUtils2.instance.hideSoftInput(this)
        }
        return super.onTouchEvent(event)
    }

    fun requestPermission(permission: String,
                          requestRationale: String,
                          onPermissionGranted: ((String) -> Unit)? = null,
                          onPermissionDenied: ((String) -> Unit)? = null,
                          onSettingsResult: (() -> Unit)? = null) {
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied
                ?: { _: String -> if (!requestRationale.isNullOrBlank()) showRationaleDialog(requestRationale) }
        this.onSettingsResult = onSettingsResult
        // An ungranted permission is requested with its own stable code; a granted one fires the
        // granted callback synchronously.
        if (AndroidUtils.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestCodeFor(permission).let {
                Logger2.debug(javaClass, "requestPermission: $permission, requestCode: $it")
                requestPermissions(arrayOf(permission), it)
            }
        } else {
            Logger2.debug(javaClass, "requestPermission, $permission granted")
            // The qualifier selects the field rather than the parameter, which holds the same
            // value here.
            this@BaseLifecycleActivity.onPermissionGranted?.invoke(permission)
        }
    }

    fun requestPermission(permission: String,
                          onPermissionGranted: ((String) -> Unit)? = null,
                          onPermissionDenied: ((String) -> Unit)? = null,
                          onSettingsResult: (() -> Unit)? = null) {
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied
        this.onSettingsResult = onSettingsResult
        if (AndroidUtils.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // When hasPermission(permission) returns true on a non-MIUI ROM, this branch only
            // logs, with no request and no callback.
            if (hasPermission(permission) && !RomDetector.instance.isMiui()) {
                Logger2.debug(javaClass, "requestPermission, show rationale")
            } else {
                requestCodeFor(permission).let {
                    Logger2.debug(javaClass, "requestPermission: $permission, requestCode: $it")
                    requestPermissions(arrayOf(permission), it)
                }
            }
        } else {
            Logger2.debug(javaClass, "requestPermission, $permission granted")
            this@BaseLifecycleActivity.onPermissionGranted?.invoke(permission)
        }
    }

    fun requestPermissions(permissions: Array<String>,
                                     requestRationale: String? = null,
                                     onAllPermissionsGranted: ((Array<String>) -> Unit)? = null,
                                     onPermissionsDenied: ((Array<String>) -> Unit)? = null,
                                     onSettingsResult: (() -> Unit)? = null) {
        this.onAllPermissionsGranted = onAllPermissionsGranted
        this.onPermissionsDenied = onPermissionsDenied
        this.onSettingsResult = onSettingsResult
        // Example: for [CAMERA, MIC] with CAMERA already granted, only [MIC] is requested, with
        // code 7000.
        val permissionsToRequest = permissions.filter {
            AndroidUtils.checkPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (permissionsToRequest.isEmpty()) {
            Logger2.debug(javaClass, "requestPermissions, $permissions all granted")
            // When nothing is missing, the whole input array is passed, not the filtered list.
            this@BaseLifecycleActivity.onAllPermissionsGranted?.invoke(permissions)
        } else {
            val requestCode = multiRequestCode
            Logger2.debug(javaClass, "requestPermissions: $permissionsToRequest, requestCode: $requestCode")
            requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
        }
    }

    /**
     * Shown through mainDispatcher. Confirm opens the permission settings, and cancel passes an
     * empty array to onRationaleResult.
     */
    fun showRationaleDialog(requestRationale: String,
                                      onRationaleResult: ((Array<String>) -> Unit)? = null) {
        launchWithContext(mainDispatcher) {
            // The default denied callback from requestPermission passes no onRationaleResult, so
            // cancelling does nothing there.
            DialogFactory(this@BaseLifecycleActivity).showConfirmDialog(
                    requestRationale,
                    getString(R.string.publish_permission_open),
                    getString(R.string.publish_network_cancel),
                    { PermissionNavigator.openPermissionSettings(this@BaseLifecycleActivity) },
                    { onRationaleResult?.invoke(emptyArray()) })
        }
    }
}
