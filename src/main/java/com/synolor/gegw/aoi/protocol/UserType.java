package com.synolor.gegw.aoi.protocol;

/**
 * Whether the registering user is a mobile subscriber (known by IMSI) or another client.
 */
public enum UserType {
    Mobile,
    Other
}
