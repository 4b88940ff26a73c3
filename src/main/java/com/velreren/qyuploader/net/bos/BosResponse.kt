/*
 * Base for response types, each holding replaceable metadata that starts empty.
 */
package com.velreren.qyuploader.net.bos

abstract class BosResponse(var metadata: BosResponseMetadata  = BosResponseMetadata())
