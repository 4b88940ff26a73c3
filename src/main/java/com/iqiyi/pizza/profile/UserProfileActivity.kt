/*
 * Shows a user's profile in a ProfileFragment. The profile comes from the key_user extra when that
 * extra is present. Otherwise a share redirect is read and, if it is valid, the profile is fetched
 * by UserProfileCallback and shown later. The redirect manager is destroyed when the activity
 * finishes.
 */
package com.iqiyi.pizza.profile

import android.os.Bundle
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.albums.ProfileFragment
import com.iqiyi.pizza.profile.task.UserProfileViewModel
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper

class UserProfileActivity: BaseSwipeBackActivity<UserProfileViewModel>() {

	override fun getViewModelClass(): Class<UserProfileViewModel> = UserProfileViewModel::class.java

	/**
	 * The manager is created on first use, so it is built only on the share path or at finish.
	 */
	private val manager: RedirectManager by lazy(RedirectManagerFactory(this))
	private var profileFragment: ProfileFragment? = null

	private var sourceInfo: SourceInfo? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_user_profile)
		StatusBarHelper.setStatusBarTheme(this, true)
		loadUserFromIntent()
	}

	private fun initShare(){
		manager.init()
		if (manager.isValid()) {
			PizzaManager.fetchOthersProfile(manager.sharedId, UserProfileCallback(this, this))
		}
	}

	private fun loadUserFromIntent() {
		val user = intent.getSerializableExtra("key_user") as? UserProfile
		sourceInfo = intent.getParcelableExtra<SourceInfo>("extra_source_info")
		Logger2.debug(javaClass, "-----share---- user = $user")
		if (user != null) {
			showProfileFragment(user)
		} else {
			initShare()
		}
	}

	private fun showProfileFragment(profile: UserProfile) {
		val transaction = supportFragmentManager.beginTransaction()
		val fragment = ProfileFragment.newInstance(info = sourceInfo, owner = viewModel)
		transaction.replace(R.id.fl_profile_fragment, fragment)
		// Arguments from newInstance are kept and extended, and they must be set before commit
		// attaches the fragment.
		val args = fragment.arguments ?: Bundle()
		args.putSerializable("key_author_profile", profile)
		args.putParcelable("extra_source_info", sourceInfo)
		fragment.arguments = args
		profileFragment = fragment
		transaction.commit()
	}

	override fun finish() {
		super.finish()
		// destroy runs after super.finish; on the extra path, this is the first access, so it also
		// creates the manager.
		manager.destroy()
		overridePendingTransition(0, R.anim.anim_act_right_out)
	}

	// The profile callback and the share load action reach these steps.
	internal fun showProfile(profile: UserProfile) = showProfileFragment(profile)

	/**
	 * Each call runs init on the manager again and, if the redirect is valid, starts a new profile
	 * fetch.
	 */
	internal fun onShareRequested() = initShare()

	companion object
}
