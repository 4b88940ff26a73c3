/*
 * Declares a public class with no fields, methods or constants.
 */
package org.velreren.video.module.paopao.exbean;

public class PaoPaoApiConstants {
}
