/*
 * Class with no fields or methods beyond the default constructor.
 */
package org.velreren.video.module.download.exbean;

public class VideoBizType {

}
