/*
 * States applied by EncodeProgressDialog.setStatus2; NONE leaves its views unchanged.
 */
package com.iqiyi.pizza.camera.view

enum class EncodeStatus {
    NONE,
    ENCODING,
    ENCODE_ERROR,
    ENCODE_FINISH
}
