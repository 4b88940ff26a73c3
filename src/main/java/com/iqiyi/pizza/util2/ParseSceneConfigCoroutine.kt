/*
 * Suspending extension on SceneLoader that passes the fragment list to the callback, doing nothing
 * when the callback is null.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.pizza.data.model.SceneConfigFragment

internal suspend fun SceneLoader.ParseSceneConfigCoroutine(callback: ((ArrayList<SceneConfigFragment>) -> Unit)?, sceneConfigFragment: ArrayList<SceneConfigFragment>) {
    callback?.invoke(sceneConfigFragment)
}
