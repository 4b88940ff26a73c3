package org.velreren.video.module.v2.exception;

/**
 * 一般代表模块没有实现该接口
 */
public class MMEmptyImplException extends RuntimeException{
}
