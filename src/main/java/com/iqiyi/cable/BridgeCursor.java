/*
 * Cursor that carries the Bridge binder out of CableProvider.query. The binder travels in the
 * cursor's extras bundle under KEY_BRIDGE, while the single "bridge" column holds no rows.
 * extractBinder reads the binder back from a returned cursor.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BundleCompat;

public class BridgeCursor extends MatrixCursor {

    private Bundle mExtras = new Bundle();

    private static final String[] COLUMNS = new String[]{"bridge"};

    private BridgeCursor(@NonNull String columnNames[], @NonNull final IBinder bridge) {
        super(columnNames);
        BundleCompat.putBinder(mExtras, "KEY_BRIDGE", bridge);
    }

    static MatrixCursor create(@NonNull final IBinder bridge) {
        return new BridgeCursor(COLUMNS, bridge);
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    /**
     * Returns null for a null cursor. Otherwise it returns whatever BundleCompat finds under the
     * key.
     */
    static IBinder extractBinder(@Nullable final Cursor cursor) {
        if (cursor != null) {
            final Bundle bundle = cursor.getExtras();
            return BundleCompat.getBinder(bundle, "KEY_BRIDGE");
        }
        return null;
    }
}
