/*
 * Builds the message centre screen. It inflates the layout, starts the redirect manager and puts
 * the message fragment into fl_message. Then it hands any session key from a link to the view
 * controller.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R

/**
 * Hosts the message centre. A message link passes the session key to open in
 * com.iqiyi.pizza.extra.LINK_ID; -1 or no key opens the centre only.
 */
class MessageActivity : AppCompatActivity() {

    internal val viewModelProvider: ViewModelProvider by lazy { ViewModelProviders.of(this) }

    /**
     * All three are created on first access: the redirect manager and fragment in onCreate, and
     * the controller only when a key is dispatched.
     */
    private val viewController: MessageViewController by lazy(MessageViewModelProvider(this))
    private val redirectManager: RedirectManager by lazy(RedirectManagerFactory(this))
    private val messageFragment: MessageFragment by lazy(MessageRepositoryProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        redirectManager.init()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_message, messageFragment)
                .commit()
        // Any key of zero or less is dropped, not only -1. A missing extra gives -1, so nothing is
        // dispatched.
        intent.getLongExtra("com.iqiyi.pizza.extra.LINK_ID", -1L).takeIf { it > 0 }?.let {
            // dispatch stores the key as pending and sets clickDispatch. LiveData keeps that
            // value, so an observer added after the fragment commit runs still receives it.
            viewController.dispatch(it)
        }
    }
}
