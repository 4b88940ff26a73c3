/*
 * Right-button handler of the unbind confirmation. When the fragment is still active, it opens the
 * device manager with an UnbindCallback.
 */
package app.pay.verify;

import android.view.View;

import app.input.DeviceManagerOpener;

class UnbindConfirmListener implements View.OnClickListener {
    final UnbindClickListener owner;

    UnbindConfirmListener(UnbindClickListener _help) {
        owner = _help;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.isActive())
            DeviceManagerOpener.openDeviceManager(new UnbindCallback(this));
    }
}
