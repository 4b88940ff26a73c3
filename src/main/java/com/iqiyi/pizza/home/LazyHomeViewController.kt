/*
 * Fetches the HomeAdvertController from the owner fragment's homeViewModel on each call.
 */
package com.iqiyi.pizza.home

internal class LazyHomeViewController(private val owner: HomeFragment) : (() -> HomeAdvertController) {
    override fun invoke(): HomeAdvertController = owner.homeViewModel.getController(HomeAdvertController::class.java)
}
