/*
 * Mutable, nullable type code and text for a toast.
 */
package com.iqiyi.pizza.data.model

class ToastMessage(
    var type: Int? = null,
    var text: String? = null
)
