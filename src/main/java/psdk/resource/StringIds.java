/*
 * Holds one string id, set in a static initializer rather than inline.
 */
package psdk.resource;

public final class StringIds {
    public static final int psdk_phone_register_region_name;

    static {
        psdk_phone_register_region_name = 2130903056;
    }
}
