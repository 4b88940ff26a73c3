/*
 * Click action for a PublishClickListener. It starts the camera from the listener's activity, with
 * ShootExtrasSetter filling the intent, then plays the bottom slide-in transition.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.util.ActivityNavigator

/**
 * 点击拍摄按钮Action
 */
internal class ShootSettingsAction(private val owner: PublishClickListener)
    : () -> Unit {

    override fun invoke() {
        owner.activity.startCamera(ShootExtrasSetter)

        //底部弹出动画
        ActivityNavigator.slideInFromBottom(owner.activity)
    }

}
