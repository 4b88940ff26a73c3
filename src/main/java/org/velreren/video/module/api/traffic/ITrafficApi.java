/*
 * Declares traffic calls: info set as a JSON string, read back, reset, and state queried.
 */
package org.velreren.video.module.api.traffic;

public interface ITrafficApi {

    void resetTraffic();


    void setTrafficInfo(String json);


    String getTrafficInfo();


    boolean isTrafficEnabled();


    String queryTrafficState(String mobile);

}
