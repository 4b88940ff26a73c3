/*
 * Three outcome states, success, error or still loading, with no data attached.
 */
package com.iqiyi.pizza.data.model

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
