/*
 * Callbacks report whether handling one message succeeded or failed, with its type and task id.
 */
package com.cmcc.tuibida.message;

/**
 * 提供消息解析结果的回调
 */
public interface IMsg {
	interface analyticalResultsCallback {
		void onSucceeded(String type, String taskId, String resultStr);

		void onFailed(String type, String taskId, String errorStr);
	}
}
