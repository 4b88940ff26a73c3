/*
 * Maps string keys to ViewControllers and ends each controller's EventBus registration when it
 * leaves the map, whether it is replaced by put or removed by clearAll.
 */
package com.iqiyi.pizza.arch.viewcontroller

class ViewControllerStore {

    private val controllers = HashMap<String, ViewController>()

    fun put(key: String, viewController: ViewController) {
        val oldViewController = controllers.put(key, viewController)
        oldViewController?.unregisterEvents()
    }

    operator fun get(key: String): ViewController? {
        return controllers[key]
    }

    /**
     *  仅提供给 ViewModel.onCleared() 使用
     */
    fun clearAll() {
        for (controller in controllers.values) {
            controller.unregisterEvents()
        }
        controllers.clear()
    }
}
