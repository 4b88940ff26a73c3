/*
 * Builds the canonical pieces of a request that are signed: the URI path, the query string, the
 * header block and the Host value, and it also joins path components onto a base URI. All of them
 * encode through the shared normalize lambda, which percent-encodes the UTF-8 bytes of a string
 * and leaves only unreserved characters as they are; normalizePath does the same but keeps
 * slashes. getHeadersToSign picks headers into a name-sorted map, and that map is the input
 * getCanonicalHeaders expects.
 */
package com.velreren.qyuploader.util

import com.velreren.qyuploader.net.bos.model.Protocol
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.Charset
import java.util.BitSet
import java.util.HashSet
import java.util.SortedMap
import java.util.TreeMap

object HttpUtils {

    /**
     * Lower-cased names of the standard headers that are signed when the caller gives no explicit
     * list.
     */
    private val defaultHeadersToSign =
        HashSet<String>().apply {
            add("Host".lowercase())
            add("Content-Length".lowercase())
            add("Content-Type".lowercase())
            add("Content-MD5".lowercase())
        }

    /**
     * Default selection rule: a trimmed, lower-cased name qualifies if it starts with "x-bce-" or
     * is in defaultHeadersToSign, so " X-Bce-Date " passes and "Accept" does not.
     */
    private val isDefaultHeaderToSign: (String) -> Boolean = {
        val headerNameLower = it.trim().lowercase()
        headerNameLower.startsWith("x-bce-") || defaultHeadersToSign.contains(headerNameLower)
    }

    /**
     * True only for an explicit positive port that differs from the protocol's defaultPort for
     * HTTP or HTTPS; URI.port is -1 when no port is given, so that case gives false, as does any
     * other scheme.
     */
    private val isUsingNonDefaultPort: (URI) -> Boolean = {
        val scheme = it.scheme.lowercase()
        val port = it.port
        if (port <= 0) false
        else if (scheme == Protocol.HTTP.toString()) port != Protocol.HTTP.defaultPort
        else if (scheme == Protocol.HTTPS.toString()) port != Protocol.HTTPS.defaultPort
        else false
    }

    /**
     * Bits indexed by character code mark the unreserved characters, which are letters, digits and
     * "-._~"; normalize copies these unchanged.
     */
    private val URI_UNRESERVED_CHARACTERS = BitSet().apply {
        for (i in 'a'.code..'z'.code) set(i)
        for (i in 'A'.code..'Z'.code) set(i)
        for (i in '0'.code..'9'.code) set(i)
        set('-'.code)
        set('.'.code)
        set('_'.code)
        set('~'.code)
    }

    /**
     * "%XX" with upper-case hex for every byte value, so index 32 gives "%20".
     */
    private val PERCENT_ENCODED_STRINGS = Array(256) { i -> String.format("%%%02X", i) }

    private val normalize: (String) -> String = { path ->
        when (path.isEmpty()) {
            true -> ""
            false -> {
                val builder = StringBuilder()
                val bytes = path.toByteArray(Charset.forName("UTF-8"))
                for (byte in bytes) {
                    // Masking maps the signed byte to 0..255 so it can index the bit set and
                    // table; bytes above 0x7F would otherwise be negative.
                    val b = byte.toInt() and 0xFF
                    // Example "a b/ü": 'a' is copied, the space becomes %20, '/' becomes %2F, and
                    // ü, two UTF-8 bytes, becomes %C3%BC.
                    if (URI_UNRESERVED_CHARACTERS[b]) {
                        builder.append(b.toChar())
                    } else {
                        builder.append(PERCENT_ENCODED_STRINGS[b])
                    }
                }
                builder.toString()
            }
        }
    }

    /**
     * Restores slashes after encoding so path segments stay separate: "a b/c" gives "a%20b/c".
     */
    private val normalizePath: (String) -> String = {
        normalize(it).replace("%2F", "/")
    }

    fun appendUri(baseUri: URI, vararg pathComponents: String?): URI {
        val resultUri = StringBuilder(baseUri.toASCIIString())
        for (path in pathComponents) {
            if (path.isNullOrEmpty())
                continue

            val normalizedPath = normalizePath(path)

            if (normalizedPath.startsWith("/")) {
                if (resultUri[resultUri.length - 1] == '/') {
                    resultUri.setLength(resultUri.length - 1)
                }
            } else {
                if (resultUri[resultUri.length - 1] != '/') {
                    resultUri.append('/')
                }
            }

            resultUri.append(normalizedPath)
        }
        // A URISyntaxException is rethrown wrapped in an unchecked RuntimeException.
        return try {
            URI(resultUri.toString())
        } catch (e: URISyntaxException) {
            throw RuntimeException("Unexpected error", e)
        }
    }

