/*
 * Shows the settings About page: version texts, an app icon whose taps go to a
 * SettingsDebugHandler, an update dot, and four rows whose clicks are passed by view id to the
 * host activity through SettingFragmentListener. The host must implement that listener, which
 * onAttach checks. The update dot starts from the last saved check result and then follows
 * AppUpdateViewModel's live data. Page statistics are reported each time the page becomes visible.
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
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.ext.requireView

class AboutFragment : Fragment(), View.OnClickListener, View.OnTouchListener {

    /**
     * Interface callback of the fragment events.
     */
    private var listener: SettingFragmentListener? = null

    /**
     * View model used to communicate with the host activity.
     */
    private var settingViewModel: SettingViewModel? = null

    /**
     * Update aware view model.
     */
    private val updateViewModel: AppUpdateViewModel by lazy {
        // Scoped to the activity, so this fragment shares the instance and its update state with
        // the rest of the activity. The fragment must be attached on first access.
        ViewModelProviders.of(requireActivity()).get(AppUpdateViewModel::class.java)
    }

    /**
     * Created on first use with the context available at that moment. onDetach accesses it, so it
     * is created there even if the icon was never tapped.
     */
    private val debugHandler by lazy { SettingsDebugHandler(context) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws at attach time if the host cannot receive setting selections, because onClick
        // depends on it.
        if (context is SettingFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString()  +
                    " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        debugHandler.dismissDialogs()
        listener = null
    }

    /**
     * Returning true consumes every touch on the root view, so taps on empty areas do not reach
     * views beneath this fragment.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?) = true

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_setting_about, container, false)
        view.setOnTouchListener(this)

        val tvVersion = view.findViewById<TextView>(ViewIds.tv_setting_build_version)
        tvVersion.text = ChannelProperties.fullVersionName

        val tvAppVersion = view.findViewById<TextView>(ViewIds.tv_app_version)
        tvAppVersion.text = "V2.7.1"

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            settingViewModel = ViewModelProviders.of(it).get(SettingViewModel::class.java)
        }
        requireView().findViewById<ImageView>(ViewIds.iv_app_icon).setOnClickListener {
            debugHandler.onIconClicked()
        }
        (requireView().findViewById<ImageView>(ViewIds.iv_setting_update_point)).setVisibleOrGone(PrefSettings.APP_UPDATE_LAST_CHECK_RESULT)
        requireView().findViewById<ConstraintLayout>(ViewIds.setting_score_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.setting_update_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.setting_logoff_layout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.setting_license_layout).setOnClickListener(this)
        // The observer's owner is the fragment, not its view, so a recreated view would add a
        // second observer. Removing the old ones first keeps only one. A null value hides the dot.
        updateViewModel.updateAvailableLiveData.removeObservers(this)
        updateViewModel.updateAvailableLiveData.observe(this, Observer{ updateInfoAvailable ->
            (requireView().findViewById<ImageView>(ViewIds.iv_setting_update_point)).setVisibleOrGone(updateInfoAvailable?: false)
        })
    }

    override fun onClick(view: View?) {
        view?.let {
            listener?.onSettingSelected(view.id)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This covers page switches that change the hint, and onResume covers returning while
        // already visible. Both send the same page name.
        if (isVisibleToUser) {
            PageStatisticReporter.reportSettingPage("aboutapp_page")
            DisplayBlockReporter.reportAboutApp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            PageStatisticReporter.reportSettingPage("aboutapp_page")
            DisplayBlockReporter.reportAboutApp()
        }
    }

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
