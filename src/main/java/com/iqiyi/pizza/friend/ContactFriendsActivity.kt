/*
 * Shows the user's phone contacts as a list grouped into "joined", "invite" and "followed"
 * sections, whose start positions come from index fields on viewController. onCreate builds the
 * views and subscribes helper observers to viewController's LiveData; those helpers call back into
 * this activity through the internal accessors below. onResume requests the contacts permission on
 * the first resume, and again when the user comes back with permission granted while the
 * no-permission prompt is showing. Each show*State method sets all four state views, so the last
 * call decides what the screen shows. Exposure flags make each section report, and the
 * share-dialog report, fire at most once per activity instance.
 */
package com.iqiyi.pizza.friend

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.constraint.ConstraintSet
import android.support.transition.TransitionManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.ContactFriend
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.loadResourceCircle
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_contact_friends.*
import kotlinx.android.synthetic.main.item_contact_friends.view.*
import com.iqiyi.pizza.util2.runSafe

class ContactFriendsActivity : BaseSwipeBackActivity<ContactFriendsViewModel>(), View.OnClickListener {

    override fun getViewModelClass(): Class<ContactFriendsViewModel> = ContactFriendsViewModel::class.java

    /**
     * Set to true when bindTitleState binds this section's title; the followed and invite flags
     * below work the same way.
     */
    private var addedTitleShown = false

    private var inviteTitleShown = false

    private var followedTitleShown = false

    /**
     * Stays true until trackExposure reports the joined section, then becomes false so the report
     * is sent once per activity instance; the two flags below do the same for their sections.
     */
    private var joinedExposed = true

    private var inviteExposed = true

    private var followedExposed = true

    /**
     * Only read and written by helper classes through getSelectedPosition and setSelectedPosition.
     */
    private var selectedPosition = 0

    /**
     * True while the share-dialog display report is still pending; showShareDialog clears it after
     * the first report.
     */
    private var shareDialogShown = true

    /**
     * Lets the first onResume request the permission unconditionally; later resumes re-request
     * only in the settings-return case.
     */
    private var permissionRequested = false

    /**
     * Assigned in initViews during onCreate, so getAdapter must not be called before onCreate has
     * run.
     */
    private lateinit var adapter: LoadMoreAdapter<ContactFriend>

    /**
     * Created on first access, which happens in initViews. It supplies the friends list, the
     * section indices and every LiveData observed here.
     */
    private val viewController by lazy(ViewModelProviderAction(this))

