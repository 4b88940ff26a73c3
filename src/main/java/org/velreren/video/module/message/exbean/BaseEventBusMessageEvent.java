package org.velreren.video.module.message.exbean;

import java.io.Serializable;

/**
 * Base of the messages the module manager posts to the "message_dispatch" modules, in this
 * process and, through Cable, in the others (hence Serializable).
 */
public class BaseEventBusMessageEvent implements Serializable {
}
