/*
 * Named filter entry with an optional bitmap and a mutable selected flag.
 */
package com.iqiyi.pizza.data.model

import android.graphics.Bitmap

data class FilterItem(val name: String, val image: Bitmap?, var selected: Boolean) {
  constructor(name: String, image: Bitmap?) : this(name, image, false)
}
