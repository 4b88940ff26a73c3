package com.velreren.qyreact.utils;

/**
 * One bundle patch the patch server offers: the bundle's id, its version, where to download it
 * and the signature the download is checked against.
 */
public class PatchInfo {
    public String id;
    public String version;
    public String download;
    public String sig;
}
