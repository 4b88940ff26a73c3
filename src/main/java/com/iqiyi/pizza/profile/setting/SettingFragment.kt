/*
 * Shows the settings home screen: cache size, a masked phone number, the cellular-playback toggle
 * and an update badge. It forwards row clicks to the host activity, which must implement
 * SettingFragmentListener; onAttach checks this. onActivityCreated fills the views from
 * PrefSettings and passport data, then binds listeners and observes the AppUpdateViewModel it
 * shares with the activity. The cache size is summed inside a coroutine started by
 * launchWithContext and written back on the main dispatcher. The host calls reloadCacheSize again
 * after it clears caches.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.computeSize
import com.iqiyi.pizza.util.formatFileSize
import com.iqiyi.pizza.util.isDifferentMonth
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.coroutines.launch

class SettingFragment : Fragment(), View.OnClickListener, View.OnTouchListener {

    private var listener: SettingFragmentListener? = null
    /**
     * Scoped to the host activity, so the fragment and the activity share one update model.
     * Accessing it before the fragment is attached throws at activity!!.
     */
    private val updateViewModelDelegate = lazy { ViewModelProviders.of(activity!!).get(AppUpdateViewModel::class.java) }
    private val updateViewModel: AppUpdateViewModel by updateViewModelDelegate


    /**
     * Formats the byte total first, then sets the text inside a main-dispatcher coroutine so the
     * view is touched only from the main thread.
     */
    private fun showCacheSize(fileSize: Long) {
        val size = formatFileSize(fileSize)
        launchWithContext(mainDispatcher()) {
            findViewById<TextView>(R.id.tv_setting_cache).text = size
        }
    }

    private fun refreshSettingViews() {
        reloadCacheSize()
        val phone = PassportDataHelper.getPassportPhone()
        val maskedPhone = if (phone != null) maskPhone(phone) else ""
        findViewById<TextView>(ViewIds.tv_setting_phone).text = maskedPhone
        // Checked unless isDifferentMonth is true for the stored timestamp. The listener below
        // stores the current time when turned on and 0 when turned off.
        findViewById<ToggleButton>(ViewIds.tb_flow).isChecked = !PrefSettings.CELLULAR_NETWORK_SET_TIME.isDifferentMonth()
        findViewById<ImageView>(ViewIds.iv_setting_about_point).setVisibleOrGone(PrefSettings.APP_UPDATE_LAST_CHECK_RESULT)
    }

    private fun bindClickListeners() {
        findViewById<ConstraintLayout>(ViewIds.setting_account_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.setting_about_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.setting_cl_push).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.setting_feedback_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.setting_exit_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.setting_clear_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.setting_privacy_layout).setOnClickListener(this)

        findViewById<ToggleButton>(ViewIds.tb_flow).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                PingbackReporter.reportSettingHome("Wifi_play")
            }
            // Turning the toggle on saves the current time in milliseconds. Turning it off saves
            // 0.
            val value = if (isChecked) System.currentTimeMillis() else 0L
            PrefSettings.CELLULAR_NETWORK_SET_TIME = value
        }

        // The fragment is the lifecycle owner, so updates stop once it is destroyed. A null value
        // hides the badge.
        updateViewModel.updateAvailableLiveData.observe(this, Observer<Boolean>{
            findViewById<ImageView>(ViewIds.iv_setting_about_point).setVisibleOrGone(it ?: false)
        })
    }

    /**
     * Replaces the characters at indexes 3 through 6 with '*': 12345678901 becomes 123****8901.
     * Non-empty input needs at least 7 characters for setCharAt to succeed.
     */
    private fun maskPhone(phoneNumber: String): String {
        return if (phoneNumber.isNotEmpty())  {
            val stringBuilder = StringBuilder(phoneNumber)
            (3..6).forEach {
                stringBuilder.setCharAt(it, '*')
            }
            stringBuilder.toString()
        } else {
            phoneNumber
        }
    }

    /**
     * Sums computeSize over every cache directory and shows the formatted total. The fragment must
     * be attached, because context!! throws otherwise.
     */
    fun reloadCacheSize() {
        launchWithContext {
            showCacheSize(AppDirectories.getAllDirs(context!!).sumOf { it.computeSize() })
        }
    }

    // Looks up a view in the fragment's inflated layout
    private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Views are filled before listeners are bound, so setting the toggle's initial state
        // neither fires the pingback nor overwrites the stored time.
        refreshSettingViews()
        bindClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host cannot receive setting selections.
        if (context is SettingFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * All bound rows share this handler, and the host tells them apart by view id. Clicks after
     * onDetach are dropped because listener is null then.
     */
    override fun onClick(v: View?) {
        v?.let {
            listener?.onSettingSelected(it.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_setting_home, container, false )
        // onTouch returns true, so the root view consumes every touch and none reaches the views
        // beneath the fragment.
        contentView.setOnTouchListener(this)
        return contentView
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached activity.
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 过滤手指触摸产生的事件
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    companion object {

        /**
         * Factory for a new fragment with no arguments.
         */
        fun create(): SettingFragment {
            return SettingFragment()
        }

    }
}
