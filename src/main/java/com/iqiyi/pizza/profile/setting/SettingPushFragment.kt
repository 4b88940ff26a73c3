/*
 * Push notification settings panel: it loads the user's notice preferences through the
 * SettingViewController held by the activity's SettingViewModel, shows them as four toggles, and
 * writes each toggle change into the controller's notice. On each resume it checks whether the
 * system allows notifications, then enables or disables the toggles and shows or hides the overlay
 * area to match. The host activity must implement SettingFragmentListener, or attaching fails.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.data.model.Notice
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.areNotificationsDisabled
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_setting_push.*

class SettingPushFragment : Fragment(), View.OnTouchListener {

    // Set in onAttach and cleared in onDetach, so the fragment holds no reference to a detached
    // host.
    private var listener: SettingFragmentListener? = null

    companion object {

        fun newInstance(): SettingPushFragment {
            return SettingPushFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is checked at attach time; any other context throws a RuntimeException at once.
        if (context is SettingFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_setting_push, container, false)
        view.setOnTouchListener(this)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    // Consumes all touches so they do not reach the views underneath the fragment.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    // Called only after the observer has seen a non-loading notice result, so the toggles are
    // first set from server data and only then get their change actions.
    private fun bindStateListeners() {
        nl_comment_push.setStateChangeAction {
            // If the controller is missing nothing runs; if the notice never loaded,
            // updateToggle's safe calls drop the change. Only the in-memory notice is edited,
            // because nothing in this fragment calls saveNotice.
            controller?.updateToggle(SettingViewController.NotificationType.COMMENT, it)
        }
        nl_mention_push.setStateChangeAction {
            controller?.updateToggle(SettingViewController.NotificationType.AT, it)
        }
        nl_video_push.setStateChangeAction {
            controller?.updateToggle(SettingViewController.NotificationType.FOLLOW_VIDEO, it)
        }
        nl_album_push.setStateChangeAction {
            controller?.updateToggle(SettingViewController.NotificationType.SUBSCRIBE_ALBUM, it)
        }
    }

    private fun bindClickListeners() {
        // v_sub_area is visible only while system notifications are off (see updateSwitches), so a
        // tap on it opens the notification dialog.
        v_sub_area.setOnClickListener {
            // activity is null once detached; let then skips the dialog.
            activity?.let {
                NotificationDialog(it, getString(R.string.notification_setting)).show()
            }
        }
        nl_accept_push.setClickAction {
            activity?.let {
                PermissionNavigator.openNotificationSettings(it)
            }
        }
    }

    // Both are resolved in observeViewModel; until then the toggle actions do nothing.
    private var viewModel: SettingViewModel? = null

    private var controller: SettingViewController? = null

    private fun observeViewModel() {
        activity?.apply {
            // Scoped to the activity, so the fragment shares its view model and controller with
            // the host.
            viewModel =  ViewModelProviders.of(this).get(SettingViewModel::class.java)
        }
        controller = viewModel?.getController(SettingViewController::class.java)
        controller?.noticeLiveData?.observe(this, Observer {
            // Only a success with data changes the toggles; an error leaves them as they were laid
            // out.
            if (it?.status == Status.SUCCESS) {
                it.data?.apply {
                    setToggleStates(this)
                }
            }
            // Binds on both success and error, so the toggles still respond after a failed load;
            // every later non-loading emission binds them again.
            if (it?.status != Status.LOADING) {
                bindStateListeners()
            }
        })
        controller?.stateLiveData?.observe(this, Observer {
            // Only failed saves surface here, as a toast; LOADING and SUCCESS are ignored.
            if (it?.status == Status.ERROR) {
                activity?.let {
                    AndroidUtils.showToast(it, getString(R.string.setting_fail))
                }
            }
        })
        // Called after both observers are attached, so the LOADING post and the later result both
        // reach them.
        controller?.loadNotice()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Posting defers the check until onResume has returned, letting it run as a later
            // message on the main looper.
            Handler().post {
                // Example: notifications disabled gives status false, so the accept toggle shows
                // off, the four type toggles stop working, and v_sub_area becomes visible.
                updateSwitches(!it.areNotificationsDisabled())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The server encodes each preference as an int; only 1 counts as on, so 0 or any other value
    // turns the toggle off.
    private fun setToggleStates(notice: Notice) {
        nl_comment_push.setToggleButtonState(notice.comment == 1)
        nl_mention_push.setToggleButtonState(notice.at == 1)
        nl_video_push.setToggleButtonState(notice.followVideo == 1)
        nl_album_push.setToggleButtonState(notice.subscribeAlbum == 1)
    }

    private fun updateSwitches(status: Boolean) {
        nl_accept_push.setToggleButtonState(status)
        nl_album_push.setWorkState(status)
        nl_comment_push.setWorkState(status)
        nl_mention_push.setWorkState(status)
        nl_video_push.setWorkState(status)
        v_sub_area.setVisibleOrGone(!status)
    }
}
