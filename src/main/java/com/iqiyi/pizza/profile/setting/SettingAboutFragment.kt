/*
 * Shows the About settings page: build and app version text, an update badge, and rows whose
 * clicks are forwarded by view id to the hosting activity. The host must implement
 * OnFragmentInteractionListener, or attaching throws. The badge starts from the stored result of
 * the last check and then follows the activity-scoped AppUpdateViewModel. Taps on the app icon go
 * to a debug handler whose dialogs are closed on detach. Page and block show statistics are sent
 * from onResume while the fragment is visible and from setUserVisibleHint when it becomes shown.
 */
package com.iqiyi.pizza.profile.setting

import android.annotation.SuppressLint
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
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.ext.requireView

class SettingAboutFragment : Fragment(), View.OnClickListener, View.OnTouchListener {

    private var listener: OnFragmentInteractionListener? = null

    private var settingViewModel: SettingViewModel? = null

    /**
     * Built on first use with the fragment's context at that moment.
     */
    private val debugHandler: SettingsDebugHandler by lazy {
        SettingsDebugHandler(context)
    }

    private val updateViewModel: AppUpdateViewModel by lazy {
        // Scoped to the activity, so the badge shares update state with other screens of that
        // activity. activity!! throws if this is first read while detached.
        ViewModelProviders.of(activity!!).get(AppUpdateViewModel::class.java)
    }

    /**
     * Only the clicked view's id is passed on, so the host decides what each row does.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            listener?.onFragmentInteraction(v.id)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting_about, container, false)
        // onTouch returns true, so every touch on the root is consumed and never reaches views
        // behind this fragment.
        view.setOnTouchListener(this)
        view.findViewById<TextView>(R.id.tv_setting_build_version).text =
            ChannelProperties.fullVersionName
        view.findViewById<TextView>(R.id.tv_app_version).text = "V2.7.1"
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { settingViewModel = ViewModelProviders.of(it).get(SettingViewModel::class.java) }
        requireView().findViewById<ImageView>(R.id.iv_app_icon).setOnClickListener {
            debugHandler.onIconClicked()
        }
        // Sets the initial badge state from the stored last check, before the LiveData delivers a
        // value.
        requireView().findViewById<ImageView>(R.id.iv_setting_update_point).visibleOrGone(
            PrefSettings.APP_UPDATE_LAST_CHECK_RESULT
        )
        requireView().findViewById<ConstraintLayout>(R.id.setting_score_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_update_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.setting_logoff_layout).setOnClickListener(this)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed; a null value
        // hides the badge.
        updateViewModel.updateAvailableLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ImageView>(R.id.iv_setting_update_point).visibleOrGone(it
                ?: false)
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks the interface fails at once rather than later, on the
        // first click.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Closes any dialogs the debug handler opened so they do not stay on screen after the
        // fragment leaves its host.
        debugHandler.dismissDialogs()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Counted only when the fragment is added, not hidden, and its view is shown.
        if (isVisible) {
            StatisticsForPage.sendPrivatePageShowStatistic("aboutapp_page")
            StatisticsForBlock.sendAboutappBlockShowStatistic()
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Covers visibility changes that do not resume the fragment, such as paging to it.
        if (isVisibleToUser) {
            StatisticsForPage.sendPrivatePageShowStatistic("aboutapp_page")
            StatisticsForBlock.sendAboutappBlockShowStatistic()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingAboutFragment = SettingAboutFragment()

        const val URL_PRIVACY =
            "http://app.example/static/private/private.html"
    }

}
