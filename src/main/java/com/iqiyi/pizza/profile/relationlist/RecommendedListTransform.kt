/*
 * A Boolean-to-LiveData function that ignores its input and always returns
 * FeedRepository.getUserProfiles(), matching the shape Transformations.switchMap accepts.
 */
package com.iqiyi.pizza.profile.relationlist

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.FeedRepository

object RecommendedListTransform :
	Function<Boolean, LiveData<Resource<List<UserProfile>>>> {
	override fun apply(input: Boolean): LiveData<Resource<List<UserProfile>>> {
		return FeedRepository.getUserProfiles()
	}
}
