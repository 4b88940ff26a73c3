/*
 * Shows the permission page. It has four rows whose description text carries a tappable,
 * recoloured highlight that opens an introduction page, and four state rows that open the system
 * permission settings. onCreate builds the views, binds the state rows and starts
 * PermissionInitCoroutine. Each onResume sends the page reports unless a state row was just
 * tapped, then starts a fresh one-shot location request. fetchLocation wraps the AMap client's
 * callback in a suspending call whose Boolean tells whether a city code came back, and
 * shouldRefresh is the state shared between the tap handler, onResume and refreshChecker.
 */
package com.iqiyi.pizza.profile.setting

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_setting_permission.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 权限管理
 */

class SettingPermissionActivity : BaseSwipeBackActivity<SettingViewModel>(), View.OnClickListener {

    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    /*为false时onResume中不上报页面统计*/
    private var shouldRefresh = true

    /**
     * Reads shouldRefresh each time it is called, not when the lambda is created, so holders
     * always see the current value.
     */
    val refreshChecker: () -> Boolean = { shouldRefresh }

    /**
     * Each call starts a new coroutine and a new location client. The Job is returned so callers
     * can wait on it or cancel it; onResume discards it.
     */
    internal fun requestLocation() : Job {
        return launchWithContext{
            fetchLocation()
        }
    }

    private fun initView() {
        StatusBarHelper.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        tb_title.title = ""
        tb_title.setNavigationOnClickListener { onBackPressed() }
        setupPermissionItems()
    }

