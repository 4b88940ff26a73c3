/*
 * Serializable image entity that pins serialVersionUID so stored instances match this class
 * version.
 */
package org.velreren.video.module.qypage.exbean;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    private static final long serialVersionUID = 6623845581976215809L;
}
