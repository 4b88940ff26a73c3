/*
 * Builds the message centre page from view models got through the provider that create sets. Four
 * entry icons each clear their unread count and open InteractMessageActivity with their type. The
 * session list is refilled from MessageViewModel.getMoreMessages. The controller's login, click
 * and unread-count LiveData are observed here. If the provider is null when the view is built,
 * both view models stay null, and nothing is observed or loaded.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.setBadgeCount

/**
 * The message centre: entries for fans, likes, comments and mentions, each opening
 * InteractMessageActivity with its type, and the session rows (system, assistant) below them.
 */
class MessageFragment : Fragment() {

    private var provider: ViewModelProvider? = null

    /**
     * Both view models are resolved on first use; a null provider at that moment caches null for
     * good.
     */
    internal val viewModel: MessageViewModel? by lazy { provider?.get(MessageViewModel::class.java) }
    internal val countViewModel: MessageViewController? by lazy { provider?.get(MessageViewController::class.java) }
    internal var adapter: SessionListAdapter? = null

    private val sessions = mutableListOf<KeplerMessage<out INotificationBody>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each key is the session id MessageViewModel.switchType picks for the same type, for
        // example FOLLOW and 990128983.
        bindEntry(view, ViewIds.iv_fans, MessageType.FOLLOW, 990128983L)
        bindEntry(view, ViewIds.iv_like, MessageType.LIKE, 990128981L)
        bindEntry(view, ViewIds.iv_comment, MessageType.COMMENT, 990128982L)
        bindEntry(view, ViewIds.iv_mention, MessageType.MENTION, 990128984L)

        // The adapter holds this same sessions list, so clearing, refilling and notifying it
        // updates the rows in place.
        adapter = SessionListAdapter(this, sessions)
        view.findViewById<RecyclerView>(ViewIds.rv_message).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessageFragment.adapter
        }

        countViewModel?.let {
            it.loginState.observe(this, LoginStateObserver(this))
            it.clickDispatch.observe(this, ClickDispatchObserver(this))
            // Only the fans badge is driven here. A null map, or one without 990128983, shows 0.
            it.unreadCounts.observe(this, Observer { counts ->
                view.findViewById<TextView>(ViewIds.tv_fans_unread_point).setBadgeCount(counts?.get(990128983L) ?: 0)
            })
            // The value is set after the observers are attached, so LoginStateObserver receives
            // true once the fragment is active.
            it.loginState.value = true
        }
        viewModel?.getMoreMessages()?.observe(this, Observer { resource ->
            if (resource?.status == Status.SUCCESS) {
                sessions.clear()
                // Each message is cast to the adapter's element type without a generic check.
                resource.data?.forEach { message -> sessions.add(message as KeplerMessage<out INotificationBody>) }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Opening an entry clears its unread count.
     */
    private fun bindEntry(view: View, id: Int, type: MessageType, key: Long) {
        view.findViewById<ImageView>(id).setOnClickListener {
            // The count is zeroed before the page opens, which also clears the fans badge through
            // unreadCounts.
            countViewModel?.setUnreadCount(key, 0)
            startActivity(Intent(it.context, InteractMessageActivity::class.java).putExtra("message_type", type.name))
        }
    }

    companion object {
        /**
         * The provider is not kept in the arguments, so only fragments built here have one.
         */
        fun create(provider: ViewModelProvider) = MessageFragment().apply { this.provider = provider }
    }
}
