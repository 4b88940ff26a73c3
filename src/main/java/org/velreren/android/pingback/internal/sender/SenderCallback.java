/*
 * Declares two callbacks that take a list of Pingbacks; the failure callback also takes the
 * exception.
 */
package org.velreren.android.pingback.internal.sender;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * 回调
 */
public interface SenderCallback {
    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, Exception e);
}
