/*
 * Declares a class with no members beyond its default constructor.
 */
package org.velreren.context.constants;

public class MySettingConstants {
}
