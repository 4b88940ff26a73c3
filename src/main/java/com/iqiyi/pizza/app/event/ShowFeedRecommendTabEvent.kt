package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.local.db.entities.SourceInfo

/**
 * 显示动态推荐界面
 */
class ShowFeedRecommendTabEvent(var sourceInfo: SourceInfo?) : BaseEvent()
