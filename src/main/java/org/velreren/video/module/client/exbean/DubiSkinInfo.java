/*
 * Plain holder of public, mutable fields for a local path, package URL, start time and CRC, with a
 * toString joining them into one bracketed string.
 */
package org.velreren.video.module.client.exbean;

public class DubiSkinInfo {
    public String localPath;
    public String packageUrl;
    public long startTime;
    public String crc;

    @Override
    public String toString() {
        return "DubiSkinInfo[startTime" + startTime
                + ",endTime:" + startTime
                + ",CRC:" + crc
                + ",localPath:" + localPath
                + ",packageUrl:" + packageUrl
                + "]";
    }
}
