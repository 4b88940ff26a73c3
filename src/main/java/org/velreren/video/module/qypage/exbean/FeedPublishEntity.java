/*
 * Serializable entity whose fixed serialVersionUID keeps serialized instances compatible across
 * builds.
 */
package org.velreren.video.module.qypage.exbean;

import java.io.Serializable;

public class FeedPublishEntity implements Serializable {

    private static final long serialVersionUID = 8508469756106674147L;
}
