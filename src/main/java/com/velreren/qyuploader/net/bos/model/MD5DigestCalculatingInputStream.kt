package com.velreren.qyuploader.net.bos.model

import java.io.FilterInputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * Computes the MD5 of the bytes read through it. A reset rewinds the digest with the stream.
 */
class MD5DigestCalculatingInputStream(input: InputStream) : FilterInputStream(input) {
    private var digest: MessageDigest = MessageDigest.getInstance("MD5")
    private var digestAtMark: MessageDigest? = null

    /** MD5 of the bytes read so far. */
    val md5Digest: ByteArray
        get() = (digest.clone() as MessageDigest).digest()

    override fun mark(readlimit: Int) {
        super.mark(readlimit)
        digestAtMark = digest.clone() as MessageDigest
    }

    override fun reset() {
        super.reset()
        digest = digestAtMark?.clone() as MessageDigest? ?: MessageDigest.getInstance("MD5")
    }

    override fun read(): Int {
        val b = super.read()
        if (b != -1) {
            digest.update(b.toByte())
        }
        return b
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = super.read(b, off, len)
        if (n > 0) {
            digest.update(b, off, n)
        }
        return n
    }
}
