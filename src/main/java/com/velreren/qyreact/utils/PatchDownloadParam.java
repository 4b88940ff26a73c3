package com.velreren.qyreact.utils;

/**
 * What the patch server needs to find the bundles of this app: its platform id and the user or
 * device id (qyid) the patches are asked for.
 */
public class PatchDownloadParam {

    public final String platformId;
    public final String qyid;

    public PatchDownloadParam(String platformId, String qyid) {
        this.platformId = platformId;
        this.qyid = qyid;
    }
}
