package org.velreren.basecore.widget.customcamera.lisenter;

/**
 * onError passes no detail, so listeners cannot tell failures apart.
 */
public interface ErrorListener {
    //open camera error
    void onError();
}
