/*
 * Shows a profile screen, either the signed-in user's own (subjective) profile or another user's,
 * built on a ProfileViewController taken from the activity-scoped AppUpdateViewModel.
 * onViewCreated gets the controller, copies the fragment arguments into it, builds the header, tab
 * bar and pager, then subscribes to the controller's LiveData streams. Profile results come back
 * through updateUIWithData into the header, labels and action buttons. Most handlers read the
 * controller's currentUser, and updateFollowButton writes the latest relation back into it. Clicks
 * go through one onClick switch to activities, dialogs or controller calls, with click and show
 * statistics sent alongside.
 */
package com.iqiyi.pizza.profile.fragment

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseFragment
import com.iqiyi.pizza.app.listener.AppBarStateChangeListener
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.data.ControlRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.constants.Cons
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.ext.changeBaselineViewTopMarginCommon
import com.iqiyi.pizza.ext.checkNotificationDialogTime
import com.iqiyi.pizza.ext.checkPushStatusSwitch
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.countFormat
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.drawable
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.loadRoundImageWithPlaceholder
import com.iqiyi.pizza.ext.blurBitmap
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.friend.FindFriendsActivity
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.profile.ModifyProfileActivity
import com.iqiyi.pizza.profile.ProfilePhotoShowActivity
import com.iqiyi.pizza.profile.UserReportActivity
import com.iqiyi.pizza.profile.helper.GlideLoadListener
import com.iqiyi.pizza.profile.helper.LayoutHeight
import com.iqiyi.pizza.profile.helper.MarkStringGetter
import com.iqiyi.pizza.profile.relationlist.FollowsProfileActivity
import com.iqiyi.pizza.profile.setting.SettingActivity
import com.iqiyi.pizza.profile.task.ProfileListAdapter
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForClick
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.utils.EditDisplayUtils
import com.iqiyi.pizza.utils.debug

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.android.synthetic.main.item_profile_label.view.*

class ProfileFragment : BaseFragment(), View.OnClickListener, PizzaRepo.LoginObserver {

