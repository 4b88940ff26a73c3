package app.resources;

import android.content.Context;

/**
 * Holds the application context that the finance SDK's pages read their resources through.
 */
public class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private Context context;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
