/*
 * Stores the passport user record through UserRecordOperator. load returns the latest active user,
 * trimmed to a few fields unless that user is logged in. save queues a database task that writes
 * the user via saveOrUpdate.
 */
package com.iqiyi.pizza.login.passport

import android.content.Context
import android.os.Looper
import com.iqiyi.passportsdk.external.UserCache
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.pizza.ext.launchUI
import org.velreren.basecore.db.AbstractTask
import org.velreren.basecore.db.DbOperationWrapper

/**
 *@description: 缓存用户信息
 */
class PizzaUserCache(applicationContext: Context) : UserCache {

    private val recordOperator = UserRecordOperator(applicationContext);

    override fun load(): UserInfo {
        var info = recordOperator.getLatestActiveUser();
        if(info.userStatus == UserInfo.USER_STATUS.LOGIN) {
            if(info.loginResponse != null) {
                // The auth token is filled from cookie_qencry only when a login response exists;
                // otherwise auth keeps whatever the record holds.
                info.auth = info.loginResponse.cookie_qencry;
            }
        } else { // some user data can only be provided when user has logined
            // The fresh UserInfo keeps only the account, last icon and area code, and every other
            // field is left at its UserInfo default.
            var tmpInfo = UserInfo();
            tmpInfo.userAccount = info.userAccount;
            tmpInfo.lastIcon = info.lastIcon;
            tmpInfo.areaCode = info.areaCode;
            info = tmpInfo;
        }
        return info;
    }

    override fun save(user: UserInfo) {
        // without a Looper on this thread, hand the save over to the UI coroutine
        if(Looper.myLooper() == null) {
            launchUI {
                saveUser(user)
            }
        } else {
            saveUser(user)
        }
    }

    private fun saveUser(user: UserInfo) {
        // saveUser only enqueues the work; saveOrUpdate runs when DbOperationWrapper executes the
        // task.
        DbOperationWrapper.addDBTask(object : AbstractTask(null) {
            override fun doInBackground() {
                recordOperator.saveOrUpdate(user);
            }
        })
    }

}
