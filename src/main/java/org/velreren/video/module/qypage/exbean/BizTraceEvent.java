/*
 * Groups three nested holder classes, BIZ_ID, LOAD_TYPE and ACTION_TYPE, under one outer class.
 */
package org.velreren.video.module.qypage.exbean;

public class BizTraceEvent {
	public static class BIZ_ID {
	}
	
	/**
	 * 加载类型定义
	 */
	public static class LOAD_TYPE {
	}
	
	public static class ACTION_TYPE {
	}

}
