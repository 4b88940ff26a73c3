/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package org.velreren.basecore.widget.commonwebview;

public class WebRules {
}
