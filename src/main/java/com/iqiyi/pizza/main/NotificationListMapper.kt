/*
 * Supplies the notification list LiveData from NotificationRepository. The Void input only marks
 * that apply was triggered, since it carries no value.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.NotificationRepository

/**
 * 正常消息列表Mapper
 */
internal object NotificationListMapper : Function<Void?, LiveData<Resource<List<KeplerMessage<out INotificationBody>>>>> {
    override fun apply(input: Void?): LiveData<Resource<List<KeplerMessage<out INotificationBody>>>> {
        // Each call returns whatever observeNotifications returns, with no filtering or mapping
        // here.
        return NotificationRepository.observeNotifications()
    }
}
