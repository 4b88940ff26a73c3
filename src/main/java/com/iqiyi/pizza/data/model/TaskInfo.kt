/*
 * Groups the daily and one-time Task lists that Gson fills; either list may be null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class TaskInfo(
    @SerializedName("daily_task_list")
    var dailyTaskList: List<Task>? = null,
    @SerializedName("one_time_task_list")
    var oneTimeTaskList: List<Task>? = null
)
