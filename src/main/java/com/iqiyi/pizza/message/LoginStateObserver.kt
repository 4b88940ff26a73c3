/*
 * Starts the message page's session and count loads whenever the observed login value changes and
 * the repository confirms a valid login.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.repository.PizzaRepo

/**
 * 登陆状态监听，登录态成立时触发加载
 */
internal class LoginStateObserver(private val page: MessageFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean?) {
        // The emitted value is ignored; only the repository check decides, so an emission without
        // a valid login loads nothing.
        if (PizzaRepo.hasValidLogin()) {
            page.viewModel?.launchSessionLoad()
            page.countViewModel?.loadCountList()
        }
    }
}
