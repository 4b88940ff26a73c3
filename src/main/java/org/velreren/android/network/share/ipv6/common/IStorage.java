package org.velreren.android.network.share.ipv6.common;

/**
 * Keeps the IPv6 configuration between starts; DefaultStorage is the default.
 */
public interface IStorage {
    void saveValue(String key, String value);

    String loadValue(String key);
}
