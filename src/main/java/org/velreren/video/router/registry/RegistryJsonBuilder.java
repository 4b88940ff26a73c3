/*
 * Empty class with no fields or methods of its own.
 */
package org.velreren.video.router.registry;

public class RegistryJsonBuilder {
}
