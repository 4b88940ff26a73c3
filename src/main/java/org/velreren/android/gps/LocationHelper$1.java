package org.velreren.android.gps;

final class LocationHelper$1 implements GpsLocByBaiduSDK.Callback {

    LocationHelper.ILocationCallBack callback;

    /**
     * A null callback is skipped, so the result is dropped without error.
     */
    @Override
    public void onPostExecuteCallBack(Object... objects) {
        if (this.callback != null) {
            this.callback.onPostExecuteCallBack(objects);
        }

    }
}
