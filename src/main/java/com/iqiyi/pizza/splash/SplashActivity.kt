/*
 * The launch screen. Three paths lead to the main screen: a 2 s timeout, a home-data broadcast, or
 * the ad countdown or a tap. All of them share mainHandler, and each path clears the others'
 * pending work with removeCallbacksAndMessages(null). The flags below are shared with the helper
 * classes, which read and write them directly. The overridden finish clears the handler and
 * unregisters the receiver, so nothing fires once the screen has closed.
 */
package com.iqiyi.pizza.splash

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.BaseActivity
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.link.LinkParams
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

class SplashActivity : BaseActivity() {

    /**
     * The controller supplies the ad drawable, the advert, the show count and the splash reset
     * calls.
     */
    internal val viewController by lazy { getController(SplashViewController::class.java) }

    private var linkParams: LinkParams? = null
    private var linkKey: String? = null

    /**
     * Set first in onCreate; DataReadyReceiver measures elapsed time against it.
     */
    internal var startTime = 0L

    /**
     * Every helper posts to this handler; calling removeCallbacksAndMessages(null) on it cancels
     * all pending timeouts, countdowns and delayed starts together.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    internal var sloganClicked = false

    internal var adDisplayed = false

    /**
     * Set by the skip and ad taps; CountdownRunnable checks it before and after each tick.
     */
    internal var exitRequested = false

    /**
     * Used as the delay for TimeoutRunnable.
     */
    private val delayMillis = 2000L

    private val dataReadyReceiver = DataReadyReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        Logger2.debug(SplashActivity::class.java, "onCreate")
        viewController.resetShowCount()
        // The receiver is registered before the root check. An early return therefore still goes
        // through the overridden finish, which unregisters it.
        readLinkAndRegisterReceiver()
        setContentView(R.layout.activity_splash)
        if (BuildConfig.PIZZA_DEBUG) {
            findViewById<TextView>(ViewIds.tv_splash_version).apply {
                setVisibleOrInvisible(true)
                text = ChannelProperties.fullVersionName
            }
            findViewById<View>(ViewIds.iv_pizza_slogan).setOnClickListener(SloganClickListener(this))
        }
        // On a non-root launcher relaunch, finish is called and the rest of setup is skipped.
        if (!isRootLaunch()) {
            finish()
            return
        }
        setupViews()
        observeAdverts()
        // showSplash is called only when the intent carried neither link params nor a link key.
        if (linkParams == null && linkKey == null) {
            viewController.showSplash(this)
        }
        if (viewController.isSplashAdEnabled) {
            Logger2.debug(SplashActivity::class.java, "base data ready, preload data")
            viewController.resetSplash()
        }
        // Posted last, so the timeout is queued after setup; any path that starts the main screen
        // earlier clears it.
        mainHandler.postDelayed(TimeoutRunnable(this), delayMillis)
    }

    /**
     * Returns false only when the activity is not the task root and the intent is a launcher MAIN
     * intent; every other case counts as a root launch.
     */
    private fun isRootLaunch(): Boolean {
        Logger2.debug(SplashActivity::class.java, "checkRootLaunch")
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == intent.action
            ) {
                return false
            }
        }
        return true
    }

    private fun setupViews() {
        // One specific channel key selects the alternate app-name image; all other channels get
        // the default one.
        if (ChannelProperties.getChannelKey() == "20043006a1736062a10a04294b5fcdba") {
            findViewById<ImageView>(ViewIds.iv_app_name).setImageResource(R.mipmap.ic_splash_app_name_xm)
        } else {
            findViewById<ImageView>(ViewIds.iv_app_name).setImageResource(R.mipmap.ic_splash_app_name)
        }
        findViewById<ImageView>(ViewIds.iv_splash_ad).setOnClickListener(AdClickListener(this))
        findViewById<TextView>(ViewIds.tv_skip).setOnClickListener(SkipClickListener(this))
    }

    /**
     * The link extras are stored so that startMainActivity can forward them, and the same extras
     * decide later whether showSplash runs.
     */
    private fun readLinkAndRegisterReceiver() {
        linkParams = intent.getParcelableExtra("com.iqiyi.pizza.extra.LINK_PARAMS")
        linkKey = intent.getStringExtra("com.iqiyi.pizza.extra.LINK_KEY")
        val intentFilter = IntentFilter().apply {
            addAction("com.iqiyi.pizza.action.BASE_DATA_READY")
            addAction("com.iqiyi.pizza.action.HOME_DATA_READY")
        }
        LocalBroadcastManager.getInstance(application).registerReceiver(dataReadyReceiver, intentFilter)
        Logger2.debug(SplashActivity::class.java, "base data ready receiver has register")
    }

    /**
     * Forwards the stored link params and key when present, plus the inner flag (false when
     * absent), to MainActivity, and then finishes this screen.
     */
    internal fun startMainActivity() {
        val inner = intent.getBooleanExtra("com.iqiyi.pizza.extra.LINK_INNER", false)
        startActivity(Intent(this, MainActivity::class.java).apply {
            linkParams?.let { putExtra("com.iqiyi.pizza.extra.LINK_PARAMS", it) }
            linkKey?.let { putExtra("com.iqiyi.pizza.extra.LINK_KEY", it) }
            putExtra("com.iqiyi.pizza.extra.LINK_INNER", inner)
        })
        finish()
    }

    private fun observeAdverts() {
        // The observer is bound to this activity's lifecycle, so it receives no drawables after
        // the activity is destroyed.
        viewController.drawableLiveData.observe(this, AdImageObserver(this))
    }

    override fun finish() {
        // Clearing the handler first keeps a countdown or timeout from starting the main screen
        // again after the exit.
        mainHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(AppContext.sharedInstance)
            .unregisterReceiver(dataReadyReceiver)
        Logger2.debug(SplashActivity::class.java, "base data ready receiver has unregister")
        super.finish()
    }

    override fun onBackPressed() {
        // When showCount is 2, back is ignored; otherwise System.exit(0) ends the whole process.
        if (viewController.showCount == 2) {
            return
        }
        System.exit(0)
    }

}
