/*
 * Checks whether this app's process is in the foreground, brings its task to the front, or
 * relaunches it through its launch intent. Each call reports its outcome as a Boolean and keeps no
 * state between calls.
 */
package com.iqiyi.pizza.utils

import android.app.ActivityManager
import android.content.Context

import com.iqiyi.pizza.app.AppContext

object ProcessUtils {

    /**
     * 判断程序是运行在前台还是后台
     */
    fun isRunningForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as running in the background.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            // 前台程序
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // 前台程序的进程名 等于 手机目前运行的进程
                if (appProcess.processName == context.applicationInfo.processName) {
                    debug(this.javaClass, "isRunningForeGround")
                    return true
                }
            }
        }
        debug(this.javaClass, "isRunningBackGround")
        return false
    }


    /**
     * Move the app's task to the front.
     */
    fun moveToForeground(context: Context): Boolean {
        debug(javaClass, "move to foreground.")
        return try {
            val activityManager =
                context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Looks at up to 100 running tasks and moves the first one whose top activity belongs
            // to this package. Any exception, including a missing top activity, ends in false.
            for (task in activityManager.getRunningTasks(100)) {
                if (task.topActivity!!.packageName == context.applicationContext.packageName) {
                    activityManager.moveTaskToFront(task.id, 0)
                    return true
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * 直接启动进程（通过Launch Intent）
     */
    fun startProcess(context: Context): Boolean {
        debug(javaClass, "startProcess")
        val pkg = AppContext.packageName
        debug(javaClass, "startProcess: $pkg")
        // Starts the app through AppContext only when the package has a launch intent; otherwise
        // it starts nothing and returns false.
        val launchIntent = context.applicationContext.packageManager.getLaunchIntentForPackage(pkg)
        return if (launchIntent != null) {
            AppContext.startActivity(launchIntent)
            true
        } else {
            false
        }
    }
}
