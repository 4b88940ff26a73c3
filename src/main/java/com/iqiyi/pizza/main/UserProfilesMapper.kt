/*
 * Maps a Void trigger value to the user profiles LiveData, calling
 * FeedRepository.getUserProfiles() on each apply.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.FeedRepository

internal object UserProfilesMapper: Function<Void?, LiveData<Resource<List<UserProfile>>>> {
    override fun apply(t: Void?): LiveData<Resource<List<UserProfile>>> {
        return FeedRepository.getUserProfiles()
    }
}
