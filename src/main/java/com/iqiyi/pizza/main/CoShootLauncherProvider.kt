/*
 * Each call returns a fresh LaunchCoShootAction that reads this provider's activity and optional
 * callbacks when it runs.
 */
package com.iqiyi.pizza.main

import android.content.Intent

class CoShootLauncherProvider(
        val activity: MainActivity,
        val onIntent: ((Intent) -> Unit)?,
        val onFinish: (() -> Unit)?
) : () -> () -> Unit? {
    override fun invoke(): () -> Unit? {
        return LaunchCoShootAction(this)
    }
}
