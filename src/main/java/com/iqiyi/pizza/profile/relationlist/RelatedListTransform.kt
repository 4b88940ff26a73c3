/*
 * Ignores the Boolean input and returns a paginated user-profile LiveData chosen by the view
 * model's relationType. Types 0 and 2 also pass targetUserId to their PizzaManager calls. Types 1
 * and 3 pass only userId and pageSize.
 */
package com.iqiyi.pizza.profile.relationlist

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.PizzaManager

class RelatedListTransform(val model: RelatedProfileViewModel) :
	Function<Boolean, LiveData<Resource<PaginationResult<UserProfile>>>> {
	override fun apply(isLogin: Boolean): LiveData<Resource<PaginationResult<UserProfile>>>? {
		when (model.relationType) {
			0 -> {
				return PizzaManager.instance.getFollowerPagedLiveData(model.userId, model.pageSize, model.targetUserId)
			}
			1 -> {
				return PizzaManager.instance.getFollowerLiveData(model.userId, model.pageSize)
			}
			2 -> {
				return PizzaManager.instance.getUserPagedLiveData(model.userId, model.pageSize, model.targetUserId)
			}
			3 -> {
				return PizzaManager.instance.getUserListLiveData(model.userId, model.pageSize)
			}
			else -> {
				return null
			}
		}
	}
}
