package com.velreren.qyreact.container.view;

/**
 * Why a bundle could not be had; code() is the reason the perf monitor reports.
 */
public enum DownloadError {
    patch_url_fail(1),
    no_patch_config(2),
    patch_parse_fail(3),
    download_url_fail(4),
    download_not_complete(5),
    verify_fail(6),
    unpack_fail(7),
    cancelled(8);

    private final int code;

    DownloadError(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
