/*
 * Constant intent action names and extra keys, each prefixed with the app's package name so they
 * cannot clash with other apps' actions or extras. Senders and receivers must use the same
 * constant, and only the string value is matched.
 */
package com.iqiyi.pizza.app

object PizzaIntent {

    /**
     * Action names; whoever sends and whoever listens must use the same value.
     */
    const val ACTION_BASE_DATA_READY = "com.iqiyi.pizza.action.BASE_DATA_READY"

    const val ACTION_EXIT = "com.iqiyi.pizza.action.EXIT"
    const val EXTRA_RPAGE = "com.iqiyi.pizza.extra.RPAGE"
    const val EXTRA_WEB_TITLE = "com.iqiyi.pizza.extra.WEB_TITLE"
    const val EXTRA_WEB_URL = "com.iqiyi.pizza.extra.WEB_URL"
    const val EXTRA_WEB_METHOD = "com.iqiyi.pizza.extra.WEB_METHOD"
    const val EXTRA_WEB_PARAMS = "com.iqiyi.pizza.extra.WEB_PARAMS"
    /**
     * 控制web容器中的字体大小
     */
    const val EXTRA_WEB_SETTINGS_TEXTZOOM = "com.iqiyi.pizza.extra.WEB_SETTINGS_TEXTZOOM"
    const val EXTRA_PERMISSION_INTRODUCTION_TITLE = "com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_TITLE"
    const val EXTRA_PERMISSION_INTRODUCTION_CONTENT = "com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_CONTENT"
    const val EXTRA_PERMISSION_TIPS = "com.iqiyi.pizza.extra.PERMISSION_TIPS"

    const val ACTION_HOME_DATA_READY = "com.iqiyi.pizza.action.HOME_DATA_READY"

    /**
     * Receivers match the string value, not the constant name, so the key text can differ from the
     * constant name without effect.
     */
    const val EXTRA_PUSH_FOLLOW_ID = "com.iqiyi.pizza.extra.SHARE_FOLLOW_ID"
    const val EXTRA_PUSH_INTERACT_ID = "com.iqiyi.pizza.extra.SHARE_INTERACT_ID"

    const val EXTRA_SHARE_FEED_ID = "com.iqiyi.pizza.extra.SHARE_FEED_ID"

    // 推荐直达统计数据：链接类型
    const val EXTRA_LINK_INNER = "com.iqiyi.pizza.extra.LINK_INNER"
    const val EXTRA_LINK_TYPE = "com.iqiyi.pizza.extra.LINK_TYPE"
    const val EXTRA_LINK_ID = "com.iqiyi.pizza.extra.LINK_ID"
    const val EXTRA_LINK_KEY = "com.iqiyi.pizza.extra.LINK_KEY"
    const val EXTRA_LINK_PARAMS = "com.iqiyi.pizza.extra.LINK_PARAMS"
    const val EXTRA_ALBUM_CATE = "com.iqiyi.pizza.extra.ALBUM_CATE"
}
