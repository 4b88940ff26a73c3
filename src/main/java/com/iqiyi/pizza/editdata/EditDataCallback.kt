package com.iqiyi.pizza.editdata

/**
 * EditDataCallback
 */
interface EditDataCallback {

}
