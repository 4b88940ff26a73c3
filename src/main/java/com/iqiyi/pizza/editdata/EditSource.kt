/*
 * Where an edit started; its ordinal is stored as PizzaEditData type.
 */
package com.iqiyi.pizza.editdata

/**
 * EditSource
 */
enum class EditSource {
    FROM_NONE, FROM_CAMERA, FROM_LOCAL_VIDEO, FROM_LOCAL_IMAGE, FROM_SCENE
}
