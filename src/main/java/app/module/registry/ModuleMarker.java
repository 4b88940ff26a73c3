/*
 * Empty marker interface; ModuleRegistry accepts only subtypes of it as keys and as stored
 * instances.
 */
package app.module.registry;

public interface ModuleMarker {
}
