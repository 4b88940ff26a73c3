/*
 * Lists where the media being edited came from, with FROM_NONE for no source.
 */
package com.iqiyi.pizza.edit.datacenter

enum class EditSource {
    FROM_NONE,
    FROM_CAMERA,
    FROM_LOCAL_VIDEO,
    FROM_LOCAL_IMAGE,
    FROM_SCENE,
}
