package com.velreren.qyuploader.net.bos

/**
 * @desc Progress callback interface.
 *
 * The callback function will be called intermittently while the request content is being sent.
 */
interface BosProgressCallback {
    /**
     * Called when the request is being sent.
     *
     * @param bytesTransferred Number of bytes that is transferred
     * @param totalBytes Total number of bytes to be sent
     */
    fun onProgress(bytesTransferred: Long, totalBytes: Long)
}
