package com.velreren.qyuploader.net.bos.model

import com.velreren.qyuploader.util.checkArgument
import com.velreren.qyuploader.util.checkNotNull

/**
 * Bos临时凭证
 *
 * @param accessKeyId BOS AccessKeyId.
 * @param secretKey BOS SecretKey.
 * @param sessionToken BOS Session Token.
 */
class BceSessionCredentials(
    val accessKeyId: String,
    val secretKey: String,
    val sessionToken: String
) {


    /**
     * Each of the key id, secret and session token is checked to be non-empty when constructed.
     */
    init {
        checkArgument(accessKeyId.isNotEmpty(),
            "accessKeyId should not be empty.")
        checkArgument(secretKey.isNotEmpty(),
            "secretKey should not be empty.")
        sessionToken.checkNotNull("token should not be null.")
        checkArgument(sessionToken.isNotEmpty(), "token should not be empty.")
    }


}
