/*
 * Tracks a publish job's model, status and progress under a random UUID id.
 */
package com.iqiyi.pizza.data.model

import java.util.UUID

data class PublishPageInfo(var id: String = UUID.randomUUID().toString(), var publishModel: PublishPageModel, var status: Int, var progress: Int = 0)
