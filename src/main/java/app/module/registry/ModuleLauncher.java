/*
 * A module type that ModuleRegistry can store, which launches something from a Context for a given
 * string key.
 */
package app.module.registry;

import android.content.Context;

public interface ModuleLauncher extends ModuleMarker {
    public void launch(Context context, String key);
}
