/*
 * Sets the view model state back to 0, which makes LoadingStateObserver show the controls.
 */
package com.iqiyi.pizza.edit.imagemovie

internal class ResetStateLambda(private val owner: CameraPanelFactory) : () -> Unit {

    override fun invoke() {
        ImageVideoEditActivity.getViewModelOf(owner.activity).stateLiveData.value = 0
    }

}
