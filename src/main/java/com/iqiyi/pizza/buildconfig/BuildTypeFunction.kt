/*
 * Implements IBuildTypeFunction with an openDemoPage that takes the activity and performs no
 * action.
 */
package com.iqiyi.pizza.buildconfig

import android.app.Activity
import com.iqiyi.pizza.app.base.IBuildTypeFunction

object BuildTypeFunction : IBuildTypeFunction {

    override fun openDemoPage(activity: Activity) {
    }
}
