/*
 * Five progress kind constants, from PROGRESS_NONE through PROGRESS_DRAFT.
 */
package com.iqiyi.pizza.videoedit

enum class ProgressType {
    PROGRESS_NONE,
    PROGRESS_MERGE,
    PROGRESS_REWIND,
    PROGRESS_ENCODE,
    PROGRESS_DRAFT
}
