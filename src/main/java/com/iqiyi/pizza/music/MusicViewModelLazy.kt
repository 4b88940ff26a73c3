/*
 * Supplies the lazily created DefaultCategoryAdapter by requesting its class from the activity's
 * musicViewModel.
 */
package com.iqiyi.pizza.music

/**
 * Initializes DefaultCategoryAdapter as lazy value.
 */
internal class MusicViewModelLazy(private val activity: MusicCategoryActivity) : Function0<DefaultCategoryAdapter> {
    override fun invoke(): DefaultCategoryAdapter = activity.musicViewModel.get(DefaultCategoryAdapter::class.java)
}
