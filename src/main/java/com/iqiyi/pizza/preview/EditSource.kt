/*
 * Lists where the edited video came from; VolumeApplyHandler skips draft saving for both co-shoot
 * values.
 */
package com.iqiyi.pizza.preview

enum class EditSource {
    FROM_NONE,
    FROM_CAMERA,
    FROM_LOCAL,
    FROM_DRAFT,
    FROM_COSHOOT,
    FROM_COSHOOT_LOCAL
}
