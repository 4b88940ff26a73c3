/*
 * Empty class with no fields and no declared methods.
 */
package com.iqiyi.pizza.profile.helper;

public class DynamicPicHelper {
}
