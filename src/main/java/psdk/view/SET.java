package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import app.account.api.LoginPageProxy;

/**
 * EditText whose text context menu actions are handed to LoginPageProxy.
 */
public class SET extends PET {

    public SET(Context context) {
        super(context);
    }

    public SET(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every context menu action is passed to LoginPageProxy and its result is returned. super is
     * never called, so the default text action does not run here.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        return LoginPageProxy.getInstance().isFeatureEnabled(id, getContext());
    }
}
