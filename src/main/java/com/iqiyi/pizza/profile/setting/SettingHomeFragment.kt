/*
 * Settings home screen that, once the activity is created, fills in the cache size, a masked phone
 * number, the cellular-playback toggle and an update badge, then binds its rows to a click
 * handler. Row clicks are not handled here: each clicked view id goes to the host activity through
 * OnFragmentInteractionListener. Cache size is summed in a background block and handed to
 * showCacheSize, which sets the text on the UI. The update badge first reads the stored check
 * result, then follows AppUpdateViewModel's LiveData.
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
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.getAllCleanableCacheDirs
import com.iqiyi.pizza.ext.getFileSize
import com.iqiyi.pizza.ext.fileSizeFormat
import com.iqiyi.pizza.ext.isFlowSettingExpired
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.main.AppUpdateViewModel

import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.requireView

class SettingHomeFragment : Fragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * Scoped to the activity, so the fragment shares the activity's AppUpdateViewModel; first
     * access needs the fragment to be attached.
     */
    private val updateViewModel by lazy { ViewModelProviders.of(activity!!).get(AppUpdateViewModel::class.java) }

    /**
     * Set in onAttach and cleared in onDetach, so clicks that arrive after detach are dropped.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onClick(v: View?) {
        // Only the view id is sent; the host decides what each row opens.
        v?.let { listener?.onFragmentInteraction(it.id) }
    }

    /**
     * Returning true consumes every touch that reaches the root view.
     */
    override fun onTouch(v: View?, event: MotionEvent?) = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_home, container, false).apply {
            // 防点穿
            setOnTouchListener(this@SettingHomeFragment)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        updateSettingViews()

        // Views are filled before listeners are bound, so setting the toggle's initial state does
        // not fire FlowSwitchListener, which would send a statistic and overwrite the stored time.
        bindClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the interface; otherwise attaching throws at once.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The text is set inside launch(UI), so this can be called from the background block in
     * refreshCache.
     */
    internal fun showCacheSize(size: Long) {
        val sizeText = size.fileSizeFormat()
        launch(UI) {
            requireView().findViewById<TextView>(R.id.tv_cache).text = sizeText
        }
    }

    private fun updateSettingViews() {
        refreshCache()

        // 手机号部分
        val userPhone = PassportUtils.getUserPhone()
        // A null phone leaves the field empty.
        val maskPhone = userPhone?.run { maskPhoneNumber(this) } ?: ""
        requireView().findViewById<TextView>(R.id.tv_setting_phone).text = maskPhone

        // 设置非wifi网络播放状态
        requireView().findViewById<ToggleButton>(R.id.tb_flow).isChecked = !PrefSettings.CELLULAR_NETWORK_SET_TIME.isFlowSettingExpired()

        //最新app版本更新标识
        requireView().findViewById<ImageView>(R.id.iv_setting_about_point).visibleOrGone(PrefSettings.APP_UPDATE_LAST_CHECK_RESULT)
    }

    private fun bindClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.setting_account_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_about_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_cl_push).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_feedback_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.setting_exit_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_clear_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_privacy_layout).setOnClickListener(this)
        requireView().findViewById<ToggleButton>(R.id.tb_flow).setOnCheckedChangeListener(FlowSwitchListener.get())

        //订阅app是否有版本更新
        updateViewModel.updateAvailableLiveData.observe(this, Observer {
            // A null value hides the badge.
            requireView().findViewById<ImageView>(R.id.iv_setting_about_point).visibleOrGone(it ?: false)
        })
    }

    /**
     * 将手机号码的第4至第7位替换为*
     */
    private fun maskPhoneNumber(phone: String): String {
        if (phone.isEmpty()) {
            return phone
        }

        val sb = StringBuilder(phone)
        val start = 3
        val end = 6
        // Indices 3..6 inclusive mask four characters, so 12345678901 becomes 123****8901.
        for (i in start..end) {
            sb.setCharAt(i, '*')
        }

        return sb.toString()
    }

    fun refreshCache() {
        // Directory sizes are summed inside async, and only the final total is passed to
        // showCacheSize.
        async {
            var sum = 0L
            AppContext.getAllCleanableCacheDirs().forEach {
                // Null directory entries add 0 to the sum.
                sum += it?.getFileSize() ?: 0
            }

            showCacheSize(sum)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; the fragment loads what it shows from preferences, passport data and
         * the shared view model.
         */
        @JvmStatic
        fun newInstance() = SettingHomeFragment()
    }
}
