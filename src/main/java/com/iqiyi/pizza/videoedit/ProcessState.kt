/*
 * Three ordered process stages: start, in progress, and end.
 */
package com.iqiyi.pizza.videoedit

enum class ProcessState {
    STATE_START,
    STATE_PROCESS,
    STATE_END
}
