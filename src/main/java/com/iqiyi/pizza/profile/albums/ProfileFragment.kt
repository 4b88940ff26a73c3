/*
 * Shows a user's profile page: a header with avatar, nickname, id, signature, counts and labels,
 * above a three-tab pager of that user's content. The fragment gets its ProfileViewController from
 * the ViewControllerOwner given to newInstance. In onViewCreated it fills that controller from the
 * arguments, builds the views and subscribes observers. Observer callbacks and loadProfile hand a
 * UserProfile to updateUiWithData, which binds texts, avatar, labels and action buttons. All
 * header and tab clicks go through one onClick, which sends pingbacks and then starts activities
 * or calls the controller. The owner must be set before onViewCreated, because the controller is
 * looked up there.
 */
package com.iqiyi.pizza.profile.albums

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.constraint.Guideline
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.NoScrollViewPager
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.friend.FindFriendsActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.profile.ProfilePhotoShowActivity
import com.iqiyi.pizza.profile.relationlist.FollowsProfileActivity
import com.iqiyi.pizza.profile.setting.SettingActivity
import com.iqiyi.pizza.profile.task.ProfilePagerAdapter
import com.iqiyi.pizza.profile.ui.DefaultAvatarRequestListener
import com.iqiyi.pizza.profile.ui.ProfileLayoutConfig
import com.iqiyi.pizza.profile.ui.ProfileSpanFactory
import com.iqiyi.pizza.profile.viewcontroller.ProfileViewController
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadWithListener
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.Logger2
import java.util.HashMap
import kotlin.jvm.internal.Ref
import com.iqiyi.pizza.ext.requireView

/**
 * Profile fragment
 */
class ProfileFragment : BaseDetailFragment(), View.OnClickListener, PizzaManager.LoginObserver {

    /**
     * Set in onViewCreated from viewControllerOwner. It stays null when no owner was given or no
     * activity is attached, and then most methods here do nothing because they go through ?. or
     * ?.let.
     */
    internal var profileViewModel: ProfileViewController ? = null
    /**
     * Assigned only by newInstance, not stored in the arguments Bundle. An instance built with the
     * plain constructor has no owner, so onViewCreated finds no controller.
     */
    private var viewControllerOwner: ViewControllerOwner ? = null

