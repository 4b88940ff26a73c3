package com.velreren;

/**
 * A stand-in for the path holder of the maker's native security library (see Protect), not the
 * real library: it keeps the remote path of the library's .so that ProtectWrapperInit restores.
 */
public class ProtectSoPath {
    public static String sRemotePath;
}
