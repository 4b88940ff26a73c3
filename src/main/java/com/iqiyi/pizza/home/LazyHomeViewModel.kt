/*
 * Gets the HomeViewModel scoped to the owner fragment through ViewModelProviders, so repeated
 * calls give the same instance.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.ViewModelProviders

internal class LazyHomeViewModel(private val owner: HomeFragment) : (() -> HomeViewModel) {
    override fun invoke(): HomeViewModel = ViewModelProviders.of(owner).get(HomeViewModel::class.java)
}
