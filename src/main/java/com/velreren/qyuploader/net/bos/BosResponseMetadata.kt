/*
 * Holds the header values of a BOS HTTP response as a mutable record. BceMetadataResponseHandler
 * fills it from the response headers. BceJsonResponseHandler reads contentLength and
 * transferEncoding from it, and BceErrorResponseHandler reads bceRequestId from it.
 */
package com.velreren.qyuploader.net.bos

import java.util.Date

/**
 * Every property is a var with a default, so an instance can start empty and be filled field by
 * field once a response arrives.
 */
class BosResponseMetadata(

        var bosDebugId: String? = null,

        var nextAppendOffset: Long? = null,

        var bceRequestId: String? = null,

        var bceContentSha256: String? = null,

        var contentDisposition: String? = null,

        var transferEncoding: String? = null,

        var contentEncoding: String? = null,

        /**
         * -1 until it is set from a response.
         */
        var contentLength: Long = -1,

        var contentMd5: String? = null,

        var contentRange: String? = null,

        var contentType: String? = null,

        var date: Date? = null,

        var eTag: String? = null,

        var crc32: Long? = null,

        var expires : Date? = null,

        var lastModified: Date? = null,

        var server: String? = null,

        var location: String? = null
    ) {

    /**
     * Builds a multi-line dump with one field per line, headed "BceResponseMetadata";
     * transferEncoding and crc32 are not included.
     */
    override fun toString() = "BceResponseMetadata [\n" +
            "  bceRequestId=$bceRequestId, \n" +
            "  bceContentSha256=$bceContentSha256, \n" +
            "  contentDisposition=$contentDisposition, \n" +
            "  contentEncoding=$contentEncoding, \n" +
            "  contentLength=$contentLength, \n" +
            "  contentMd5=$contentMd5, \n" +
            "  contentRange=$contentRange, \n" +
            "  contentType=$contentType, \n" +
            "  date=$date, \n" +
            "  eTag=$eTag, \n" +
            "  expires=$expires, \n" +
            "  lastModified=$lastModified, \n" +
            "  server=$server, \n" +
            "  location=$location, \n" +
            "  debugId=$bosDebugId, \n" +
            "  nextAppendOffset=$nextAppendOffset]"

}
