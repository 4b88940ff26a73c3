package com.iqiyi.pizza.data.model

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
