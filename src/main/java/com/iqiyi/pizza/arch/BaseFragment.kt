/*
 * Lets fragments fetch view controllers held by their host activity.
 */
package com.iqiyi.pizza.arch

import android.support.v4.app.Fragment
import com.iqiyi.pizza.arch.viewcontroller.ViewController

abstract class BaseFragment: Fragment() {

    fun <T : ViewController> getViewController(controllerClass: Class<T>): T {

        // A null host, as when the fragment is detached, or one that isn't a BaseActivity throws
        // IllegalAccessException here, before the cast.
        if (activity !is BaseActivity) {
            throw IllegalAccessException("The fragment's activity is't BaseActivity")
        }

        return (activity as BaseActivity).getController(controllerClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
