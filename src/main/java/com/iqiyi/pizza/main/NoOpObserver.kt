/*
 * Observer whose onChanged ignores every value, null included.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer

object NoOpObserver : Observer<Pair<Boolean, String>> {
    override fun onChanged(m: Pair<Boolean, String>?) {
    }
}
