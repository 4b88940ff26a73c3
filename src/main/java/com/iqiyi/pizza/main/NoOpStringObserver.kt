/*
 * Observer that receives String updates, including null, and does nothing with them.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer

object NoOpStringObserver: Observer<String> {
    override fun onChanged(t: String?) {
    }

}