    // The helpers of this screen (observers, listeners) reach its private state through these.
    internal fun getViewModelInstance() = viewModel
    /**
     * Returns the lazily built viewController, not the base class's viewModel that
     * getViewModelInstance returns.
     */
    internal fun getActivityViewModel() = viewController
    internal fun getAdapter() = adapter
    internal fun getSelectedPosition() = selectedPosition
    internal fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
    /**
     * Exposes the same relation-to-block mapping that bindFriend uses, so helper listeners can tag
     * their statistics.
     */
    internal fun getSourceInfoOf(friend: ContactFriend) = buildSourceInfo(friend)
    internal fun invokeShowEmptyState() = showEmptyState()
    internal fun invokeShowLoadingState() = showLoadingState()
    internal fun invokeShowContentState() = showContentState()
    internal fun invokeShowLoadingAnimation() = showLoadingAnimation()
    internal fun invokeShowNoPermissionState() = showNoPermissionState()
    internal fun invokeRequestPermission() = requestContactsPermission()
    internal fun invokeBindFriend(view: View, friend: ContactFriend, position: Int) = bindFriend(view, friend, position)
    internal fun invokeShowShare(profile: UserProfile) = showShareDialog(profile)
    internal fun invokeTrackExposure(layoutManager: LinearLayoutManager) = trackExposure(layoutManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_friends)
        initViews()
        observeViewModel()
    }

    /**
     * The page report is sent on every resume, not just the first one.
     */
    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportAddressFriend()
        if (!permissionRequested) {
            permissionRequested = true
            requestContactsPermission()
        } else if (tv_empty_retry.visibility == View.VISIBLE
            && tv_empty_retry.text == getString(R.string.friends_contact_open_permission)
            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The retry button's text tells the no-permission state apart from the empty state,
            // which reuses the same button. When that prompt is showing and the permission is now
            // granted, for example after onClick sent the user to settings, the contacts are
            // loaded again.
            requestContactsPermission()
        }
    }

    /**
     * Runs the first exposure check once the list has been laid out. It returns quietly if the
     * list or a LinearLayoutManager is missing, and runSafe wraps the whole block.
     */
    override fun onFirstResume() {
        runSafe {
            if (rv_find_friends == null) return@runSafe
            val layoutManager = rv_find_friends.layoutManager as? LinearLayoutManager ?: return@runSafe
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            trackExposure(layoutManager)
        }
    }

    override fun onClick(v: View?) {
        // Only the retry button is handled. Its label decides the action: the invite label comes
        // from showEmptyState, and any other label comes from showNoPermissionState.
        if (v == null || v.id != R.id.tv_empty_retry) return
        if (tv_empty_retry.text == getString(R.string.friends_contact_invite)) {
            // invite
            PizzaManager.instance.userProfile?.let { showShareDialog(it) }
        } else {
            // Opens the system permission settings; onResume picks up the result when the user
            // returns.
            PermissionNavigator.openPermissionSettings(this)
        }
    }

    /**
     * Delegates to the base class's requestPermission, passing an empty second argument and three
     * helper objects that receive the outcomes.
     */
    private fun requestContactsPermission() {
        requestPermission(
            Manifest.permission.READ_CONTACTS,
            "",
            RefreshOnTextListener(this),
            ReloadOnTextListener(this),
            LoadFriendsAction(this))
    }

    /**
     * Must run before observeViewModel, because the observers reach the adapter through getAdapter
     * and it has to be assigned by then.
     */
    private fun initViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, false, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        tb_title.setTitle("")
        tb_title.setNavigationOnClickListener(BackClickListener(this))

        initRefreshLayout()
        initEmptyActions()

        // The adapter shows viewController.friends directly and hands every row to bindFriend.
        adapter = LoadMoreAdapter(
            R.layout.item_contact_friends,
            viewController.friends
        ) { itemView, friend, position ->
            bindFriend(itemView, friend, position)
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_find_friends.layoutManager = layoutManager
        rv_find_friends.adapter = adapter
        // The scroll listener gets the same layoutManager instance the list uses.
        rv_find_friends.setOnScrollListener(ScrollLoadListener(this, layoutManager))
    }

    private fun initRefreshLayout() {
        ptr_contact.setOnRefreshListener(RefreshListener(this))
    }

    private fun initEmptyActions() {
        tv_empty_retry.setOnClickListener(this)
        lv_loading.setLoadingListener(ContactLoadingListener(this))
    }

    /**
     * Every observer is bound to this activity's lifecycle, and each helper receives the activity
     * so it can use the invoke* accessors.
     */
    private fun observeViewModel() {
        viewController.syncResult.observe(this, FollowResultObserver(this))

        val controller = viewController
        controller.friendPageResult.observe(this,
            FriendsResultObserver(controller, this))
        viewController.contactsResult.observe(this, CountObserver(this))
        viewController.followingUpdate.observe(this, ItemChangedObserver(this))
        viewController.followerUpdate.observe(this, ItemChangedErrorObserver(this))
        viewController.errorMessage.observe(this, ToastObserver(this))
    }

    /**
     * No matched contacts: the retry button is relabelled as invite, which onClick turns into the
     * share dialog.
     */
    private fun showEmptyState() {
        ptr_contact.setVisibleOrInvisible(false)
        lv_loading.setVisibleOrInvisible(false)
        tv_contact_empty.setVisibleOrInvisible(true)
        tv_contact_empty.text = getString(R.string.friends_contact_empty)
        tv_empty_retry.setVisibleOrInvisible(true)
        tv_empty_retry.text = getString(R.string.friends_contact_invite)
    }

    /**
     * Shows the loading view in its error mode and hides the list and the empty texts.
     */
    private fun showLoadingState() {
        ptr_contact.setVisibleOrInvisible(false)
        lv_loading.setVisibleOrInvisible(true)
        lv_loading.showError()
        tv_contact_empty.setVisibleOrInvisible(false)
        tv_empty_retry.setVisibleOrInvisible(false)
    }

    private fun showContentState() {
        ptr_contact.setVisibleOrInvisible(true)
        lv_loading.setVisibleOrInvisible(false)
        lv_loading.hideAll()
        tv_contact_empty.setVisibleOrInvisible(false)
        tv_empty_retry.setVisibleOrInvisible(false)
    }

    /**
     * Same layout as showLoadingState, but the loading view shows its spinner instead of the
     * error.
     */
    private fun showLoadingAnimation() {
        ptr_contact.setVisibleOrInvisible(false)
        lv_loading.setVisibleOrInvisible(true)
        lv_loading.showLoading()
        tv_contact_empty.setVisibleOrInvisible(false)
        tv_empty_retry.setVisibleOrInvisible(false)
    }

    /**
     * The open-permission label set here is the text that both onResume and onClick check.
     */
    private fun showNoPermissionState() {
        ptr_contact.setVisibleOrInvisible(false)
        lv_loading.setVisibleOrInvisible(false)
        tv_contact_empty.setVisibleOrInvisible(true)
        tv_contact_empty.text = getString(R.string.friends_contact_no_permission)
        tv_empty_retry.setVisibleOrInvisible(true)
        tv_empty_retry.text = getString(R.string.friends_contact_open_permission)
    }

    /**
     * Mirrors the branches in bindFriend. Relation 0 or 1 maps to joined_blk, null maps to
     * invite_blk, and any other value, for example 2, maps to followed_blk.
     */
    private fun buildSourceInfo(friend: ContactFriend): SourceInfo {
        return when {
            friend.relation == 0 || friend.relation == 1 ->
                SourceInfo("address_friend", "joined_blk", "user_item")
            friend.relation == null ->
                SourceInfo("address_friend", "invite_blk", "user_item")
            else ->
                SourceInfo("address_friend", "followed_blk", "user_item")
        }
    }

    /**
     * Rows are recycled, so every visibility and constraint that the null-relation branch changes
     * is reset first. Only after that does the relation branch apply its own changes.
     */
    private fun bindFriend(view: View, friend: ContactFriend, position: Int) {
        bindTitleState(view, position)
        view.apply {
            // A 64x64 size suffix is added to the avatar URL. A null avatar stays null and goes to
            // the loader with the placeholder.
            val avatar = friend.avatar?.let { UrlUtils2.appendSizeSuffix(it, 64, 64, 1) }
            iv_icon_common.loadCircleWithPlaceholder(avatar, R.drawable.bg_round_avatar_default)

            tv_contactname_common.text = friend.phoneName
            tv_nickname_common.apply {
                text = String.format(this@ContactFriendsActivity.resources.getString(R.string.friends_contact_item_nickname), friend.nickname)
                setVisibleOrInvisible(true)
            }
            // With a commonFollowingCount of 3, the common-following reason is shown and the fans
            // and works counts are gone. With 0 or less, the reason is gone and the works and fans
            // counts are shown.
            tv_reason_common.setVisibleOrGone(friend.commonFollowingCount > 0)
            tv_fans_common.setVisibleOrGone(friend.commonFollowingCount <= 0)
            tv_works_common.setVisibleOrGone(friend.commonFollowingCount <= 0)
            if (friend.commonFollowingCount > 0) {
                tv_reason_common.text = String.format(
                    getString(R.string.friends_contact_item_common_following),
                    friend.commonFollowingCount.formatCount("0"))
            } else {
                tv_works_common.text = String.format(getString(R.string.friends_works), friend.feedCount.formatCount("0"))
                tv_fans_common.text = String.format(getString(R.string.search_user_result_followers), friend.followerCount.formatCount("0"))
            }

            // 调整布局
            TransitionManager.beginDelayedTransition(cl_item)
            val set = ConstraintSet()
            set.clone(cl_item)
            // Clears the name's old constraints and pins it 14dp right of the avatar, 22dp left of
            // the button and 10dp below the top. This undoes the vertical centring that an earlier
            // null-relation bind may have left on a recycled row.
            set.clear(R.id.tv_contactname_common)
            set.constrainWidth(R.id.tv_contactname_common, ConstraintSet.MATCH_CONSTRAINT)
            set.constrainHeight(R.id.tv_contactname_common, ConstraintSet.WRAP_CONTENT)
            set.connect(
                R.id.tv_contactname_common,
                ConstraintSet.LEFT,
                R.id.iv_icon_common,
                ConstraintSet.RIGHT,
                AndroidUtils.dpToPx(this@ContactFriendsActivity, 14)
            )
            set.connect(
                R.id.tv_contactname_common,
                ConstraintSet.RIGHT,
                R.id.tv_follow_common,
                ConstraintSet.LEFT,
                AndroidUtils.dpToPx(this@ContactFriendsActivity, 22)
            )
            set.connect(
                R.id.tv_contactname_common, ConstraintSet.TOP,
                R.id.cl_item, ConstraintSet.TOP,
                AndroidUtils.dpToPx(this@ContactFriendsActivity, 10)
            )
            set.applyTo(cl_item)

            when {
                // Relations 0 and 1 get a follow button, whose clicks FollowClickListener2 handles
                // for this row and position.
                friend.relation == 0 || friend.relation == 1 -> {
                    tv_follow_common.apply {
                        setBackgroundDrawable(resources.getDrawable(R.drawable.bg_profile_btn_enable))
                        setText(resources.getString(R.string.profile_focus))
                        setOnClickListener(FollowClickListener2(this@ContactFriendsActivity, view, position, friend))
                    }
                    tv_follow_common.setVisibleOrInvisible(true)
                    tv_arrow_common.setVisibleOrInvisible(false)
                }
                // A contact without an account gets the default avatar resource, which replaces
                // the one loaded above. The row also drops its secondary texts and gets an invite
                // button.
                friend.relation == null -> {
                    iv_icon_common.loadResourceCircle(R.mipmap.ic_friends_avatar_default)

                    TransitionManager.beginDelayedTransition(cl_item)
                    val set1 = ConstraintSet()
                    set1.clone(cl_item)
                    set1.clear(R.id.tv_contactname_common)
                    set1.constrainWidth(R.id.tv_contactname_common, ConstraintSet.MATCH_CONSTRAINT)
                    set1.constrainHeight(R.id.tv_contactname_common, ConstraintSet.WRAP_CONTENT)
                    set1.connect(
                        R.id.tv_contactname_common, ConstraintSet.LEFT,
                        R.id.iv_icon_common,
                        ConstraintSet.RIGHT,
                        AndroidUtils.dpToPx(this@ContactFriendsActivity, 14))
                    set1.connect(
                        R.id.tv_contactname_common,
                        ConstraintSet.RIGHT,
                        R.id.tv_follow_common,
                        ConstraintSet.LEFT,
                        AndroidUtils.dpToPx(this@ContactFriendsActivity, 22)
                    )
                    // Pinning both the top and the bottom to the item with zero margin centres the
                    // single name line vertically.
                    set1.connect(R.id.tv_contactname_common, ConstraintSet.TOP, R.id.cl_item, ConstraintSet.TOP, 0)
                    set1.connect(R.id.tv_contactname_common, ConstraintSet.BOTTOM, R.id.cl_item, ConstraintSet.BOTTOM, 0)
                    set1.applyTo(cl_item)

                    tv_nickname_common.setVisibleOrInvisible(false)
                    tv_reason_common.setVisibleOrInvisible(false)
                    tv_fans_common.setVisibleOrInvisible(false)
                    tv_works_common.setVisibleOrInvisible(false)
                    tv_follow_common.apply {
                        setBackgroundDrawable(resources.getDrawable(R.drawable.bg_contact_friends_btn_invite))
                        text = resources.getString(R.string.friends_contact_btn_invite)
                        setOnClickListener(InviteClickListener(this@ContactFriendsActivity, view, position, friend))
                    }
                    tv_follow_common.setVisibleOrInvisible(true)
                    tv_arrow_common.setVisibleOrInvisible(false)
                }
                else -> {
                    // Any other relation shows only the arrow in place of a button.
                    tv_follow_common.setVisibleOrInvisible(false)
                    tv_arrow_common.setVisibleOrInvisible(true)
                }
            }

            // Registered on every bind, so a recycled row always points at its current friend and
            // position.
            setOnClickListener(ProfileClickListener(this@ContactFriendsActivity, view, position, friend))
        }
    }

    /**
     * Shows a header only on rows whose position equals one of the three section indices from
     * viewController.
     */
    private fun bindTitleState(view: View, position: Int) {
        viewController.apply {
            view.tv_title.setVisibleOrGone(
                followerIndex == position
                    || nullRelationIndex == position
                    || followingIndex == position)

            when (position) {
                // takeIf turns an index equal to unsetValue into null, so an unset section never
                // matches. If two indices are equal, the earlier branch wins. Example: with
                // followerIndex 0 and nullRelationIndex 5, the row at position 5 gets the invite
                // title.
                followerIndex.takeIf { it != unsetValue } -> {
                    addedTitleShown = true
                    view.tv_title.text = resources.getString(R.string.friends_contact_title_added)
                    view.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                        resources.getDrawable(R.mipmap.ic_contact_friends_added), null, null, null)
                }
                nullRelationIndex.takeIf { it != unsetValue } -> {
                    inviteTitleShown = true
                    view.tv_title.text = resources.getString(R.string.friends_contact_title_invite)
                    view.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                        resources.getDrawable(R.mipmap.ic_contact_friends_invite), null, null, null)
                }
                followingIndex.takeIf { it != unsetValue } -> {
                    followedTitleShown = true
                    view.tv_title.text = resources.getString(R.string.friends_contact_title_followed)
                    view.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                        resources.getDrawable(R.mipmap.ic_contact_friends_followed), null, null, null)
                }
            }
        }
    }

    private fun showShareDialog(profile: UserProfile) {
        // Shares the given profile with "address_friend" as the page source. The same dialog is
        // passed as both arguments of ShareCopyLinkCallback.
        val shareData = ShareData(null, null, profile, false, 1, "address_friend", null, "address_friend")
        val shareDialog = ShareBottomSheetDialog(this, shareData)
        shareDialog.setShareListener(ShareCopyLinkCallback(shareDialog, shareDialog))

        shareDialog.show()

        // The dialog opens on every call, but the display report is sent only for the first one.
        if (shareDialogShown) {
            DisplayBlockReporter.instance.reportDraftPa("address_friend")
            shareDialogShown = false
        }
    }

    /**
     * Reports a section once its header index falls inside the visible range. Example: with first
     * 3 and last 9, a nullRelationIndex of 5 sends invite_blk, and a followerIndex of 0 sends
     * nothing.
     */
    private fun trackExposure(layoutManager: LinearLayoutManager) {
        var first = layoutManager.findFirstVisibleItemPosition()
        var last = layoutManager.findLastVisibleItemPosition()

        // A negative first position means no row is laid out yet, so nothing is reported.
        if (first < 0) return

        var channel: String

        viewController.apply {
            if (first <= followerIndex && last >= followerIndex && joinedExposed) {
                channel = "joined_blk"
                DisplayBlockReporter.instance.reportAddressFriend(channel)
                joinedExposed = false
            }
            if (first <= nullRelationIndex && last >= nullRelationIndex && inviteExposed) {
                channel = "invite_blk"
                DisplayBlockReporter.instance.reportAddressFriend(channel)
                inviteExposed = false
            }
            if (first <= followingIndex && last >= followingIndex && followedExposed) {
                channel = "followed_blk"
                DisplayBlockReporter.instance.reportAddressFriend(channel)
                followedExposed = false
            }
        }
    }
}
