/*
 * Resolves the PlayerViewModel scoped to the owner fragment's activity on each call, and throws
 * when the fragment has no activity attached.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.ViewModelProviders

class ActivityViewModelProvider(private val owner: CommonPlayerFragment) : () -> PlayerViewModel {

    override fun invoke(): PlayerViewModel {
        return ViewModelProviders.of(owner.activity!!).get(PlayerViewModel::class.java)
    }
}
