/*
 * Groups shared constants; here the OPERATOR enum of carriers, plus UNKNOWN.
 */
package org.velreren.video.module.download.exbean;

public class Constants {

    public enum OPERATOR {
        UNKNOWN,
        China_Mobile,
        China_Telecom,
        China_Unicom
    }
}
