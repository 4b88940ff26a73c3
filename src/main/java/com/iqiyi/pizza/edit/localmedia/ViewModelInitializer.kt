/*
 * Lazy initializer that fetches the LocalMediaViewController from the given activity's view model
 * through the companion accessor.
 */
package com.iqiyi.pizza.edit.localmedia

class ViewModelInitializer(private val activity: SelectLocalMediaActivity) : () -> LocalMediaViewController {

    override fun invoke(): LocalMediaViewController {
        return SelectLocalMediaActivity.viewModelOf(activity).getController(LocalMediaViewController::class.java)
    }
}
