/*
 * Class with no fields or methods beyond the default constructor.
 */
package org.velreren.video.module.player.exbean;

public class PlayerMethodConstant {
}
