/*
 * Declares a method-free interface, so any class can implement it at no cost.
 */
package org.velreren.basecore.dbcache;

public interface BaseData {
}