    // Taken from the activity's AppUpdateViewModel in onViewCreated; it stays null when no
    // activity is attached, which turns every viewController?. call into a no-op.
    private var viewController: ProfileViewController? = null
    // Created in setupHeader, so bindLabels must not run before setupViews.
    private lateinit var labelsAdapter: ProfileLabelAdapter
    // Built in setupViewPager and set to null in onDestroyView, so pagerAdapter?. calls made after
    // the view is gone are skipped.
    internal var pagerAdapter: ProfileListAdapter? = null
    // Index of the highlighted tab bar: 0 video, 1 album, 2 likes, kept in step with the pager
    // position by onTabSelected.
    private var currentTab = 0
    // Set on COLLAPSED, and cleared on EXPANDED or on IDLE reached straight from COLLAPSED.
    private var isCollapsed = false
    // Resolved lazily from the activity with !!, so first use must happen while attached;
    // observeViewModel is where it is read.
    private val updateViewModel: AppUpdateViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AppUpdateViewModel::class.java)
    }

    private var fromPage = ""
    private var fromBlock = ""

    // Click record reused by the cv_info_edit handler, which overwrites block and seat before each
    // send.
    private var clickStatistic = ClickStatistic(
            "my_home",
            fromBlock,
            fromPage, null, null, "", null)

    companion object {
        const val KEY_AUTHOR_PROFILE = "key_author_profile"
        const val KEY_SUBJECTIVE = "key_is_subjective"
        const val KEY_SHOW_NAV = "key_show_nav"
        const val KEY_USER_ID = "key_user_id"
        const val KEY_USER_PROFILE = "key_self_profile"

        // Only the two flags go into the arguments, and initArguments reads them back; the
        // defaults give another user's profile with the back button shown.
        fun newInstance(isSubjective: Boolean = false, needShowNav: Boolean = true): ProfileFragment {
            val fragment = ProfileFragment()
            debug(fragment::class.java, "ProfileFragment new Instance")
            val bundle = Bundle()
            bundle.putBoolean(KEY_SUBJECTIVE, isSubjective)
            bundle.putBoolean(KEY_SHOW_NAV, needShowNav)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must be in place first, because initArguments, setupViews and
        // observeViewModel all read it.
        activity?.let { activity ->
            val viewModel = ViewModelProviders.of(activity).get(AppUpdateViewModel::class.java)
            viewController = viewModel.getViewController(ProfileViewController::class.java)
        }
        // Registered here and removed in onDestroyView, so the registration follows the view
        // lifecycle.
        PizzaRepo.addLoginObserver(this)
        // Arguments are applied before setupViews because setupViewPager passes isSubjective and
        // currentUser into ProfileListAdapter.
        initArguments()
        setupViews()
        observeViewModel()
        viewController?.refreshSubjectiveProfile()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume: the own profile is fetched when no user is cached, otherwise
        // the cached user is reloaded by uid; another user's profile with no currentUser fetches
        // nothing.
        viewController?.apply {
            setSubjectiveProfile()
            if (isSubjective && currentUser == null) {
                fetchSelfProfile()
            } else {
                currentUser?.apply {
                    fetchUserProfile(uid)
                }
            }
        }
        // Page statistics and the privacy check run only when this is the visible page;
        // setUserVisibleHint sends the statistics if it becomes visible later.
        if (userVisibleHint) {
            sendPageShowStatistics()
            viewController?.checkPrivacy()
        }
        // Tells the pager pages their parent is showing; setUserVisibleHint updates the same flag
        // as visibility changes.
        pagerAdapter?.setParentVisible(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        pagerAdapter?.setParentVisible(isVisibleToUser)
        if (userVisibleHint) {
            sendPageShowStatistics()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter makes later pagerAdapter?. calls from listeners or
        // setUserVisibleHint do nothing.
        pagerAdapter = null
        PizzaRepo.removeLoginObserver(this)
    }

    override fun onDestroy() {
        // Clears any pending forced-login action; after super, the controller's
        // restoreLocalSubjectiveProfile is called.
        PizzaRepo.deleteForceLoginAction()
        super.onDestroy()
        viewController?.restoreLocalSubjectiveProfile()
    }

    private fun observeViewModel() {
        // Skipped while the fragment is leaving, so no observers are attached to a lifecycle that
        // is ending.
        if (isDetached || isRemoving) return

        //小红点
        updateViewModel.getObservableUpdateState().observe(this, Observer {
            // A null update state counts as false, which hides the dot on the more button.
            iv_more_point.visibleOrGone(it ?: false)
        })

        // Only SUCCESS results that carry data update the screen; every other status is ignored
        // here.
        viewController?.observableUserProfile?.observe(this, Observer { resource: Resource<UserProfile>? ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    resource?.data?.apply {
                        updateUIWithData(this)
                    }
                }
            }
        })

        viewController?.observableToast?.observe(this, ToastObserver)

        // Relation changes restyle the header follow button; updateFollowButton also stores the
        // new value on currentUser.
        viewController?.observableUserRelation?.observe(this, Observer {
            if (it != null) {
                tv_profile_edit.apply {
                    updateFollowButton(this, it)
                }
            }
        })

        // The dialog needs both checks to pass, and the timestamp is written only when the dialog
        // is actually shown.
        viewController?.observableNotification?.observe(this, Observer {
            val activity = activity ?: return@Observer
            if (activity.checkPushStatusSwitch() && activity.checkNotificationDialogTime()) {
                NotificationDialog(activity, activity.getString(R.string.notification_follow)).show()
                PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
            }
        })

        viewController?.observableStartPrivacy?.observe(this, PrivacyDialogObserver)

        // Opens the report screen for the current user's uid; the extra is null when no user is
        // loaded.
        viewController?.observableStartReport?.observe(this, Observer {
            activity?.let {
                val intent = Intent(it, UserReportActivity::class.java)
                intent.putExtra("report_user_id",
                        viewController?.currentUser?.uid)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        })

        // A null tab index falls back to the first tab.
        viewController?.observableTabChanged?.observe(this, Observer<Int> {
            onTabSelected(it ?: 0)
        })
    }

    private fun setupViews() {
        activity?.let {
            it.changeBaselineViewTopMarginCommon(it.gl_profile_top)
            it.changeBaselineViewTopMarginCommon(it.gl_toolbar_top)
        }

        setupToolbarTitle()
        setupHeader()
        setupViewPager()
        bindClickListeners()

        iv_profile_photo.setImageResource(R.mipmap.ic_profile_user_default)

        abl_profile.apply {
            // The toolbar title and toolbar follow icon appear only when the bar is collapsed, and
            // the pager pages are told about collapse and expand.
            addOnOffsetChangedListener(object : AppBarStateChangeListener() {

                private var previousState = State.EXPANDED

                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // The pager height is re-measured on every state change, before the
                    // state-specific work.
                    updateViewportHeight()
                    when (state) {
                        State.EXPANDED -> {
                            isCollapsed = false
                            tv_profile_title.visibleOrGone(false)
                            iv_toolbar_follow.visibleOrGone(false)
                            pagerAdapter?.collapseOrExpandFragment(false)
                        }
                        State.COLLAPSED -> {
                            isCollapsed = true
                            StatisticsForBlock.sendMyhomeTitleBlockStatistic()
                            tv_profile_title.visibleOrGone(true)
                            // The toolbar follow icon stays hidden for the own profile, for
                            // relation 4 and for deleted == 2.
                            iv_toolbar_follow.visibleOrGone(!((viewController?.isSelf() == true
                                    || viewController?.currentUser?.relation == 4
                                    || viewController?.currentUser?.deleted == 2)))
                            pagerAdapter?.collapseOrExpandFragment(true)
                        }
                        // IDLE undoes the collapsed look only when it comes straight from
                        // COLLAPSED, and it never notifies the pager.
                        State.IDLE -> {
                            if (previousState == State.COLLAPSED) {
                                isCollapsed = false
                                tv_profile_title.visibleOrGone(false)
                                iv_toolbar_follow.visibleOrGone(false)
                            }
                        }
                    }
                    // Remembered so the IDLE branch can tell which state the bar left.
                    previousState = state
                }
            })
        }
    }

    private fun updateViewportHeight() {
        viewController?.run {
            val listHeight = vp_profile_list.bottom - vp_profile_list.top
            // Example: pager top 600 and bottom 1800 give 1200; if LayoutHeight.height is 1000 it
            // becomes 1200, and for the own profile with a defaultBottom of 150 the pages relayout
            // to 1050. A smaller measurement returns here, so the stored height only grows.
            if (listHeight < LayoutHeight.height) return
            LayoutHeight.height = listHeight
            // The own profile subtracts LayoutHeight.defaultBottom, while another user's profile
            // keeps the full height.
            val bottom: Int = if (isSubjective) {
                LayoutHeight.defaultBottom
            } else {
                0
            }
            val height = LayoutHeight.height - bottom
            pagerAdapter?.relayout(height)
        }
    }

    private fun setupToolbarTitle() {
        activity?.let { activity ->
            collapsing.setExpandedTitleColor(activity.color(android.R.color.transparent))
            collapsing.setCollapsedTitleTextColor(activity.color(R.color.colorProfileMajor))
            tv_profile_title.apply {
                val lp = layoutParams
                // Leaves 116dp on each side: if 116.dip2Pix() is 348 pixels, a 1080-pixel screen
                // gives a 384-pixel title width.
                lp.width = Cons.screenWidth - 116.dip2Pix() * 2
                layoutParams = lp
            }

        }
    }

    private fun setupHeader() {
        //ProfileFragment中header包含用户信息
        tv_pizza_id.text = getString(R.string.profile_pizza_id, "")
        // A long press hands the context to the controller's clipData, and returning true consumes
        // the event so no click follows.
        tv_pizza_id.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                context?.let { context -> viewController?.clipData(context) }
                return true
            }
        })
        labelsAdapter = ProfileLabelAdapter()
        rv_profile_tags.apply {
            adapter = labelsAdapter
            // A horizontal LinearLayoutManager keeps the labels in one scrolling row.
            val gridLayoutManager = LinearLayoutManager(context)
            gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

            layoutManager = gridLayoutManager
        }

    }


    private fun setupViewPager() {
        viewController?.run {
            // The adapter takes the current isSubjective and currentUser, so initArguments must
            // have run first.
            pagerAdapter = ProfileListAdapter(childFragmentManager, this@ProfileFragment,
                    isSubjective, currentUser)
            vp_profile_list?.apply {
                adapter = pagerAdapter
            }
            // A limit of 3 keeps the pages at all three tab positions, 0 to 2, alive while
            // switching.
            vp_profile_list?.offscreenPageLimit = 3
        }
    }

    // Every view registered here has a branch in the onClick switch.
    private fun bindClickListeners() {
        iv_profile_photo.setOnClickListener(this)
        tv_nickname.setOnClickListener(this)
        cv_info_edit.setOnClickListener(this)
        iv_address.setOnClickListener(this)
        tv_typebar_video.setOnClickListener(this)
        tv_typebar_album.setOnClickListener(this)
        tv_typebar_like.setOnClickListener(this)
        iv_profile_more.setOnClickListener(this)
        iv_profile_back.setOnClickListener(this)
        tv_profile_edit.setOnClickListener(this)
        iv_toolbar_follow.setOnClickListener(this)
        iv_profile_share.setOnClickListener(this)
        follower_title.setOnClickListener(this)
        followee_title.setOnClickListener(this)
    }

    private fun initArguments() {
        viewController?.apply {
            val bundle = arguments
            // Without arguments, the controller keeps the isSubjective, needShowNav and
            // currentUser it already had.
            if(bundle == null) return@apply
            isSubjective = bundle.getBoolean(KEY_SUBJECTIVE)
            needShowNav = bundle.getBoolean(KEY_SHOW_NAV)
            // The own profile comes from PizzaRepo; another user's profile is read from
            // KEY_AUTHOR_PROFILE and is null if that key is absent.
            currentUser = if(isSubjective) {
                PizzaRepo.getProfile()
            } else {
                bundle.getSerializable(KEY_AUTHOR_PROFILE) as UserProfile?
            }
        }
        debug(javaClass, "ProfileFragment initArgs, ${viewController?.isSubjective}, ${PrefSettings.USER_PROFILE}")
    }

    private fun showDeletedProfile(data: UserProfile) {
        // updateActionButtons runs first, so the hide calls that follow override any follow button
        // it showed.
        updateActionButtons(data)
        tv_nickname?.text = getString(R.string.profile_delete_tips)
        tv_signature?.text = ""
        tv_profile_edit?.setVisible(false)
        v_profile_follow?.setVisible(false)
        pagerAdapter?.displayOnDeleteAction()
    }

    private fun updateUIWithData(data: UserProfile) {
        debug(javaClass, "updateUIWithData ----- ${data.uid}, ${data.deleted}")
        // Updates that arrive while the fragment is not added, is hidden or is detached are
        // dropped before any view is touched.
        if (!isAdded || isHidden || isDetached) return
        // For deleted == 2, bindProfileInfo must run first so that showDeletedProfile can
        // overwrite the nickname and signature; the avatar and labels are skipped.
        if (data.deleted == 2) {
            bindProfileInfo(data)
            showDeletedProfile(data)
        } else {
            loadAvatar(data)
            bindProfileInfo(data)
            bindLabels(data)
            updateActionButtons(data)
        }
    }

    private fun bindProfileInfo(data: UserProfile) {

        tv_nickname?.text = data.nickname

        tv_pizza_id.text = getString(R.string.profile_pizza_id, data.pizzaId)

        // Null or blank signatures fall back to the default signature text.
        if (data.signature.isNullOrBlank()) {
            tv_signature?.text = getText(R.string.profile_signature_default)
        } else {
            tv_signature?.text = data.signature
        }

        // Each stat line is built by MarkStringGetter.getResult1 from a label and the count passed
        // through countFormat.
        like_title?.text = MarkStringGetter.getResult1(getString(R.string.profile_likes),
                data.receivedLikeCount.countFormat("0"))
        follower_title?.text = MarkStringGetter.getResult1(getString(R.string.profile_followers),
                data.followerCount.countFormat("0"))
        followee_title?.text = MarkStringGetter.getResult1(getString(R.string.profile_focus),
                data.followingCount.countFormat("0"))

        collapsing?.title = data.nickname
        tv_profile_title?.text = data.nickname

        (0..2).forEach { i ->
            updateTypeBarState(i, currentTab == i)
        }
    }

    private fun loadAvatar(data: UserProfile) {
        val photoUrl = data.avatar
        // The blurred background uses the same avatar URL, with a GlideLoadListener bound to the
        // background view.
        iv_profile_photo?.loadRoundImageWithPlaceholder(photoUrl, R.mipmap.ic_profile_user_default)
        iv_profile_info_bg?.blurBitmap(photoUrl, GlideLoadListener(iv_profile_info_bg))
    }

    private fun bindLabels(data: UserProfile) {
        // Gender 0 maps to the female tag icon, 1 to the male icon and any other value to the
        // secret icon.
        val resId = when (data.gender) {
            0 -> R.mipmap.ic_tag_female
            1 -> R.mipmap.ic_tag_male
            else -> R.mipmap.ic_tag_secret
        }
        iv_sex?.setImageResource(resId)

        val labels = data.label
        // The list is edited in place, bypassing the labelList setter, so notifyDataSetChanged is
        // called explicitly at the end.
        labelsAdapter.labelList.clear()
        // Labels are added in a fixed order (age, district, constellation), and null or empty ones
        // are skipped; a profile with only a district gives a one-item row.
        if(!labels.age.isNullOrEmpty()) {
            labelsAdapter.labelList.add(labels.age!!)
        }
        if(!labels.district.isNullOrEmpty()) {
            labelsAdapter.labelList.add(labels.district!!)
        }
        if(!labels.constellation.isNullOrEmpty()) {
            labelsAdapter.labelList.add(labels.constellation!!)
        }
        // The row is hidden entirely when no label was added.
        if(labelsAdapter.labelList.isEmpty()) {
            rv_profile_tags?.visibility = View.GONE
        } else {
            rv_profile_tags?.visibility = View.VISIBLE
        }
        labelsAdapter.notifyDataSetChanged()
    }

    private fun updateActionButtons(data: UserProfile) {
        // The own profile shows the address, edit and share views and hides the follow button;
        // other users get the reverse, plus a follow button styled from data.relation.
        if (viewController?.isSelf() == true) {
            iv_address.visibility = View.VISIBLE
            cv_info_edit.visibility = View.VISIBLE
            tv_profile_edit.visibility = View.GONE
            iv_profile_share.visibility = View.VISIBLE

        } else {
            iv_address.visibility = View.GONE
            cv_info_edit.visibility = View.GONE
            tv_profile_edit.visibility = View.VISIBLE
            updateFollowButton(tv_profile_edit, data.relation)
            iv_profile_share.visibility = View.GONE
        }
        // With no controller the back button defaults to visible.
        val needShowNav = viewController?.needShowNav ?: true
        iv_profile_back.visibleOrGone(needShowNav)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_profile_photo -> {
                context?.let {
                    val intent = Intent(it, ProfilePhotoShowActivity::class.java)
                    intent.putExtra("user_photo_url", viewController?.currentUser?.avatar)
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; the same check is repeated at each launch below.
                    if (it !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(intent)
                }
            }
            R.id.tv_nickname -> {
                openEditProfile()
            }
            R.id.cv_info_edit -> {
                // Only the own profile opens the editor, but the click statistic is sent in either
                // case.
                if (viewController?.isSelf() == true) {
                    openEditProfile()
                }
                clickStatistic.block = "data_itemlist"
                clickStatistic.seat = "dataedit_btn"
                StatisticsRepo.onClickView(clickStatistic)
            }
            R.id.iv_address -> {
                context?.let {
                    val intent = Intent(it, FindFriendsActivity::class.java)
                    if (it !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(intent)
                }
            }
            R.id.tv_typebar_video -> {
                onTabSelected(0)
            }
            R.id.tv_typebar_album -> {
                onTabSelected(1)
            }
            R.id.tv_typebar_like -> {
                onTabSelected(2)
            }
            R.id.iv_profile_more -> {
                StatisticsForClick.sendMyhomeTitleClickStatistic()
                viewController?.run {
                    // Statistics are sent before the deleted check, so clicks on a deleted profile
                    // are still counted.
                    StatisticsForBlock.sendMoreSettingBlocShowStatistic(isSelf())
                    if(currentUser?.deleted == 2) {
                        activity?.toast(getString(R.string.profile_delete_tips))
                        // This return sits inside an inline run block, so it leaves onClick
                        // itself.
                        return
                    }
                    // The own profile opens settings; any other user gets the share, block and
                    // report menu.
                    if (isSelf()) {
                        openSettings()
                    } else {
                        showMoreDialog(currentUser)
                    }
                }
            }
            R.id.tv_profile_edit -> {
                // The header follow button and the toolbar follow icon both call handleProfileEdit
                // and differ only in the last statistic argument.
                StatisticsForClick.sendMoreSettingBlocClickStatistic("follow_btn", false)
                viewController?.handleProfileEdit()
            }
            R.id.iv_profile_back -> {
                activity?.onBackPressed()
            }
            R.id.iv_toolbar_follow -> {
                StatisticsForClick.sendMoreSettingBlocClickStatistic("follow_btn", true)
                viewController?.handleProfileEdit()
            }
            R.id.follower_title -> {
                openFollowList(true)
            }
            R.id.followee_title -> {
                openFollowList(false)
            }
            R.id.iv_profile_share -> {
                shareProfile(viewController?.currentUser)
            }
        }
    }

    private fun openFollowList(isFollow: Boolean) {
        val controller = viewController ?: return
        // A deleted profile (deleted == 2) opens no follow list and sends no statistic.
        if(controller.currentUser?.deleted == 2) return
        StatisticsForClick.sendFollowAtMyHomeClickStatistic(controller.isSubjective,
                if(isFollow) "fans_morebtn" else "follower_morebtn")
        context?.let {
            val intent = Intent(it, FollowsProfileActivity::class.java)
            // The own list needs no user id; for another user, the uid and the is_other_user flag
            // are passed along.
            if (!controller.isSubjective) {
                intent.putExtra("other_user_id", controller.currentUser?.uid)
                intent.putExtra("is_other_user", true)
            }
            // true comes from follower_title and false from followee_title.
            intent.putExtra("is_follower", isFollow)
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

    private fun onTabSelected(tabNum: Int) {
        debug(javaClass, "onTabClick ------- $tabNum, $currentTab")
        // Example: from tab 0, selecting 2 highlights bar 2, clears bar 0, moves the pager to page
        // 2 and stores 2; selecting the current tab only redraws its bar.
        updateTypeBarState(tabNum, true)
        if (tabNum != currentTab) {
            updateTypeBarState(currentTab, false)
            vp_profile_list?.setCurrentItem(tabNum)
            currentTab = tabNum
        }
    }

    private fun openEditProfile() {
        // The editor opens only when allowProfileEdit reports true, and the statistic is sent only
        // in that case.
        ControlRepo.allowProfileEdit {
            if(!it) {
                return@allowProfileEdit
            }
            activity?.let {
                val intent = Intent(it, ModifyProfileActivity::class.java)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
            StatisticsForClick.sendMoreSettingBlocClickStatistic("dataedit_btn")
        }
    }

    private fun openSettings() {
        activity?.let {
            val intent = Intent(it, SettingActivity::class.java)
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

    private fun shareProfile(user: UserProfile?) {
        StatisticsForClick.sendMoreSettingBlocClickStatistic("share_mhomebtn")
        // Without a context nothing is shown, although the click statistic has already been sent.
        val context = context ?: return
        // The profile counts as the user's own when the fragment is subjective or when the shown
        // uid equals the signed-in profile's uid.
        val isSelf = viewController?.isSubjective == true || viewController?.currentUser?.uid == PizzaRepo.getProfile()?.uid
        val fromWhere = "my_home"
        val shareData = ShareData(null, null, user, isSelf, 1, fromWhere, null, fromWhere)
        // The dialog is held in an ObjectRef so that ProfileShareCallback can reach it through the
        // ref as well as directly.
        val shareDialog = Ref.ObjectRef<ShareBottomSheetDialog>()
        shareDialog.element = ShareBottomSheetDialog(context, shareData)
        val dialog = shareDialog.element
        dialog.setShareCallback(ProfileShareCallback(dialog, shareDialog))
        dialog.show()
    }

    private fun showMoreDialog(user: UserProfile?) {
        // For relation 4 the second item reads unblock, otherwise block; blockUser checks the same
        // value to choose the action.
        val blackListMsg = if(user?.relation == 4) resources.getString(R.string.profile_focus_unblock)
                            else resources.getString(R.string.profile_block)
        val items = arrayOf(resources.getString(R.string.recommend_player_share),
                blackListMsg,
                resources.getString(R.string.profile_report),
                resources.getString(R.string.common_bottom_sheet_cancel))

        AlertDialog.Builder(context)
            .setItems(items, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Indexes follow the items array: 0 share, 1 block or unblock, 2 report, 3
                    // cancel.
                    when (which) {
                        0 -> shareProfile(viewController?.currentUser)
                        1 -> blockUser()
                        2 -> viewController?.handleReport()
                        else -> dialog.dismiss()
                    }
                }
            }).create().show()
    }

    private fun blockUser() {
        StatisticsForClick.sendMoreSettingBlocClickStatistic("putin_blackbtn")
        val controller = viewController ?: return
        // Unblocking (relation 4) happens at once; blocking first asks for confirmation in a
        // dialog that back or an outside tap cannot dismiss.
        if(controller.currentUser?.relation == 4) {
            controller.handleBlockUser(false)
        } else {
            AlertDialog.Builder(context)
                    .setMessage(resources.getString(R.string.profile_block_tipmsg))
                    .setCancelable(false)
                    .setNegativeButton(resources.getString(R.string.overlay_cancel), DismissDialogListener)
                    .setPositiveButton(resources.getString(R.string.overlay_confirm), BlockUserClickListener(controller))
                    .create().show()
        }
    }

    private fun updateTypeBarState(which: Int, active: Boolean) {
        // Only indexes 0 to 2 do anything; each sets its bar text with its count and shows or
        // hides its indicator view.
        when (which) {
            0 -> {
                tv_typebar_video.setTypeBarText(active, R.string.profile_video,
                        viewController?.currentUser?.feedCount ?: 0)
                tv_typebar_vindicator.setVisible(active)
            }
            1 -> {
                tv_typebar_album.apply {
                    setTypeBarText(active, R.string.profile_album,
                            viewController?.currentUser?.albumCount ?: 0)
                }
                tv_typebar_aindicator.setVisible(active)
            }
            2 -> {
                tv_typebar_like.apply {
                    setTypeBarText(active, R.string.profile_favorite,
                            viewController?.currentUser?.likeCount ?: 0)
                }
                tv_typebar_lindicator.setVisible(active)
            }
        }
    }

    // Active and inactive bars differ only in the MarkStringGetter variant, getResult3 versus
    // getResult2; callers already turn a null count into 0.
    private fun TextView.setTypeBarText(active: Boolean, @StringRes textRes: Int, count: Int) {
        val value = getString(textRes)
        val chunk = count.countFormat("0")
        text = if (active) {
            MarkStringGetter.getResult3(value, chunk)
        } else {
            MarkStringGetter.getResult2(value, chunk)
        }
    }

    private fun updateFollowButton(button: TextView, relation: Int) {
        //同步 currentUser relation
        viewController?.currentUser?.relation = relation
        // 0 and 1 give the follow style with left padding, 2 and 3 the followed style, and 4 the
        // unblock style with both follow views hidden; any other value leaves the button
        // unchanged.
        when(relation) {
            0,
            1 -> {
                button.setText(R.string.profile_focus)
                button.setPadding(EditDisplayUtils.dip2px(8), 0, 0, 0)
                button.background = button.context.drawable(R.drawable.bg_profile_btn_enable)
                v_profile_follow.apply {
                    visibility = View.VISIBLE
                }
                iv_toolbar_follow.apply {
                    setImageResource(R.mipmap.ic_profile_toolbar_follow)
                }
            }
            2,
            3 -> {
                button.setText(R.string.profile_already_focus)
                button.setPadding(0, 0, 0, 0)
                button.background = button.context.drawable(R.drawable.bg_profile_btn_unenable)
                v_profile_follow.apply {
                    visibility = View.GONE
                }
                iv_toolbar_follow.apply {
                    setImageResource(R.mipmap.ic_profile_toolbar_followed)
                }
            }
            4 -> {
                button.setText(R.string.profile_focus_unblock)
                button.setPadding(0, 0, 0, 0)
                button.background = button.context.drawable(R.drawable.bg_profile_btn_unblock)
                v_profile_follow.visibility = View.GONE
                iv_toolbar_follow.apply {
                    visibility = View.GONE
                }
            }
            else -> { }
        }
    }

    private fun sendPageShowStatistics() {
        // Sends one page-show event and two block-show events, one for the data list and one for
        // the title block.
        StatisticsForPage.sendMyHomePageShowStatistic()
        StatisticsForBlock.sendMyHomeBlockShowStatistic("data_itemlist")
        StatisticsForBlock.sendMyHomeBlockShowStatistic("myhome_title")
    }

    override fun onLogin() {
    }

    override fun onError() {

    }

    override fun onLogout() {

    }

    inner class ProfileLabelAdapter : RecyclerView.Adapter<ProfileLabelAdapter.LabelHolder>() {

        /**
         * Assigning a new list copies it into the existing one and refreshes; bindLabels edits the
         * list directly instead.
         */
        var labelList = mutableListOf<String>()
            set(value) {
                field.clear()
                field.addAll(value)
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LabelHolder {
            return LabelHolder(viewGroup.inflate(R.layout.item_profile_label, false))
        }

        override fun getItemCount() = labelList.size

        override fun onBindViewHolder(viewHolder: LabelHolder, position: Int) {
            viewHolder.bind(labelList[position])
        }

        inner class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(label: String) {
                itemView.tv_profile_label.text = label
            }
        }

    }

}
