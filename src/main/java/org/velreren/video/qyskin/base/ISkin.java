package org.velreren.video.qyskin.base;

/**
 * skin manager对外返回数据的封装类
 *
 */
public interface ISkin {
}
