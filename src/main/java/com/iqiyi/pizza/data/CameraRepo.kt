/*
 * Declares an empty singleton object with no state or members.
 */
package com.iqiyi.pizza.data

object CameraRepo
