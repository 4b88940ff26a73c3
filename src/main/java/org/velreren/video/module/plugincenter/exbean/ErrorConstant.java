/*
 * Class with no fields or methods beyond the default constructor.
 */
package org.velreren.video.module.plugincenter.exbean;

public class ErrorConstant {

}
