package com.iqiyi.pizza.app.event

import com.iqiyi.pizza.data.local.db.entities.SourceInfo

/**
 * To transfer sourceInfo model.
 */
class SourceInfoItem(val sourceInfo: SourceInfo?): TaggedItem()
