/*
 * Reacts to changes of the passport user. It always refreshes the user id used for log uploads. On
 * login, it clears PizzaManager's pending action, signs into Kepler, submits the pending
 * statistics report and notifies state 1. On logout, it clears the profile and the syncing flag
 * and signs out of Kepler.
 */
package com.iqiyi.pizza.app

import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.log.LogManager
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.repository.StatisticsReporter
import org.velreren.video.module.event.passport.UserTracker

class CurrentUserTracker(private val app: PizzaAppLike) : UserTracker() {
    override fun onCurrentUserChanged(newUser: UserInfo, lastUser: UserInfo) {
        // Runs on every user change, login or logout, so uploaded logs are tagged with the user id
        // of the new state.
        LogManager.updateUserIdAndUpload(PassportDataHelper.getPassportUid())
        if (newUser.userStatus == UserInfo.USER_STATUS.LOGIN) {
            LogFacade.mainInfo("PizzaApp", "onCurrentUserChanged login")
            PizzaManager.instance.clearPendingAction()
            app.signInKepler(newUser)
            StatisticsReporter.submitPendingReport()
            PizzaManager.instance.notifyLoginState(1)
        } else {
            LogFacade.mainInfo("PizzaApp", "onCurrentUserChanged logout")
            PizzaManager.instance.setUserProfile(null)
            PizzaManager.instance.setSyncing(false)
            app.signOutKepler()
            // The LOGOUT_LOGOUT status skips the -1 notification, while every other non-login
            // status sends it.
            if (newUser.userStatus != UserInfo.USER_STATUS.LOGOUT_LOGOUT) {
                PizzaManager.instance.notifyLoginState(-1)
            }
        }
    }
}
