package com.iqiyi.pizza.react.activity

/** What a React page opened by PizzaReactActivity asks its opener to show. */
interface PageNavigator {
    fun openUserProfile(uid: String)
    fun openWebPage(title: String, url: String)
}
