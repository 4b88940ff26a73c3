package com.iqiyi.pizza.data.constants

/**
 * Server error codes are matched as exact strings. The first letter groups them: feed, topic,
 * album or check-in.
 */
object ErrorCode {
    val FEED_NOT_FOUND = "F20007"     //动态已删除
    val FEED_IS_OFFLINE = "F20009"    //动态已下线
    val TOPIC_DELETED = "T00005"     //话题已删除
    val TOPIC_OFFLINE = "T00008"     //话题已下线
    val ALBUM_DELETED = "L00004"     //用户专辑已删除
    val ALBUM_OFFLINE = "L00012"     //专辑已下线
    val ALBUM_SUB_EXIST = "L00007"    //已经订阅
    val CHECK_IN_ALREADY = "I51001"   //已经打卡
}

/** The name PlayerListFragment uses: subscribing again to a subscribed album is a repeat operation. */
object ResponseCodes {
    val REPEAT_OPERATION = ErrorCode.ALBUM_SUB_EXIST
}