    /**
     * 创建http消息头中的host字段
     */
    fun generateHostHeader(uri: URI): String {
        var hostHeader = uri.host
        if (isUsingNonDefaultPort(uri)) hostHeader += (":" + uri.port)
        return hostHeader
    }

    /**
     * 产生规范类型的请求头
     */
    fun getCanonicalHeaders(headers: SortedMap<String, String>): String {
        // Each entry becomes "name:value" with the name trimmed and lower-cased and the value
        // trimmed, both encoded; {"Host": " h.com "} gives "host:h.com".
        return when (headers.isEmpty()) {
            true -> ""
            false -> {
                val parts = ArrayList<String>()
                for (entry in headers.entries) {
                    val key = entry.key.trim { it <= ' ' }
                    val value = entry.value ?: ""
                    val sb = StringBuilder()
                    parts.add(
                        sb.append(normalize(key.lowercase()))
                            .append(":")
                            .append(normalize(value.trim { it <= ' ' }))
                            .toString()
                    )
                }
                // Sorting the encoded lines fixes the order, since the SortedMap is ordered by the
                // original, mixed-case keys.
                parts.sort()
                JoinerUtils.on("\n", parts)
            }
        }
    }

    /**
     * 获取规范的查询参数
     * @param parameters 参数列表，参数key不允许为null, 参数值可以为空字符串
     * @param forSignature 指示是否创建签名使用，此处为了兼容签名的需要
     */
    fun getCanonicalQueryString(parameters: Map<String, String>, forSignature: Boolean): String {
        if (parameters.isEmpty())
            return ""

        val paramList = ArrayList<String>()
        for (entry in parameters) {
            // When building for a signature, an "Authorization" parameter in any letter case is
            // left out.
            if (forSignature && "Authorization".equals(entry.key, ignoreCase = true)) {
                continue
            }

            val key = entry.key
            key.checkNotNull("parameter key should not be null")
            val value = entry.value

            // Keys and values are both encoded and an empty value gives "key="; after sorting,
            // {"b": "2", "a": "x y"} joins to "a=x%20y&b=2".
            paramList.add("${normalize(key)}=${normalize(value)}")
        }

        paramList.sort()

        return JoinerUtils.on("&", paramList)
    }

    /**
     * 返回给定的路径path的规范的URI
     */
    fun getCanonicalURIPath(path: String?): String {
        // Null gives "/"; otherwise a leading slash is ensured, so "a b/c" gives "/a%20b/c".
        return when (path == null) {
            true -> "/"
            else -> when (path.startsWith("/")) {
                true -> normalizePath(path)
                false -> "/${normalizePath(path)}"
            }
        }
    }

    /**
     * 获取需要签名的请求参数列表
     */
    fun getHeadersToSign(headers: Map<String, String>, headersToSign: Set<String>?): SortedMap<String, String> {
        // A TreeMap keeps the result sorted by header name, in the form getCanonicalHeaders takes.
        val result = TreeMap<String, String>()

        // An explicit list is matched as trimmed, lower-case names; a null list falls back to
        // isDefaultHeaderToSign.
        val formatHeadersToSign = headersToSign?.let {
            val formatHeadersToSign = HashSet<String>()
            for (header in headersToSign)
                formatHeadersToSign.add(header.trim { it <= ' ' }.lowercase())
            formatHeadersToSign
        }

        for (entry in headers) {
            val headerName = entry.key
            val headerValue = entry.value

            // Headers with empty values are never selected.
            if (headerValue.isNotEmpty()) {
                if (formatHeadersToSign != null) {
                    // With an explicit list the header name is only lower-cased before lookup, and
                    // Authorization is excluded even if listed; selected entries keep their
                    // original name case.
                    if (formatHeadersToSign.contains(headerName.lowercase())
                            && !"Authorization".equals(headerName, ignoreCase = true)) {
                        result[headerName] = headerValue
                    }
                } else if (isDefaultHeaderToSign(headerName)) {
                    result[headerName] = headerValue
                }
            }
        }
        return result
    }
}
