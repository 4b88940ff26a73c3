/*
 * Empty constant interface that declares no members.
 */
package org.velreren.basecore.constant;

public interface BaseCoreSPConstants {

}
