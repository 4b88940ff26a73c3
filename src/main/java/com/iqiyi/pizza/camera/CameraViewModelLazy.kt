/*
 * Supplies the activity's CameraViewController from its viewModelProvider when invoked, for use as
 * a lazy initializer.
 */
package com.iqiyi.pizza.camera

/**
 * 相机视图模型Lazy代理
 *
 */
internal class CameraViewModelLazy(private val activity: CameraActivity) : Function0<CameraViewController> {

    override fun invoke(): CameraViewController {
        return activity.viewModelProvider.get(CameraViewController::class.java)
    }
}
