package com.iqiyi.pizza.main

/**
 * 关注页刷新接口
 */
internal fun linkParamsRefreshCoroutine(activity: MainActivity) {
    //切换成Home Tab
    activity.switchTab(MainActivity.TAB_HOME)

    //刷新关注页
    activity.pagerAdapter?.refreshFollowing()
}
