package com.velreren.qyuploader.net.bos.model

/**
 * Protocol of a BOS endpoint; toString gives the URI scheme ("http", "https").
 */
enum class Protocol(private val protocol: String, val defaultPort: Int) {
    HTTP("http", 80),
    HTTPS("https", 443);

    override fun toString(): String = protocol
}
