/*
 * Takes the URI this activity was started with and turns it into intent extras for the next
 * screen. onCreate checks that the URI is present, parseUri picks the work by scheme and host, and
 * launchTarget starts the target and closes this activity. For custom-scheme links, the query
 * parameters become a LinkParams object. For http/https links, the fragment becomes a link key,
 * and its parameters are fetched in the background. The companion object builds custom-scheme URIs
 * and starts this activity with them, so in-app requests go through the same parsing.
 */
package com.iqiyi.pizza.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.arch.lifecycle.ViewModelProviders
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.ActivityLifecycleTracker
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.splash.SplashActivity
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.getQueryParameterOrNull
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2

/**
 * Translucent entry point for app links: parses the incoming URI and forwards
 * its data to the main or splash screen.
 */
class AppLinkActivity : AppCompatActivity() {

    /**
     * Created on first access. Only http/https links with a nonblank fragment key access it. The
     * view model is scoped to this activity through ViewModelProviders.
     */
    private val viewController: AppLinkViewController by lazy {
        ViewModelProviders.of(this).get(AppLinkViewModel::class.java).getController(AppLinkViewController::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translucent)
        // Debug builds make the otherwise invisible layout red.
        findViewById<ConstraintLayout>(ViewIds.cl_hidden).setBackgroundColor(if (BuildConfig.PIZZA_DEBUG) Color.RED else Color.TRANSPARENT)

        val data = intent.data
        Logger2.debug(AppLinkActivity::class.java, "onCreate $data")

        // A null URI, or one whose string form is empty, finishes the activity without launching
        // anything.
        if (data != null && data
                .toString()
                .isNotEmpty()
        ) {
            // dispatchLink sets this flag, and it defaults to false for external links. It is
            // copied onto the forwarded intent so the target sees the same value.
            val enterInner = intent.getBooleanExtra("com.iqiyi.pizza.extra.LINK_INNER", false)
            val bundle = parseUri(data)
            // The lambda runs on the new intent before it is started. If parseUri returned null
            // because the scheme is unsupported, the target still opens, with only the inner flag.
            launchTarget {
                bundle?.let(it::putExtras)
                it.putExtra("com.iqiyi.pizza.extra.LINK_INNER", enterInner)
            }
        } else {
            Logger2.warn(AppLinkActivity::class.java, "Illegal argument, url is empty")
            finish()
        }
    }

    /**
     * Collects the link data of [uri] into a bundle, or returns null for an unsupported scheme.
     */
    private fun parseUri(uri: Uri): Bundle? {
        val path = uri.host
        val bundle = Bundle()

        // A URI with no scheme yields null right away.
        when (uri.scheme ?: return null) {
            "iqiyi-pizza" -> {
                when (path) {
                    "share" -> {

                        StatisticsReporter.submitEventType(5)

                    }
                    "ads" -> {
                        // runCatching swallows any exception from reporting or the preference
                        // writes, so a failure here still lets the query parameters below be read.
                        runCatching {
                            StatisticsReporter.submitEventType(-1)
                            // The platform is saved whenever p1 is present. The creative id and
                            // update time are saved only when creativeid is present as well.
                            uri.getQueryParameterOrNull("p1")?.let {

                                PrefSettings.INTERNAL_ADS_PLATFORM =it
                                uri.getQueryParameterOrNull("creativeid")?.let {

                                    PrefSettings.INTERNAL_ADS_CREATIVE_ID =it
                                    PrefSettings.INTERNAL_ADS_UPDATE = ClickUtils.getCurrentTimeMillis()
                                }

                            }

                        }
                    }
                }

                // A missing type or id becomes an empty string. Missing source fields fall back to
                // "automation", so SourceInfo always has three non-null values.
                val type = uri.getQueryParameterOrNull("type") ?: ""
                val id = uri.getQueryParameterOrNull("id") ?: ""
                val pageName = uri.getQueryParameterOrNull("sourceInfo_page") ?: "automation"
                val block = uri.getQueryParameterOrNull("sourceInfo_block") ?: "automation"
                val rSeat = uri.getQueryParameterOrNull("sourceInfo_seat") ?: "automation"
                val sourceInfo = SourceInfo(
                    pageName,
                    block, rSeat
                )


                if (type.isNotBlank()) {
                    bundle.putParcelable(
                        "com.iqiyi.pizza.extra.LINK_PARAMS",
                        LinkParams(path, type, id, sourceInfo)
                    )
                }
            }
            "http", "https" -> {
                StatisticsReporter.submitEventType(4)
                PageStatisticReporter.reportAppLinkPage()




                val linkKey = uri
                    .fragment
                    ?.replace("/", "")

                    ?: ""

                // The fetch is only started here, and the activity does not wait for its result.
                // The key is forwarded so the target can look up the fetched parameters.
                if (linkKey.isNotBlank()) {
                    viewController.fetchLinkInfo(linkKey)
                    bundle.putString("com.iqiyi.pizza.extra.LINK_KEY", linkKey)
                }
            }
            else -> {
                return null
            }
        }
        return bundle
    }

    private fun launchTarget(onPrepared: (Intent) -> Unit) {
        // The splash screen is the default. MainActivity is chosen only while the tracker reports
        // the app as foreground.
        var targetClass: Class<*> = SplashActivity::class.java

        if (ActivityLifecycleTracker.isForeground) {
            targetClass = MainActivity::class.java
        }

        val intent = Intent(this, targetClass)
        onPrepared(intent)

        // If the target already exists in the task, CLEAR_TOP removes the activities above it
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
        // Called after startActivity and finish so the still animation replaces the default
        // transition when leaving this translucent screen.
        overridePendingTransition(R.anim.anim_act_transition_still, R.anim.anim_act_transition_still)
    }


    /**
     * Each helper builds a link and routes it through dispatchLink, which restarts this activity
     * and therefore runs the same parsing and target choice.
     */
    companion object LinkLauncher {

        /**
         * Uses the application context, so dispatchLink adds NEW_TASK. The inner flag is false.
         */
        fun pushLink(type: Int, id: String) {
            val link = "iqiyi-pizza://push?type=$type&id=$id"
            LogFacade.pumaVerbose("push", link)
            dispatchLink(link, false)
        }

        /**
         * The link string is passed unchanged, with the inner flag set to true.
         */
        fun openLink(context: Context, link: String) {
            dispatchLink(link, true, context)
        }

        fun openSplash(context: Context, type: String, id: String?) {
            // A null id is interpolated as the text "null", so parseUri reads the id "null" rather
            // than an empty value.
            dispatchLink("iqiyi-pizza://splash?type=$type&id=$id", false, context)
        }

        fun openInner(
            context: Context,
            type: String?,
            id: String?,
            sourceInfo: SourceInfo? = null
        ) {
            // The source parameter names match the ones parseUri reads. When sourceInfo is null
            // they are omitted, and parseUri falls back to "automation".
            dispatchLink(
                "iqiyi-pizza://inner?type=$type&id=$id" + (sourceInfo?.let { "&sourceInfo_page=${it.pageId}&sourceInfo_block=${it.block}&sourceInfo_seat=${it.rSeat}" } ?: ""),
                true,
                context
            )
        }

        /**
         * When no context is given, it defaults to the application's shared context.
         */
        private fun dispatchLink(link: String, enterInner: Boolean, context: Context = AppContext.sharedInstance) {
            val intent = Intent(context, AppLinkActivity::class.java)
            intent.data = Uri.parse(link)

            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", enterInner)

            context.startActivity(intent)
        }
    }
}
