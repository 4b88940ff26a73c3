package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * One welfare task as TaskAdapter shows it: the credit it gives, how often it was done out of how
 * often it may be, its button text and where the button leads (actionLink, with info for a web page).
 */
data class Task(
        @SerializedName("task_id") val taskId: Long = 0,
        val description: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("credit_delta") val creditDelta: Int = 0,
        @SerializedName("completion_times") val completionTimes: Int = 0,
        @SerializedName("max_completion_times") val maxCompletionTimes: Int = 0,
        val action: String? = null,
        @SerializedName("action_link") val actionLink: String? = null,
        val info: String? = null
)

/**
 * An empty list counts as finished. Tasks with action link "1001" or "1002" never count as
 * finished.
 */
fun List<Task>.allFinished(): Boolean {
    for (data in this) {
        if (data.actionLink == "1001" || data.actionLink == "1002" || data.completionTimes < data.maxCompletionTimes) {
            return false
        }
    }
    return true
}
