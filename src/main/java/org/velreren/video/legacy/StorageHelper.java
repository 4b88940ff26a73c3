package org.velreren.video.legacy;

/**
 * 用来管理qiyiid的存储
 */
class StorageHelper {
}
