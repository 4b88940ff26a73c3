package com.iqiyi.pizza.message

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.EmoticonParser
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class InteractMessageActivity 
    : BaseSwipeBackActivity<MessageViewModel>() {
    
    override fun getViewModelClass(): Class<MessageViewModel> = MessageViewModel::class.java

    internal var messageType: MessageType? = null
    private var messageInfo: MessageHeader? = null
    internal var adapter: LoadMoreAdapter<KeplerMessage<out INotificationBody>>? = null

    internal var pageIndex = 0

    // 0 = refresh, 1 = load more
    internal var refreshMode = 0

    private var loadingDialog: Dialog? = null

    // Loaded on first use in buildSpannableTitle. When it is empty, titles get no emoticon spans.
    private val mEmoticonList: List<Emoticon> by lazy(EmoticonsProvider(this))

    private var mentionAdapter: MentionSpanBuilder? = null

    private var firstStatisticPending: Boolean = false

    private val messages: MutableList<KeplerMessage<out INotificationBody>> = mutableListOf()

    private var firstLoading: Boolean = true

    private var refreshEnabled: Boolean = true

    // SYSTEM, SUBSCRIBE, TOPIC or a null type map to "".
    internal val messageTypeKey
        get() = when (messageType) {
            MessageType.COMMENT -> "comment_message"
            MessageType.FOLLOW -> "follower_message"
            MessageType.MENTION -> "at_message"
            MessageType.LIKE -> "thumbs_message"
            else -> ""
        }

    internal val messageTitle: String
        get() {
            return messageInfo?.button ?: ""
        }

    internal var sourceKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interact_message)

        StatusBarHelper.setStatusBarTheme(this, true)

        // Order matters: the toolbar title and the type switch in observeViewModel both read what
        // parseMessageType sets. Views and the adapter must exist before observers can deliver
        // results.
        parseMessageType()
        initToolbar()
        initMentionAdapter()
        initViews()
        observeViewModel()
    }

    private fun initMentionAdapter() {
        val emoticons = AppDirectories.loadEmoticons(this)
        mentionAdapter = MentionSpanBuilder(this,
                R.color.colorPizzaAccent,
                15,
                MentionSpanBuilder.OnUserClickListener { }).apply {
            setEmoticons(emoticons)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterListener()
    }

    // The page statistic is sent on every resume, not just the first.
    override fun onResume() {
        super.onResume()
        sendPageStatistic()
    }

    // This only arms the block statistic. It is sent when the first non-empty page arrives.
    override fun onFirstResume() {
        super.onFirstResume()
        firstStatisticPending = true
    }

    internal fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    // One dialog is created and reused. It is shown on every call, including the first.
    internal fun showLoading() {
        val dialog = loadingDialog
        if (dialog == null) {
            loadingDialog = DialogFactory(this).createLoadingDialog()
            loadingDialog?.show()
        } else {
            dialog.show()
        }
    }

    private fun parseMessageType() {
        // A missing or unknown extra makes valueOf throw. The error is logged and messageType
        // stays null, so keys, titles and empty texts fall back to "".
        val type = runCatching { MessageType.valueOf(intent.getStringExtra("message_type")) }
                .onFailure { Logger2.error(String::class.java, "tryOrNull", it) }
                .getOrNull()
        type?.let {
            messageInfo = MessageHeader(this, type)
        }
        messageType = type
    }

    private fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(ViewIds.ptr_message).setEnabled(refreshEnabled)

        findViewById<SmartRefreshLayout>(ViewIds.ptr_message).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshMode = 0
                pageIndex = 0
                requestMessages(refreshMode)
            }
            
            // pageIndex advances before the request and is reset to 0 on refresh.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshMode = 1
                pageIndex ++
                requestMessages(refreshMode)
            }
        })
    }

    // When loadMore returns false, nothing is requested, and the result is handled at once as
    // "nothing more to load".
    internal fun requestMessages(mode: Int) {
        if (mode == 0) {
            viewModel.reload()
        } else if (!viewModel.loadMore()) {
            handleLoadResult(0, emptyList())
        }
    }

    private fun initViews() {
        adapter = LoadMoreAdapter(
                R.layout.item_msg_interaction,
                messages,
                emptyText = getString(R.string.msg_load_more_none),
                itemBinder = InteractItemBinder(this)
        )

        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(ViewIds.rv_interaction).apply {
            layoutManager = manager
            adapter = this@InteractMessageActivity.adapter

            setOnScrollListener(PaginationScrollListener(this@InteractMessageActivity, manager))
        }

        initRefreshLayout()

        findViewById<LottieAnimationView>(ViewIds.lav_loading).setVisibleOrInvisible(true)

        findViewById<LoadingView>(ViewIds.lv_interaction).setLoadingListener(object : LoadingView.RetryListener {
            
            // Retries with the last mode, so a failed load more is retried as a load more.
            override fun canRetry(): Boolean {
                requestMessages(refreshMode)
                return true
            }
        })
    }

    private fun observeViewModel() {
        messageType?.let {
            viewModel.switchType(it)
        }

        // Null resources are ignored.
        viewModel.sessionMessages.observe(this, Observer {
            it?.run {
                handleResourceState(this)
            }
        })

        viewModel.feedInfo.observe(this, FeedInfoObserver(this))
        
        viewModel.albumInfo.observe(this, AlbumInfoObserver(this))

        viewModel.viewedStore.observe(this, ViewedStoreObserver(this))
    }

    private fun handleResourceState(resource: Resource<List<KeplerMessage<out INotificationBody>>>) {
        when (resource.status) {
            // The full-screen loading view appears only before the first result. Later loads rely
            // on the refresh layout.
            Status.LOADING -> {
                if (firstLoading) {
                    findViewById<LoadingView>(ViewIds.lv_interaction).showLoading()
                }
                findViewById<ImageView>(ViewIds.iv_message_empty).setVisibleOrGone(false)
                findViewById<TextView>(ViewIds.tv_message_empty).setVisibleOrGone(false)
            }
            Status.SUCCESS -> {
                if (firstLoading) {
                    firstLoading = false
                }
                handleLoadResult(1, resource.data)
                findViewById<LoadingView>(ViewIds.lv_interaction).hideAll()
            }
            Status.ERROR -> {
                if (firstLoading) {
                    firstLoading = false
                }
                handleLoadResult(-1, resource.data)
                // The error view replaces content only for a refresh. A failed load more keeps the
                // list and only shows a toast.
                if (refreshMode == 0) {
                    findViewById<LoadingView>(ViewIds.lv_interaction).showError()
                }
                findViewById<ImageView>(ViewIds.iv_message_empty).setVisibleOrGone(false)
                findViewById<TextView>(ViewIds.tv_message_empty).setVisibleOrGone(false)
            }
        }
    }

    // resultCode: 1 = loaded, 0 = nothing more to load, -1 = failed
    private fun handleLoadResult(resultCode: Int, data: List<KeplerMessage<out INotificationBody>>?) {
        when (resultCode) {
            1 -> {
                // The adapter's loadState is changed only in load-more mode. A refresh leaves it
                // as it is.
                if (refreshMode == 1) {
                    adapter?.setLoadState(0)
                }
                // An empty page never clears the list, even on refresh. The empty view then
                // reflects whatever was already loaded.
                data?.run {
                    if (isEmpty()) {
                        findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishLoadMore()
                    } else {
                        // The block statistic is logged once, on the first non-empty page after
                        // the first resume.
                        if (firstStatisticPending) {
                            StatisticsRepo.logBlockDisplay(createBlockStatistic())
                            firstStatisticPending = false
                        }
                        if (refreshMode == 1) {
                            findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishLoadMore()
                        }
                        // On refresh, a page equal element by element to the current list is
                        // skipped, so no rebuild or notify happens. Load more always appends.
                        // Clearing happens only on refresh.
                        this.takeIf { it != messages || refreshMode == 1 }?.let {
                            if (refreshMode == 0) {
                                messages.clear()
                            }
                            messages.addAll(it)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                }
                findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishRefresh()
                updateEmptyView()
            }
            0 -> {
                // In refresh mode this result only updates the empty view.
                if (refreshMode == 1) {
                    adapter?.setLoadState(3)
                    findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishLoadMore()
                }
                updateEmptyView()
            }
            -1 -> {
                if (refreshMode == 0) {
                    val message = getResources().getString(R.string.recommendation_public_feed_hint_pull_refresh_fail)
                    AndroidUtils.showToastWithGravity(this, message)
                    findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishRefresh()
                } else {
                    adapter?.setLoadState(0)
                    val message = getResources().getString(R.string.recommendation_public_feed_hint_pull_refresh_fail)
                    AndroidUtils.showToastWithGravity(this, message)
                    // Ends the load-more at once as failed, without marking that no more data
                    // exists.
                    findViewById<SmartRefreshLayout>(ViewIds.ptr_message)?.finishLoadMore(0, false, false)
                }
            }
        }
        // The loading animation shown in initViews is hidden after any result code.
        findViewById<LottieAnimationView>(ViewIds.lav_loading).setVisibleOrInvisible(false)
    }

    private fun updateEmptyView() {
        // Driven by the whole list, not the latest page, so earlier messages stay visible after an
        // empty page.
        if (messages.isNotEmpty()) {
            findViewById<ImageView>(ViewIds.iv_message_empty)?.visibility = View.GONE
            findViewById<TextView>(ViewIds.tv_message_empty)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.iv_message_empty)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_message_empty)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_message_empty).text = when (messageType) {
                MessageType.FOLLOW -> getString(R.string.msg_empty_content_for_fans)
                MessageType.COMMENT -> getString(R.string.msg_empty_content_for_comment)
                MessageType.MENTION -> getString(R.string.msg_empty_content_for_at)
                MessageType.LIKE -> getString(R.string.msg_empty_content_for_subs)
                else -> ""
            }
        }
    }

    private fun initToolbar() {
        findViewById<Toolbar>(ViewIds.tb_title).run {
            AndroidUtils.applyStatusBarMargin(this@InteractMessageActivity, this)
        }

        findViewById<TextView>(ViewIds.tv_title).text = messageInfo?.text

        findViewById<Toolbar>(ViewIds.tb_title).title = ""
        findViewById<Toolbar>(ViewIds.tb_title).setNavigationOnClickListener { finish() }
    }

    private fun sendPageStatistic() {
        val btn = when (messageType) {
            MessageType.COMMENT -> "commentme_btn"
            MessageType.FOLLOW -> "followerme_btn"
            MessageType.MENTION -> "mentionme_btn"
            MessageType.LIKE -> "thumbsme_btn"
            else -> ""
        }
        val statisticInfo = DisplayPageStatistic(messageTypeKey, null, "message_home", "automation", btn)
        StatisticsRepo.submitDisplayPageStatistic(statisticInfo)
    }
    
    internal fun requestSourceInfo(uid: Long, sourceInfo: SourceInfo) {
        PizzaRepo.instance.fetchOthersProfile(uid, UserProfileCallback(this, sourceInfo, this))
    }

    // pageKey uses the same mapping as messageTypeKey, so the two must change together.
    private fun createBlockStatistic(contents: List<String> = ArrayList()): DisplayBlockStatistic {
        val pageKey = when (messageType) {
            MessageType.COMMENT -> "comment_message"
            MessageType.FOLLOW -> "follower_message"
            MessageType.MENTION -> "at_message"
            MessageType.LIKE -> "thumbs_message"
            else -> ""
        }
        return DisplayBlockStatistic(pageKey, messageInfo?.block, 
                messageInfo?.button, null, contents)
    }
    
    // Passing false leaves the TextView untouched. Nothing is undone.
    internal fun setSingleLineEllipsis(tv: TextView, shouldSet: Boolean) {
        if (shouldSet) {
            tv.setSingleLine(true)
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }

    // The colour span starts right after the name, so the full-width colon and the title are
    // coloured and the name is not. Example: "ab" and "hi" give "ab：hi", with the span over 2..5.
    // deleted == 0 uses the normal colour and any other value uses the invalid colour.
    internal fun buildSpannableTitle(userName: String, title: String, deleted: Int): SpannableStringBuilder {
        val origin = "$userName：$title"
        val builder = SpannableStringBuilder(origin)
        val userNameLen = userName.length
        val color = AndroidUtils.getColorCompat(this, if (deleted == 0) R.color.colorCommentNormal else R.color.colorCommentInvalid)
        if (!TextUtils.isEmpty(origin) && !mEmoticonList.isNullOrEmpty()) {
            builder.clear()
            builder.append(
                    EmoticonParser.instance.buildEmoticonSpannable(this, mEmoticonList, origin, 19))
        }
        val span = ForegroundColorSpan(color)
        builder.setSpan(span, userNameLen, origin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    // The row binders and click actions of this screen reach it through these.
    companion object {
        fun showLoading(activity: InteractMessageActivity) = activity.showLoading()
        fun getViewModel(activity: InteractMessageActivity) = activity.viewModel
        fun getMessageType(activity: InteractMessageActivity) = activity.messageType
        fun getMessageTypeKey(activity: InteractMessageActivity) = activity.messageTypeKey
        fun getMessageTitle(activity: InteractMessageActivity) = activity.messageTitle
        fun applyEllipsis(activity: InteractMessageActivity, tv: TextView, shouldSet: Boolean) =
                activity.setSingleLineEllipsis(tv, shouldSet)
        fun buildNameSpan(activity: InteractMessageActivity, userName: String, title: String, deleted: Int) =
                activity.buildSpannableTitle(userName, title, deleted)
        fun requestSourceInfo(activity: InteractMessageActivity, uid: Long, sourceInfo: SourceInfo) =
                activity.requestSourceInfo(uid, sourceInfo)
    }
}
