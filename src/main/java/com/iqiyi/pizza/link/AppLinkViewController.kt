/*
 * Starts the background fetch of link parameters for AppLinkActivity. fetchLinkInfo returns
 * nothing; PizzaManager handles the result.
 */
package com.iqiyi.pizza.link

import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchWithContext

class AppLinkViewController : ViewController() {

    fun fetchLinkInfo(linkKey: String) {
        launchWithContext {
            PizzaManager.fetchLinkParams(linkKey)
        }
    }
}
