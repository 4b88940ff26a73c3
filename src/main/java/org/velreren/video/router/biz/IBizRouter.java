/*
 * Router contract: canHandle tests a registry entry; route acts on it with context, scheme and
 * bundle.
 */
package org.velreren.video.router.biz;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;

public interface IBizRouter {
    void route(Context context, RegistryBean bean, String scheme, Bundle bundle);

    boolean canHandle(RegistryBean bean);
}