    companion object {
        /**
         * isSubjective marks the signed-in user's own page, showNav drives the back arrow's
         * visibility, and info is the statistics source. The three keys written here are read back
         * by initArguments once the view exists.
         */
        fun newInstance(isSubjective: Boolean = false,
                        showNav: Boolean = true,
                        info: SourceInfo? = null,
                        owner: ViewControllerOwner?): ProfileFragment {
            val fragment = ProfileFragment()
            fragment.viewControllerOwner = owner
            Logger2.debug(ProfileFragment::class.java, "ProfileFragment new Instance")
            val bundle = Bundle()
            bundle.putBoolean("key_is_subjective", isSubjective)
            bundle.putBoolean("key_show_nav", showNav)
            // A null info is stored as null, and initArguments then gives the controller a null
            // sourceInfo.
            bundle.putParcelable("extra_source_info", info)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built lazily through AppUpdateViewModelProvider on first access, which is in
     * observeViewModel after the view exists.
     */
    private val updateViewModel: AppUpdateViewModel by lazy(AppUpdateViewModelProvider(this))

    /**
     * Created in initTagList. bindLabels run before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var labelsAdapter: LabelsAdapter

    /**
     * Set to null in onDestroyView. Every use is null-checked, so tab calls after the view is gone
     * do nothing.
     */
    internal var pagerAdapter: ProfilePagerAdapter? = null

    /**
     * Index of the selected tab: 0 videos, 1 albums, 2 likes. It matches the pager page that
     * onTabClick selects, and bindTexts uses it to keep that tab bold when it redraws the labels.
     */
    private var currentTab = 0

    /**
     * Read by bindRelationButton as one condition for showing the toolbar follow icon. It is
     * internal, so it is set from outside this class.
     */
    internal var isTabLoaded = false
    
    /**
     * Kept from onCreateView. initViews and bindRelationButton look views up through this
     * reference rather than through getView().
     */
    private var rootView: View? = null

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Loads the avatar into the round photo view with the default placeholder. Every lookup goes
     * through view?, so a call after the view is destroyed does nothing.
     */
    private fun bindAvatar(userProfile: UserProfile) {
        val userPhotoUrl = userProfile.avatar
        view?.findViewById<RoundImageView?>(ViewIds.iv_profile_photo)?.let { imageView ->
            imageView.loadCircleWithPlaceholder(userPhotoUrl, R.mipmap.ic_profile_user_default)
        }
        // set avatar as background image
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The header background is loaded only above API 22 (LOLLIPOP_MR1). On older versions
            // it keeps what the layout gives it.
            view?.findViewById<ImageView?>(ViewIds.iv_profile_info_bg)?.let { imageView ->
                val defaultView = requireView().findViewById<ImageView>(ViewIds.iv_profile_info_bg)
                imageView.loadWithListener(userPhotoUrl, DefaultAvatarRequestListener(defaultView))
            }
        }
    }

    /**
     * Registers this fragment as the single listener for every header and tab view, and onClick
     * tells them apart by id. It needs the view to exist because requireView throws otherwise;
     * initViews calls it.
     */
    private fun setClickListeners() {
        with(requireView()) {
            findViewById<RoundImageView>(ViewIds.iv_profile_photo).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.tv_nickname).setOnClickListener(this@ProfileFragment)
            findViewById<CardView>(ViewIds.cv_info_edit).setOnClickListener(this@ProfileFragment)
            findViewById<ImageView>(ViewIds.iv_address).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.tv_typebar_video).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.tv_typebar_album).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.tv_typebar_like).setOnClickListener(this@ProfileFragment)
            findViewById<ImageView>(ViewIds.iv_profile_more).setOnClickListener(this@ProfileFragment)
            findViewById<ImageView>(ViewIds.iv_profile_back).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.tv_profile_edit).setOnClickListener(this@ProfileFragment)
            findViewById<ImageView>(ViewIds.iv_toolbar_follow).setOnClickListener(this@ProfileFragment)
            findViewById<ImageView>(ViewIds.iv_profile_share).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.follower_title).setOnClickListener(this@ProfileFragment)
            findViewById<TextView>(ViewIds.followee_title).setOnClickListener(this@ProfileFragment)
        }
    }

    /**
     * Switches controls between the own page (find-friends icon, edit card, share icon) and
     * another user's page (relation button). A null controller compares as not true, so it gets
     * the other-user layout.
     */
    private fun updateActionButtons(userProfile: UserProfile) {
        if (profileViewModel?.isCurrentUser() == true) {
            // is current user, show edit profile icon
            with(requireView()) {
                findViewById<ImageView>(ViewIds.iv_address).visibility = View.VISIBLE
                findViewById<CardView>(ViewIds.cv_info_edit).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_profile_edit).visibility = View.GONE
                findViewById<ImageView>(ViewIds.iv_profile_share).visibility = View.VISIBLE
            }
        } else {
            with(requireView()) {
                findViewById<ImageView>(ViewIds.iv_address).visibility = View.GONE
                findViewById<CardView>(ViewIds.cv_info_edit).visibility = View.GONE
                // On another user's page tv_profile_edit acts as the follow, followed or unblock
                // button. bindRelationButton below sets its text, padding and background from the
                // relation code.
                findViewById<TextView>(ViewIds.tv_profile_edit).visibility = View.VISIBLE
                // bind follow button to this
                findViewById<TextView>(ViewIds.tv_profile_edit).bindRelationButton(
                        userProfile.relation)
                // bind share
                findViewById<ImageView>(ViewIds.iv_profile_share).visibility = View.GONE
            }
        }
        // enabled comes from the key_show_nav argument. Without a controller the arrow stays
        // visible.
        requireView().findViewById<ImageView>(ViewIds.iv_profile_back).setVisibleOrGone(
                profileViewModel?.enabled ?: true)
    }

    /**
     * Gender 0 shows the female tag and 1 the male tag. Any other value, such as 2 or -1, shows
     * the secret tag.
     */
    private fun bindLabels(userProfile: UserProfile) {
        val sex = userProfile.gender
        val sexResId = when (sex) {
            0 -> {
                R.mipmap.ic_tag_female
            }
            1 -> {
                R.mipmap.ic_tag_male
            }
            else -> {
                R.mipmap.ic_tag_secret
            }
        }
        view?.findViewById<ImageView?>(ViewIds.iv_sex)?.setImageResource(sexResId)
        val label = userProfile.label
        // The list is rebuilt from scratch on each bind, so repeated updates never duplicate
        // labels. Example: age "20", district "" and constellation null leave one label, "20".
        labelsAdapter.labels.clear()
        // fill labels
        label.age?.let { if (it.isNotEmpty()) labelsAdapter.labels.add(it) }
        label.district?.let { if (it.isNotEmpty()) labelsAdapter.labels.add(it) }
        label.constellation?.let { if (it.isNotEmpty()) labelsAdapter.labels.add(it) }
        // The tag list is hidden when no label survives and shown otherwise.
        view?.findViewById<RecyclerView?>(ViewIds.rv_profile_tags)?.setVisibleOrGone(labelsAdapter.labels.isNotEmpty())
        // The whole list was replaced, so a full refresh is used instead of per-item
        // notifications.
        labelsAdapter.notifyDataSetChanged()
    }

    private fun loadUserInfo() {
        // Opens no editor directly. ControlRepo.checkProfileEdit is called with a
        // ModifyProfileResultHandler bound to this fragment, which receives the outcome.
        ControlRepo.checkProfileEdit(ModifyProfileResultHandler(this))
    }

    /**
     * The shared render entry for loadProfile and the observers. Updates that arrive while the
     * fragment is hidden, detached or not added are dropped, not queued, so a later delivery must
     * render again.
     */
    internal fun updateUiWithData(userProfile: UserProfile) {
        Logger2.debug(ProfileFragment::class.java, "updateUIWithData ----- ${userProfile.uid}, ${userProfile.deleted}")
        if (isAdded && !isHidden && !isDetached) {
            // With deleted == 2, only the texts and the deleted overlay are applied. The avatar
            // and labels keep whatever was bound before.
            if (userProfile.deleted == 2) {
                bindTexts(userProfile)
                showDeletedState(userProfile)
            } else {
                bindAvatar(userProfile)
                bindTexts(userProfile)
                bindLabels(userProfile)
                // update action buttons
                updateActionButtons(userProfile)
            }
        }
    }

    /**
     * Starts SettingActivity from the host activity. It does nothing when the fragment is not
     * attached.
     */
    private fun openSettings() {
        activity?.let { activity ->
            val intent = Intent(activity, SettingActivity::class.java)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }


    /**
     * Maps tab 0, 1 and 2 to video_tab, album_tab and like_tab. Other indices report nothing. The
     * uid is put into a string, so with no profile the text "null" is sent. Example: tab 1 on
     * one's own page gives reportDataChange(true, "album_tab", uid).
     */
    private fun trackTabClick(tabIndex: Int) {
        val isCurrentUser = profileViewModel?.isCurrentUser() ?: false
        val uid = profileViewModel?.userProfile?.uid
        when (tabIndex) {
            0 -> {
                PingbackReporter.reportDataChange(isCurrentUser,
                        "video_tab", "$uid")
            }
            1 -> {
                PingbackReporter.reportDataChange(isCurrentUser,
                        "album_tab", "$uid")
            }
            2 -> {
                PingbackReporter.reportDataChange(isCurrentUser,
                        "like_tab", "$uid")
            }
        }
    }

    /**
     * Relation 4 means the user is already blocked, so it unblocks at once through
     * launchFollowToggle(false). Otherwise a non-cancelable dialog asks first; Confirm hands the
     * controller to ConfirmClickListener and Cancel only dismisses. Without a controller nothing
     * happens.
     */
    internal fun blockOrUnblock() {
        profileViewModel?.let { viewModel ->
            viewModel.userProfile?.let {
                if (it.relation == 4) {
                    viewModel.launchFollowToggle(false)
                    // let is inline, so this return leaves blockOrUnblock itself and the block
                    // dialog is never built.
                    return
                }
            }
            // if not block, block
            AlertDialog.Builder(context)
                    .setMessage(resources.getString(R.string.profile_block_tipmsg))
                    .setCancelable(false)
                    .setNegativeButton(resources.getString(R.string.overlay_cancel), DismissClickListener.DISMISS)
                    .setPositiveButton(resources.getString(R.string.overlay_confirm), ConfirmClickListener(viewModel))
                    .create()
                    .show()
        }
    }

    /**
     * isFollower true opens the follower list and false the following list. For another user the
     * intent also carries their uid and is_other_user; one's own page sends only is_follower. A
     * profile with deleted == 2 returns before any pingback.
     */
    private fun openFollowList(isFollower: Boolean) {
        profileViewModel?.let { viewModel ->
            if (viewModel.userProfile?.deleted == 2) {
                //注销状态和删除状态不进入关注列表
                return
            }
            val isSelf = viewModel.isSelf
            // The pingback seat tells which count was tapped: fans_btn for followers, the other
            // string for following.
            val rSeat = if (isFollower)  "fans_btn" else "folloer_btn"
            PingbackReporter.reportDataItem(isSelf,
                    rSeat, "${profileViewModel?.userProfile?.uid}")
            context?.let { context ->
                val intent = Intent(context, FollowsProfileActivity::class.java)
                if (!viewModel.isSelf) { // 他人profile页
                    intent.putExtra("other_user_id", viewModel.userProfile?.uid)
                    intent.putExtra("is_other_user", true)
                }
                intent.putExtra("is_follower", isFollower)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * Must run after profileViewModel is assigned; onViewCreated does that just before. On one's
     * own page the profile comes from PizzaManager. Otherwise it comes from the key_author_profile
     * Serializable, which is null when that key is absent. A null arguments Bundle leaves the
     * controller as it was.
     */
    private fun initArguments() {
        profileViewModel?.let { viewModel ->
            arguments?.let {
                viewModel.isSelf = it.getBoolean("key_is_subjective")
                viewModel.enabled = it.getBoolean("key_show_nav")
                viewModel.userProfile = if (viewModel.isSelf)
                    PizzaManager.getUserProfile() else it.getSerializable("key_author_profile") as UserProfile?
                viewModel.sourceInfo = it.getParcelable("extra_source_info")
            }
        }
        Logger2.debug(ProfileFragment::class.java, "ProfileFragment initArgs, ${profileViewModel?.isSelf}, ${PrefSettings.USER_PROFILE}")
    }

    /**
     * The expanded title is made transparent, so the name shows only as the collapsed title in
     * colorProfileMajor. The separate title TextView is narrowed to leave 116dp on each side.
     */
    private fun initToolbar() {
                activity?.let {
                    requireView().findViewById<CollapsingToolbarLayout>(ViewIds.collapsing).apply {
                        setExpandedTitleColor(AndroidUtils.getColor(it,
                                android.R.color.transparent))
                    }
            
                    requireView().findViewById<CollapsingToolbarLayout>(ViewIds.collapsing).apply {
                        setCollapsedTitleTextColor(AndroidUtils.getColor(it, R.color.
                                colorProfileMajor))
                    }
                    requireView().findViewById<TextView>(ViewIds.tv_profile_title).let {view ->
                        var layoutParams = (view.layoutParams)
            
                        // Example: with AppDefaults.width 1080 and 116dp converting to 348 px at
                        // density 3.0, the width is 1080 − 696 = 384 px.
                        layoutParams.width = (AppDefaults.width) - 116.dpToPxInt() * 2
                        requireView().findViewById<TextView>(ViewIds.tv_profile_title).layoutParams=
                                layoutParams
            
                    }
            
                }
            }

    private fun initTagList() {
        // Shows the id string with an empty value until bindTexts fills in the real id. A long
        // press goes to ProfileLongClickListener.
        requireView().findViewById<TextView>(ViewIds.tv_pizza_id).text = getString(R.string.profile_pizza_id, "")
        requireView().findViewById<TextView>(ViewIds.tv_pizza_id).setOnLongClickListener(ProfileLongClickListener(this))
        // Created here, before any bindLabels call can reach it. The tag list lays the labels out
        // in one horizontal row.
        labelsAdapter = LabelsAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.rv_profile_tags).let { view ->
            view.adapter = labelsAdapter
            view.layoutManager = LinearLayoutManager(view.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
    }

    /**
     * The order matters. Status-bar margins are first applied to both guidelines, then come
     * toolbar, tags, pager and click listeners. initTagList must come before any bind, and
     * initViewPager needs the isSelf and userProfile that initArguments already stored in the
     * controller.
     */
    private fun initViews() {

                activity?.let { activity ->
                    rootView?.let { view ->
                        view.findViewById<Guideline>(ViewIds.gl_profile_top).apply {
                            AndroidUtils.applyStatusBarMargin(activity, this)
                        }
            
                        view.findViewById<Guideline>(ViewIds.gl_toolbar_top).apply {
                            AndroidUtils.applyStatusBarMargin(activity, this)
                        }
                    }
                }
                initToolbar()
                initTagList()
                initViewPager()
                setClickListeners()
                requireView().findViewById<RoundImageView>(ViewIds.iv_profile_photo).setImageResource(
                        R.mipmap.ic_profile_user_default)
                // The listener is added once for each created view and holds this fragment. It
                // goes away together with the AppBarLayout when the view is destroyed.
                requireView().findViewById<AppBarLayout>(ViewIds.abl_profile).addOnOffsetChangedListener(
                        AppBarOffsetListener(this))
            }

    /**
     * The own-page flag is isSelf || (userProfile != null && isCurrentUser()), because && binds
     * tighter than ||. With no controller no adapter is built, and pagerAdapter stays null.
     */
    private fun initViewPager() {
        profileViewModel?.let { viewmodel ->
            pagerAdapter = ProfilePagerAdapter(
                    childFragmentManager,
                    this@ProfileFragment,
                    viewControllerOwner,
                    // One's own page opened as an author's (UserProfileActivity) is one's own too.
                    viewmodel.isSelf || viewmodel.userProfile != null && viewmodel.isCurrentUser(),
                    viewmodel.userProfile)
            view?.findViewById<NoScrollViewPager?>(ViewIds.vp_profile_list)?.adapter = pagerAdapter
            // A limit of 3 keeps all three tab pages alive, so switching tabs does not recreate
            // them.
            view?.findViewById<NoScrollViewPager?>(ViewIds.vp_profile_list)?.offscreenPageLimit = 3
        }
    }

    /**
     * Measures the pager as bottom − top. A height below the stored
     * ProfileLayoutConfig.columnSpacing is ignored, so the stored value only grows. Example: pager
     * 1500, stored 1400, avatarSize 200 on one's own page gives a stored 1500 and a header of
     * 1300. A later height of 1300 then changes nothing.
     */
    internal fun updateViewPagerHeight() {
        profileViewModel?.let { viewModel ->
            val vpHeight = requireView().findViewById<NoScrollViewPager>(ViewIds.vp_profile_list).let {
                it.bottom - it.top
            }
            if (vpHeight < ProfileLayoutConfig.columnSpacing) {
                return
            }
            ProfileLayoutConfig.columnSpacing = vpHeight
            // The avatar size is subtracted only on one's own page; another user's page uses the
            // full height.
            val headerMarginTop = (if (viewModel.isSelf) ProfileLayoutConfig.avatarSize else 0)
            val headerHeight = ProfileLayoutConfig.columnSpacing - headerMarginTop
            pagerAdapter?.setHeaderHeight(headerHeight)
        }
    }


    /**
     * Sends two person-home exposure events, data_itemlist and data_change, with the source rSeat.
     * isSelf is false when there is no controller.
     */
    private fun trackDataExposure() {
        DisplayBlockReporter.reportPersonHome(profileViewModel?.isSelf ?: false, "data_itemlist",
                profileViewModel?.sourceInfo?.rSeat)
        DisplayBlockReporter.reportPersonHome(profileViewModel?.isSelf ?: false, "data_change",
                profileViewModel?.sourceInfo?.rSeat)
    }

    /**
     * getViewLifecycleOwner throws before onCreateView has returned a view, so this runs in
     * onViewCreated. Each observer receives this fragment. Being tied to the view lifecycle, they
     * are removed with the view, and a recreated view registers a new set.
     */
    private fun observeViewModel() {
        // Observers are bound to the view's lifecycle. They are not registered once the
        // fragment is detached or being removed.
        if (!isDetached && !isRemoving) {
            // This first access creates updateViewModel lazily.
            updateViewModel.updateAvailableLiveData.observe(viewLifecycleOwner, PointObserver(this))
            profileViewModel?.profileResource?.observe(viewLifecycleOwner, UserProfileObserver(this))
            profileViewModel?.userIdLiveData?.observe(viewLifecycleOwner, FollowCountObserver(this))
            profileViewModel?.loadingState?.observe(viewLifecycleOwner, RelationObserver(this))
            profileViewModel?.navigationEvent?.observe(viewLifecycleOwner, NotificationObserver(this))
            profileViewModel?.privacyDialogEvent?.observe(viewLifecycleOwner, PrivacyObserver(this))
            profileViewModel?.unblockEvent?.observe(viewLifecycleOwner, ReportObserver(this))
            profileViewModel?.refreshSignal?.observe(viewLifecycleOwner, SelectObserver(this))
            profileViewModel?.toastMessage?.observe(viewLifecycleOwner, ToastObserver(this))
            profileViewModel?.relationValue?.observe(viewLifecycleOwner, FollowRelationObserver(this))
        }
    }

    /**
     * Dispatches on R.id values, while setClickListeners looks views up by ViewIds, so both must
     * name the same ids. A null view or an unlisted id does nothing. The avatar opens the photo
     * viewer with the avatar URL, which is null when there is no profile.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.iv_profile_photo -> {
                PingbackReporter.reportDataItem(profileViewModel?.isCurrentUser() ?: false,
                        "avatar_btn", "${profileViewModel?.userProfile?.uid}")
                context?.let { context ->
                    val intent = Intent(context, ProfilePhotoShowActivity::class.java)
                    intent.putExtra("user_photo_url", profileViewModel?.userProfile?.avatar)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }

            // cv_info_edit is visible only on one's own page, so it needs no owner check. The
            // nickname is visible to everyone, so it checks isCurrentUser first.
            R.id.cv_info_edit -> {
                loadUserInfo()
            }
            R.id.tv_nickname -> {
                if (profileViewModel?.isCurrentUser() == true) {
                    loadUserInfo()
                }
            }
            // Each type-bar label selects its pager index: video 0, album 1, like 2.
            R.id.tv_typebar_video -> {
                onTabClick(0)
            }
            R.id.tv_typebar_album -> {
                onTabClick(1)
            }
            R.id.tv_typebar_like -> {
                onTabClick(2)
            }
            // The relation button and the toolbar follow icon call the same controller method.
            R.id.tv_profile_edit -> {
                profileViewModel?.launchFeedRefresh()
            }
            R.id.iv_address -> {
                PingbackReporter.reportDataItem(profileViewModel?.isCurrentUser() ?: false,
                        "find_friend", "${profileViewModel?.userProfile?.uid}")
                context?.let { context ->
                    val intent = Intent(context, FindFriendsActivity::class.java)
                    // The source is fixed to my_home, data_itemlist and find_friend, since
                    // updateActionButtons shows this icon only on one's own page.
                    intent.putExtra("extra_source_info", SourceInfo(
                            "my_home",
                            "data_itemlist",
                            "find_friend"))
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            R.id.iv_toolbar_follow -> {
                profileViewModel?.launchFeedRefresh()
            }
            R.id.iv_profile_back -> {
                activity?.onBackPressed()
            }
            // The pingback here uses isSelf, while the avatar and find-friend taps use
            // isCurrentUser. A profile with deleted == 2 only gets a toast. One's own page opens
            // settings; another user gets the share, block and report menu.
            R.id.iv_profile_more -> {
                PingbackReporter.reportDataItem(profileViewModel?.isSelf ?: false,
                        "more_op", "${profileViewModel?.userProfile?.uid}")
                profileViewModel?.let { viewModel ->
                    if (viewModel.userProfile?.deleted == 2) {
                        activity?.let {
                            val message = getString(R.string.profile_delete_tips)
                            AndroidUtils.showToastWithGravity(it, message)
                        }

                    }else{
                        if (viewModel.isCurrentUser()) {
                            openSettings()
                        } else {
                            showMoreDialog(viewModel.userProfile)
                        }
                    }
                }
            }
            R.id.iv_profile_share -> {
                shareUserProfile(profileViewModel?.userProfile)
            }
            R.id.follower_title -> {
                openFollowList(true)
            }
            R.id.followee_title -> {
                openFollowList(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container; the fragment manager adds the returned
        // view. The view is kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
                return rootView
    }

    override fun onDestroy() {
        // The pending action is reset before super.onDestroy. The own profile is saved only
        // afterwards, through the controller.
        PizzaManager.resetPendingAction()
        super.onDestroy()
        profileViewModel?.saveSelfProfile()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view. The login observer added in onViewCreated is
        // removed here, so add and remove pair up once for each view.
        pagerAdapter = null
        PizzaManager.removeObserver(this)
        onFragmentViewDestroyed()
    }

    /**
     * Reloads the current user's profile on every resume. One's own page with no profile yet runs
     * a full refresh. Otherwise, with a known profile, launchFollowUser is called with its uid.
     * Another user's page with no profile loads nothing.
     */
    override fun onResume() {
        super.onResume()
        profileViewModel?.let { viewModel ->
            viewModel.loadCurrentUserProfile()
            if (viewModel.isSelf && viewModel.userProfile == null) {
                viewModel.launchRefreshProfile()
            } else {
                viewModel.userProfile?.let {
                    viewModel.launchFollowUser(it.uid)
                }
            }
        }

        // Exposure, source and privacy checks run only if the page is visible in its pager.
        // setUserVisibleHint covers pages that become visible after resuming.
        if (userVisibleHint) {
            trackDataExposure()
            PageStatisticReporter.reportHomeSource(profileViewModel?.isSelf ?: false, profileViewModel?.sourceInfo)
            profileViewModel?.checkPrivacyPolicy()
        }
        // Editing is turned on at each resume whatever the visibility; a later
        // setUserVisibleHint(false) turns it off again.
        pagerAdapter?.setEditable(true)
    }

    /**
     * The order is fixed: look up the controller, register the login observer, fill the controller
     * from the arguments, build the views from that data, subscribe the observers, and restore the
     * own profile last. The controller is looked up only when an activity is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            profileViewModel = viewControllerOwner?.getController(ProfileViewController::class.java)
        }
        PizzaManager.addObserver(this)
        initArguments()
        initViews()
        observeViewModel()
        profileViewModel?.restoreSelfProfile()
    }

    /**
     * Empty: login, logout and error events cause no change on this page.
     */
    override fun onLogin() {
    }

    override fun onLogout() {
    }

    override fun onError() {
    }

    /**
     * Editing follows visibility. Reports are sent only if already resumed; otherwise onResume
     * sends them, so each order of the two calls reports once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        pagerAdapter?.setEditable(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            trackDataExposure()
            PageStatisticReporter.reportHomeSource(profileViewModel?.isSelf ?: false, profileViewModel?.sourceInfo)
        }
    }

    /**
     * Fills every text field. A null or blank signature shows the default text. Likes, followers
     * and following are formatted with "0" passed to formatCount. The nickname is copied to the
     * collapsing toolbar title and to the compact title as well.
     */
    private fun bindTexts(userProfile: UserProfile) {
        // set nickname
        view?.findViewById<TextView?>(ViewIds.tv_nickname)?.text =
                (userProfile.nickname)
        // set profile_id
        requireView().findViewById<TextView>(ViewIds.tv_pizza_id).text =
                getString(R.string.profile_pizza_id, userProfile.pizzaId)
        // bind signature
        val signature = userProfile.signature
        if (signature.isNullOrBlank()) {
            view?.findViewById<TextView?>(ViewIds.tv_signature)?.text =
                    getText(R.string.profile_signature_default)
        } else {
            view?.findViewById<TextView?>(ViewIds.tv_signature)?.text =
                    userProfile.signature
        }
        // like
        view?.findViewById<TextView?>(ViewIds.like_title)?.let {
            val likeCount = userProfile.receivedLikeCount
            val text = likeCount.formatCount("0")
            it.text = ProfileSpanFactory.buildNameWithCount(getString(R.string.profile_likes), text)
        }
        // follower / followee
        view?.findViewById<TextView?>(ViewIds.follower_title)?.let {
            val followerCount = userProfile.followerCount.formatCount("0")
            it.text = ProfileSpanFactory.buildNameWithCount(getString(R.string.profile_followers), followerCount)
        }
        view?.findViewById<TextView?>(ViewIds.followee_title)?.let {
            val followeeCount = userProfile.followingCount.formatCount("0")
            it.text = ProfileSpanFactory.buildNameWithCount(getString(R.string.profile_focus), followeeCount)
        }
        view?.findViewById<CollapsingToolbarLayout?>(ViewIds.collapsing)?.let {
            it.title = userProfile.nickname
        }
        // collapsing title
        view?.findViewById<TextView?>(ViewIds.tv_profile_title)?.let {
            it.text = (userProfile.nickname)
        }
        // update type bar
        updateTypeBar(0, currentTab == 0, false)
        // trackTab is false, so a redraw sends no tab pingbacks. Only currentTab is drawn bold,
        // and each tab's count comes from the profile.
        updateTypeBar(1, currentTab == 1, false)
        updateTypeBar(2, currentTab == 2, false)
    }

    /**
     * updateActionButtons runs first and then gets overridden. The nickname becomes the deleted
     * tip and the signature is cleared. The relation button and the follow marker become invisible
     * but keep their layout space, and the pager adapter gets markAllSuccess.
     */
    private fun showDeletedState(userProfile: UserProfile) {
        updateActionButtons(userProfile)
        view?.findViewById<TextView?>(ViewIds.tv_nickname)?.text = getString(R.string.profile_delete_tips)
        view?.findViewById<TextView?>(ViewIds.tv_signature)?.text = ""
        view?.findViewById<TextView?>(ViewIds.tv_profile_edit)?.let {
            it.setVisibleOrInvisible(false)
        }
        view?.findViewById<View?>(ViewIds.v_profile_follow)?.let {
            it.setVisibleOrInvisible(false)
        }
        pagerAdapter?.markAllSuccess()
    }

    /**
     * The pingback is sent before the context check, so it fires even when detached. ShareData
     * carries the profile, an isSelf flag from isCurrentUser, the number 1 and my_home sources.
     * The dialog is stored in an ObjectRef, and both are passed to ShareLinkHandler as its share
     * listener.
     */
    internal fun shareUserProfile(userProfile: UserProfile?) {
        PingbackReporter.reportDataItem(profileViewModel?.isSelf ?: false,
                "share_person", "${profileViewModel?.userProfile?.uid}")

        context?.let { validContext ->
            val isSelf = profileViewModel?.isCurrentUser() == true
            val shareData = ShareData(null, null, userProfile, isSelf, 1,
                    "my_home", null, "my_home")
            val shareDialogRef = Ref.ObjectRef<ShareBottomSheetDialog?>()
            val shareDialog = ShareBottomSheetDialog(validContext, shareData)
            shareDialogRef.element = shareDialog
            shareDialog.setShareListener(ShareLinkHandler(shareDialog, shareDialogRef))
            shareDialog.show()
        }
    }

    fun refreshFeed(uid: Long) {
        // Passes the uid to the pager adapter. After onDestroyView the adapter is null and nothing
        // happens.
        pagerAdapter?.updateUid(uid)
    }

    /**
     * The selected tab uses the bold span and the others the small name-and-count span. A null
     * value is formatted with "0" as the argument. Example: the selected album tab with albumCount
     * 12 gets buildBoldName with the album name and the formatted 12.
     */
    private fun setTypeBarText(view: TextView, selected: Boolean, @StringRes stringRes: Int, value: Int?) {
        val name = getString(stringRes)
        val count = value.formatCount("0")
        view.text = if (selected) ProfileSpanFactory.buildBoldName(name, count) else
            ProfileSpanFactory.buildSmallNameCount(name, count)
    }

    /**
     * An extension on TextView, so setText, padding and background apply to the receiver,
     * tv_profile_edit. The relation is first written back into the controller's profile. 0 and 1
     * show follow, 2 and 3 followed, 4 unblock. Any other value is only stored.
     */
    internal fun TextView.bindRelationButton(relation: Int) {
        profileViewModel?.userProfile?.relation = relation
        // The toolbar follow icon shows, as AppBarOffsetListener shows it, only while the bar is
        // collapsed, for another user whose profile is not deleted.
        val toolbarFollowShown = isTabLoaded && profileViewModel?.isCurrentUser() != true &&
                profileViewModel?.userProfile?.deleted != 2
        // Example: relation 3 with isTabLoaded true for another user who is not deleted shows the
        // followed text, hides the follow marker and shows the toolbar icon with the followed
        // image.
        when (relation) {
            0, 1 -> {
                setText(R.string.profile_focus)
                // The 8dp left padding exists only in the follow state. The other states reset it
                // to 0, so switching back and forth never keeps it.
                setPadding(DensityUtils.dpToPx(8), 0, 0, 0)
                background = AndroidUtils.getDrawable(context, R.drawable.bg_profile_btn_enable)
                this@ProfileFragment.rootView?.findViewById<View?>(ViewIds.v_profile_follow)?.visibility = View.VISIBLE
                this@ProfileFragment.rootView?.findViewById<ImageView?>(ViewIds.iv_toolbar_follow)?.apply { setVisibleOrGone(toolbarFollowShown); setImageResource(R.mipmap.ic_profile_toolbar_follow) }
            }
            2, 3 -> {
                setText(R.string.profile_already_focus)
                setPadding(0, 0, 0, 0)
                background = AndroidUtils.getDrawable(context, R.drawable.bg_profile_btn_unenable)
                this@ProfileFragment.rootView?.findViewById<View?>(ViewIds.v_profile_follow)?.visibility = View.GONE
                this@ProfileFragment.rootView?.findViewById<ImageView?>(ViewIds.iv_toolbar_follow)?.apply { setVisibleOrGone(toolbarFollowShown); setImageResource(R.mipmap.ic_profile_toolbar_followed) }
            }
            // A blocked user never gets the toolbar icon, whatever isTabLoaded is.
            4 -> {
                setText(R.string.profile_focus_unblock)
                setPadding(0, 0, 0, 0)
                background = AndroidUtils.getDrawable(context, R.drawable.bg_profile_btn_unblock)
                this@ProfileFragment.rootView?.findViewById<View?>(ViewIds.v_profile_follow)?.visibility = View.GONE
                this@ProfileFragment.rootView?.findViewById<ImageView?>(ViewIds.iv_toolbar_follow)?.visibility = View.GONE
            }
        }
    }

    private fun showMoreDialog(userProfile: UserProfile?) {
        // Relation 4 turns the block item into unblock. A null profile gets block.
        val block = if (userProfile != null && userProfile.relation == 4) {
            R.string.profile_focus_unblock
        } else {
            R.string.profile_block
        }
        val strBlock = resources.getString(block)
        val strShare = resources.getString(R.string.recommend_player_share)
        val strReport = resources.getString(R.string.profile_report)
        val strCancel = resources.getString(R.string.common_bottom_sheet_cancel)
        // ProfileMenuClickListener receives the tapped index, so this order must stay share, block
        // or unblock, report, cancel.
        val items = arrayOf(strShare, strBlock, strReport, strCancel)
        return AlertDialog.Builder(context)
                .setItems(items, ProfileMenuClickListener(this))
                .create()
                .show()
    }

    /**
     * The tapped tab is always made bold and reported, even when it is already selected. Only a
     * change unselects the old tab, moves the pager and stores currentTab. Example: current 0, tap
     * 2 makes tab 2 bold with a pingback, tab 0 normal and the pager 2. Tapping 2 again only
     * repeats the bold style and the pingback.
     */
    internal fun onTabClick(tab: Int) {
        Logger2.debug(ProfileFragment::class.java, "onTabClick ------- $tab, $currentTab")
        updateTypeBar(tab, true, true)
        if (tab != currentTab) {
            updateTypeBar(currentTab, false, false)
            view?.findViewById<NoScrollViewPager?>(ViewIds.vp_profile_list)?.currentItem = tab
            currentTab = tab
        }
    }

    /**
     * An inner class, so it can use the fragment. It holds plain strings that only bindLabels
     * fills, and shows each one in an item_profile_label row.
     */
    inner class LabelsAdapter : RecyclerView.Adapter<LabelsAdapter.LabelViewHolder>() {

        val labels = mutableListOf<String>()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LabelViewHolder {
            return LabelViewHolder(viewGroup.inflate2(R.layout.item_profile_label, false))
        }

        override fun getItemCount() = labels.size

        override fun onBindViewHolder(viewHolder: LabelViewHolder, position: Int) {
            viewHolder.bind(labels[position])
        }

        inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(label: String) {
                itemView.findViewById<TextView>(ViewIds.tv_profile_label).text = label
            }
        }

    }

    fun loadProfile(uid: Long) {
        // Loading the same user again is skipped. With no controller, userId is null and never
        // equals uid, so the placeholder is still rendered.
        if (profileViewModel?.userId == uid) return
        // A placeholder with only the uid and an empty string, so the old user's data is replaced
        // at once while loading.
        val userProfile = UserProfile(uid, "")
        profileViewModel?.userProfile = userProfile
        updateUiWithData(userProfile)
        // All pager pages are reloaded for the new user before launchFollowUser(uid, false)
        // starts.
        pagerAdapter?.reloadAll()
        profileViewModel?.launchFollowUser(uid, false)
    }

    /**
     * Indices 0 to 2 set the label with the matching feedCount, albumCount or likeCount, with 0
     * when missing. The indicator is visible only when selected and invisible otherwise, so it
     * keeps its space. Other indices draw nothing, and trackTabClick ignores them too.
     */
    private fun updateTypeBar(typeIndex: Int, selected: Boolean, trackTab: Boolean = false) {
        if (typeIndex == 0) {
            requireView().findViewById<TextView>(ViewIds.tv_typebar_video).let { video ->
                setTypeBarText(video, selected, R.string.profile_video,
                        profileViewModel?.userProfile?.feedCount ?: 0)
            }

            requireView().findViewById<ImageView>(ViewIds.tv_typebar_vindicator).setVisibleOrInvisible(selected)
        }else if (typeIndex == 1) {
            requireView().findViewById<TextView>(ViewIds.tv_typebar_album).let { album ->
                setTypeBarText(album, selected, R.string.profile_album,
                        profileViewModel?.userProfile?.albumCount ?: 0)
            }
            requireView().findViewById<ImageView>(ViewIds.tv_typebar_aindicator).setVisibleOrInvisible(selected)
        }else if (typeIndex == 2) {
            requireView().findViewById<TextView>(ViewIds.tv_typebar_like).let { like ->
                setTypeBarText(like, selected, R.string.profile_favorite,
                        profileViewModel?.userProfile?.likeCount ?: 0)
            }
            requireView().findViewById<ImageView>(ViewIds.tv_typebar_lindicator).setVisibleOrInvisible(selected)
        }
        if (trackTab) {
            trackTabClick(typeIndex)
        }
    }

    override fun onFragmentViewDestroyed() {
        // Called from onDestroyView. A null map is skipped.
        viewCache?.clear()
    }
}
