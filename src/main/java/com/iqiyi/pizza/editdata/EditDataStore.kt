package com.iqiyi.pizza.editdata

/**
 * Marker interface implemented by EditDataCenter.
 */
interface EditDataStore {


}
