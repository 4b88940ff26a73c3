/*
 * Declares a callback that receives the long id of an added job.
 */
package org.velreren.basecore.jobquequ;

public interface AsyncAddCallback {
    void onAdded(long jobId);
}
