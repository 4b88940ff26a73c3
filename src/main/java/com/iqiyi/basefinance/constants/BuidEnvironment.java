/*
 * Integer environment codes, 0 for debug and 1 for release, with a marker annotation.
 */
package com.iqiyi.basefinance.constants;

public class BuidEnvironment {

	public @interface config{};
	// 测试环境
	public static final int DEBUG = 0;
	// 线上环境
	public static final int RELEASE = 1;
}
