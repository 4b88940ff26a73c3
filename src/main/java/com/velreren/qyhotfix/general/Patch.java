package com.velreren.qyhotfix.general;

/**
 * One patch offered by the patch service: its id, version, signature (the file's MD5) and
 * download url.
 */
public class Patch {
    private final String id;
    private final String version;
    private final String signature;
    private final String url;

    public Patch(String id, String version, String signature, String url) {
        this.id = id;
        this.version = version;
        this.signature = signature;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getSignature() {
        return signature;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Patch{id=" + id + ", version=" + version + ", signature=" + signature + ", url=" + url + "}";
    }
}
