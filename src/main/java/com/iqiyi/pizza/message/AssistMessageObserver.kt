/*
 * Receives LiveData updates of the assist message resource and passes each non-null one to the
 * activity's onAssistMessageLoaded; null emissions are dropped.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource

/**
 * Forwards loaded assist messages to the activity
 */
class AssistMessageObserver(
        private val activity: AssistMessageActivity
) : Observer<Resource<List<KeplerMessage<INotificationBody>>>> {
    override fun onChanged(assistMessage: Resource<List<KeplerMessage<INotificationBody>>>?) {
        assistMessage?.run { activity.onAssistMessageLoaded(this) }
    }
}
