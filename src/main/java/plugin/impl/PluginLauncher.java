/*
 * Implements UrlOpener by passing each URL and its context straight to PlusNavigator.openHome,
 * with no parsing of its own.
 */
package plugin.impl;

import android.content.Context;

import app.plus.detail.motion.PlusNavigator;
import d.e.l.listener.UrlOpener;

public class PluginLauncher implements UrlOpener {

    @Override
    public void openUrl(Context context, String url) {
        PlusNavigator.openHome(context, url);
    }

}
