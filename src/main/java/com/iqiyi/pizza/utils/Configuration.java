/*
 * Wraps a java.util.Properties table as a key-value configuration store. Callers fill it from a
 * file or a stream, or set entries directly, then read values back as strings, booleans, ints or
 * longs. Every typed getter falls back to the caller's default when the key is absent, empty or
 * unparseable.
 */
package com.iqiyi.pizza.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Configuration {
	/**
	 * Shared by every load and getter; a second load adds to this table, and a repeated key
	 * overwrites the earlier value.
	 */
	private Properties properties;

	public Configuration() {
		properties = new Properties();
	}

	/**
	 * 从文件加载配置信息
	 *
	 * @param path 配置文件路径
	 * @return 加载成功返回true;配置文件不存在或者加载失败返回false
	 */
	public boolean load(String path) {
		boolean result = false;

		try {
			File tempF = new File(path);

			// A missing path or a directory returns false without throwing.
			if (tempF.exists() && tempF.isFile()) {
				FileInputStream fis = new FileInputStream(tempF);
				// The inner finally closes the file even when parsing throws; that exception then
				// reaches the outer catch, so the method returns false.
				try {
					properties.load(fis);
				} finally {
					fis.close();
				}
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 从输入流加载配置信息
	 *
	 * @param stream 输入流
	 * @return 加载成功返回true;加载失败返回false
	 */
	public boolean load(InputStream stream) {
		boolean result = false;

		try {
			// The reader uses the platform default charset, and this method leaves the stream
			// open, so closing it stays with the caller.
			properties.load(new InputStreamReader(stream));
			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	public void setProperty(String key, String value) {
		this.properties.setProperty(key, value);
	}

	public String getProperty(String key) {
		// An absent key yields an empty string rather than null, which the typed getters below
		// treat as "use the default".
		return this.properties.getProperty(key, "");
	}

	public String getProperty(String key, String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		String str = getProperty(key);

		if (!TextUtils.isEmpty(str)) {
			try {
				// Boolean.valueOf does not throw: "true" in any case gives true, and any other
				// non-empty text, such as "yes", gives false rather than the default.
				result = Boolean.valueOf(str);
			} catch (Exception e) {
				result = defaultValue;
			}
		}

		return result;
	}

	public int getInt(String key, int defaultValue) {
		int result = defaultValue;
		String str = getProperty(key);

		if (!TextUtils.isEmpty(str)) {
			try {
				// For example, "42" gives 42, while " 42", "4.2" or a value beyond the int range
				// throws NumberFormatException and falls back to defaultValue.
				result = Integer.parseInt(str);
			} catch (Exception e) {
				result = defaultValue;
			}
		}

		return result;
	}

	public long getLong(String key, long defaultValue) {
		long result = defaultValue;
		String str = getProperty(key);

		if (!TextUtils.isEmpty(str)) {
			try {
				// Same rule as getInt, but over the long range.
				result = Long.parseLong(str);
			} catch (Exception e) {
				result = defaultValue;
			}
		}

		return result;
	}

}
