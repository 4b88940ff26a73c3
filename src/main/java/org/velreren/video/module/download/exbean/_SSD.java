/*
 * Serializable class declaring no fields or methods.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class _SSD implements Serializable {

}
