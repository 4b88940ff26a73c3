/*
 * Immutable pair of a check code and its Patch; code 0 means usable, and negative codes mean
 * nothing is downloaded.
 */
package com.velreren.qyhotfix.manager;

import com.velreren.qyhotfix.general.Patch;

public class PatchVerifyResult{
    /**
     * 补丁结果
     */
    public final Patch patch;
    /**
     * 结果状态码
     */
    public final int resultCode;

    public PatchVerifyResult(int resultCode, Patch patch) {
        this.patch = patch;
        this.resultCode = resultCode;
    }
}
