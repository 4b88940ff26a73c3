package com.iqiyi.share.sdk.videoedit.model

import java.io.Serializable

/**
 * The music chosen for an edit (before or after shooting), kept in CameraData, LocalImageData and
 * EditData and saved with the edit data. Its members come in with the music screens that read them.
 */
class MusicEditModel : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
