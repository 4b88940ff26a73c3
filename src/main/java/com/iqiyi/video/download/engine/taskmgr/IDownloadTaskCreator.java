/*
 * Factory for one task id, building both its TaskBean wrapper and the XBaseTaskExecutor that runs
 * its download.
 */
package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface IDownloadTaskCreator<B extends XTaskBean> {

    TaskBean<B> createTaskBean(String id);

    XBaseTaskExecutor<B> createDownloadTask(String id);

}
