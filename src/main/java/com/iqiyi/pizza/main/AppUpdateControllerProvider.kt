/*
 * Lazy initializer for AppUpdateController.instance, building a new controller per call.
 */
package com.iqiyi.pizza.main

internal object AppUpdateControllerProvider : () -> AppUpdateController {
    override fun invoke(): AppUpdateController {
        return AppUpdateController()
    }

}
