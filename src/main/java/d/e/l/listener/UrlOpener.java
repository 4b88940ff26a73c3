/*
 * Declares a callback contract for opening a URL string with a Context.
 */
package d.e.l.listener;

import android.content.Context;

public interface UrlOpener {
	public void openUrl(Context c, String url);
}
