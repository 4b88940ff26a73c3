/*
 * Flattens a ProfileEditable into string key/value pairs under the same keys as its JSON names, so
 * only fields that were set end up in the map.
 */
package com.iqiyi.pizza.data.model

import java.util.HashMap

class ProfileEditableMap {

    var map: HashMap<String, String> = HashMap()

    /**
     * Adds only non-null fields and never removes keys, so a second call overwrites shared keys
     * but keeps earlier ones; numbers become strings, e.g. gender 1 is stored as "1".
     */
    fun parse(profileEditable: ProfileEditable) {
        profileEditable.avatar?.let {
            map["icon"] = it
        }
        profileEditable.nickname?.let {
            map["nickname"] = it
        }
        profileEditable.pizzaId?.let {
            map["pid"] = it
        }
        profileEditable.signature?.let {
            map["self_intro"] = it
        }
        profileEditable.birthday?.let {
            map["birthday"] = it.toString()
        }
        profileEditable.gender?.let {
            map["sex"] = it.toString()
        }
        profileEditable.school?.let {
            map["school"] = it
        }
        profileEditable.longitude?.let {
            map["longitude"] = it.toString()
        }
        profileEditable.latitude?.let {
            map["latitude"] = it.toString()
        }
        profileEditable.location?.let {
            map["district"] = it
        }
    }
}