    private fun setupPermissionItems() {
        // The four lists are matched by index in the order camera, photo, audio, location, so they
        // must stay the same length and order.
        val infoList = listOf(getString(R.string.profile_setting_permission_camera_highlight),
                getString(R.string.profile_setting_permission_photo_highlight),
                getString(R.string.profile_setting_permission_audio_highlight),
                getString(R.string.profile_setting_permission_location_highlight))
        val spanList = listOf<() -> Unit>(
                { startIntroduction(getString(R.string.profile_setting_permission_camera_highlight),
                        getString(R.string.profile_setting_permission_camera_introduction)) },
                { startIntroduction(getString(R.string.profile_setting_permission_photo_highlight),
                        getString(R.string.profile_setting_permission_photo_introduction)) },
                { startIntroduction(getString(R.string.profile_setting_permission_audio_highlight),
                        getString(R.string.profile_setting_permission_audio_introduction)) },
                { startIntroduction(getString(R.string.profile_setting_permission_location_highlight),
                        getString(R.string.profile_setting_permission_location_introduction)) })

        val startLinkList = listOf(getString(R.string.profile_setting_permission_camera_content),
                getString(R.string.profile_setting_permission_photo_content),
                getString(R.string.profile_setting_permission_audio_content),
                getString(R.string.profile_setting_permission_location_content))

        val contentViewList = listOf<TextView>(tv_camera_content, tv_photo_content, tv_audio_content, tv_location_content)


        for (i in infoList.indices) {
            val normalInfo = startLinkList[i]
            // Each content string is a format template that the highlight text is inserted into,
            // which is what lets indexOf find the highlight in the result.
            val fullText = String.format(normalInfo, infoList[i])
            val spanInfo = SpannableString(fullText)

            val highlightInfo = infoList[i]
            val startIndex = fullText.indexOf(highlightInfo)
            val endIndex = startIndex + highlightInfo.length
            // The span takes the whole action list and this row's index.
            val span = PermissionInfoSpan(spanList, i)
            // The span reaches one character past each end of the highlight, so the formatted text
            // must have at least one character on either side of it. For example, a highlight of
            // length 4 found at index 6 gets the range 5 to 11.
            spanInfo.setSpan(span, startIndex - 1, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanInfo.setSpan(ForegroundColorSpan(resources.getColor(R.color.gingerbreadColorBtnEnd)),
                    startIndex - 1, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val tv = contentViewList[i]
            tv.text = spanInfo
            // LinkMovementMethod is what lets the span receive taps inside the TextView.
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * All four rows run the same toggle, then open the system permission settings.
     */
    inner class PermissionClickListener(val name: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.csl_camera_state -> {
                    toggle()
                }
                R.id.csl_photo_state -> {
                    toggle()
                }
                R.id.csl_audio_state -> {
                    toggle()
                }
                R.id.csl_location_state -> {
                    toggle()
                }
            }
            // Runs for any click, including ids outside the four rows.
            PermissionNavigator.openPermissionSettings(this@SettingPermissionActivity)
        }

        /**
         * For 200 ms after a tap, shouldRefresh is false, so an onResume in that window skips the
         * page reports. The flag then returns to true.
         */
        private fun toggle() = launchWithContext {
            shouldRefresh = false
            delay(200L)
            shouldRefresh = true
        }
    }

    class LocationResultListener(val client: AMapLocationClient
                                 , val cont: Continuation<Boolean>) : AMapLocationListener {
        /**
         * Success needs a non-empty city code. The client is stopped and destroyed in either case.
         */
        override fun onLocationChanged(loc: AMapLocation?) {
            client.stopLocation()
            client.onDestroy()
            // A null location also counts as failure: loc?.cityCode is then null, and
            // isNullOrEmpty is true for it.
            if (!loc?.cityCode.isNullOrEmpty()) {
                cont.resume(true)
            } else {
                cont.resume(false)
            }
        }
    }

    private fun createStateClickListener(name: String) : View.OnClickListener {
        return PermissionClickListener(name)
    }

    private fun bindStateClicks() {
        csl_camera_state.setOnClickListener(createStateClickListener("set_shoot"))
        csl_photo_state.setOnClickListener(createStateClickListener("set_photo"))
        csl_audio_state.setOnClickListener(createStateClickListener("set_voice"))
        csl_location_state.setOnClickListener(createStateClickListener("set_location"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_permission)
        initView()
        bindStateClicks()
        // The checks (the location one waits for a fix) run off the main thread.
        launchWithContext { PermissionInitCoroutine(this@SettingPermissionActivity).run() }
    }

    override fun onResume() {
        super.onResume()
        // Reports are skipped while a state-row tap holds shouldRefresh at false. The location
        // request runs on every resume either way.
        if (shouldRefresh) {
            PageStatisticReporter.reportPrivateSetting()
            DisplayBlockReporter.reportPrivateSetting()
        }
        requestLocation()
    }

    override fun onClick(v: View?) {}

    /**
     * Suspends until LocationResultListener resumes the continuation from the client callback.
     * There is no timeout in this method, so the caller stays suspended until that callback
     * arrives.
     */
    internal suspend fun fetchLocation() : Boolean = suspendCoroutine { cont ->
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Asks for one fix only, refuses mock locations, skips cached results and requests address
        // data, since the listener judges success by the city code.
        option.isOnceLocation = true
        option.isMockEnable = false
        option.isNeedAddress = true
        option.isLocationCacheEnable = false
        val mClient = AMapLocationClient(AppContext.sharedInstance)
        // The listener receives the client so it can stop and destroy it from inside the callback.
        mClient.setLocationListener(LocationResultListener(mClient, cont))
        mClient.setLocationOption(option)
        mClient.startLocation()
    }

    private fun startIntroduction(title: String, content: String) {
        val intent = Intent(this, SettingPermissionIntroductionActivity::class.java)
        // These two extras are the keys SettingPermissionIntroductionActivity reads for its title
        // and body.
        intent.putExtra("com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_TITLE", title)
        intent.putExtra("com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_CONTENT", content)
        startActivity(intent)
    }

    // The permission rows' intro actions open the introduction page through this.
    companion object {
        /**
         * Forwards to the private startIntroduction of the given activity.
         */
        fun openIntroduction(activity: SettingPermissionActivity, title: String, content: String) =
                activity.startIntroduction(title, content)
    }
}
