/*
 * Binder-side implementation of the remote download service that sends both calls to the
 * DownloadTaskManager singleton. execute returns that manager's result, while submit makes the
 * same call and discards the result.
 */
package com.iqiyi.video.download.filedownload.manager;

import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.manager.remote.RemoteService;

class DownloadStub extends RemoteService.RemoteStub {
    final DownloadServiceManager owner;

    DownloadStub(DownloadServiceManager owner) {
        this.owner = owner;
    }

    @Override
    public FileDownloadExBean execute(FileDownloadExBean task) throws RemoteException {
        return DownloadTaskManager.getInstance().execute(task);
    }

    @Override
    public void submit(FileDownloadExBean task) throws RemoteException {
        DownloadTaskManager.getInstance().execute(task);
    }
}
