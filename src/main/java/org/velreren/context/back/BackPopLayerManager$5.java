package org.velreren.context.back;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import org.velreren.context.error.ErrorHandler;

class BackPopLayerManager$5
extends ContentObserver {
    Uri observedUri;
    Context context;
    BackPopLayerManager manager;

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean bl) {
        super.onChange(bl);
    }

    @Override
    public void onChange(boolean bl, Uri uri) {
        super.onChange(bl, uri);
        try {
            if (uri.equals(this.observedUri)) {
                this.manager.updateFromMainProcess(this.context);
            }
        }
        catch (SecurityException securityException) {
            ErrorHandler.handle(securityException);
        }
    }

    protected BackPopLayerManager$5() {
        super(null);
    }
}
