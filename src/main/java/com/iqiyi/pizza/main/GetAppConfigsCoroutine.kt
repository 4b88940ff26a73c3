/*
 * Coroutine block that observes the repository's app config LiveData with the given observer,
 * bound to the owner's lifecycle, so updates arrive only while the owner is active.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.PizzaRepo
import kotlinx.coroutines.CoroutineScope

internal class GetAppConfigsCoroutine(private val owner: LifecycleOwner,
                                      private val configObserver: Observer<Resource<AppConfigInfo>>) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PizzaRepo.instance.getAppConfigLiveData().observe(owner, configObserver)
    }
}
