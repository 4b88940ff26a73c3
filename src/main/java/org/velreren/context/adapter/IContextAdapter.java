/*
 * Hooks a provider supplies for wrapping contexts, adapting image views and posting background
 * work.
 */
package org.velreren.context.adapter;

import android.content.Context;
import android.widget.ImageView;

public interface IContextAdapter {
    void adaptImage(ImageView view);

    void postRunnable(Runnable runnable, String sync);

    Context wrapContext(Context ctx);
}
